/*
 * Writes Theme entities into the ObjectBox store. Property ids are read from ThemeTable once, at
 * class load. put sends all values and the entity's id in one native call and stores the returned
 * id on the entity. The nested factory builds a ThemeCursor for a transaction and native cursor
 * handle.
 */
package fr.tallatro.rdvsophro.model;

import app.tables.ThemeTable;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

// Cursor code
public final class ThemeCursor extends Cursor<Theme> {
    public static final int nameId;
    public static final int descriptionId;
    public static final int pathId;
    public static final int positionId;

    static {
        nameId = ThemeTable.name.id;
        descriptionId = ThemeTable.description.id;
        pathId = ThemeTable.path.id;
        positionId = ThemeTable.position.id;
    }

    public ThemeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeTable.__INSTANCE, boxStore);
    }

    @Override
    protected long getId(Theme entity) {
        return ThemeTable.idGetter.getId(entity);
    }

    /**
     * Three strings and position fit in one call, so both flags are passed together with no
     * preliminary call.
     */
    @Override
    public final long put(Theme entity) {
        // A null id is sent as 0L, so the store treats the entity as new.
        Long id = entity.getId();
        String name = entity.getName();
        int nameId = name == null ? 0 : ThemeCursor.nameId;
        String description = entity.getDescription();
        int descriptionId = description == null ? 0 : ThemeCursor.descriptionId;
        // The path is stored as received; getFullPath adds the base URL on reads.
        String path = entity.path;
        int pathId = path == null ? 0 : ThemeCursor.pathId;
        // The fourth string slot is passed as 0 and null because Theme has only three strings.
        // position takes the first scalar slot with its id always set, since an int always has a
        // value.
        long newId = collect313311(cursor, id == null ? 0L : id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, nameId, name, descriptionId, description, pathId, path, 0,
                null, positionId, entity.getPosition(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // After this the entity holds the store's id, so a second put of it updates the same
        // object instead of inserting another.
        entity.setId(newId);
        return newId;
    }

    public static final class ThemeCursorFactory implements CursorFactory<Theme> {
        @Override
        public Cursor<Theme> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThemeCursor(tx, cursor, boxStore);
        }
    }
}
