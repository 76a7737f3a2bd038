/*
 * Writes Resource entities into the ObjectBox store. Property ids come from ResourceTable once, at
 * class load. put sends name, description, path and pictoPath in a first native call. It then
 * sends type, position, premium and the entity's id in a closing call, which returns the stored
 * id. The nested factory builds a ResourceCursor for a transaction and native cursor handle.
 */
package fr.tallatro.rdvsophro.model;

import app.tables.ResourceTable;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

// Cursor code
public final class ResourceCursor extends Cursor<Resource> {
    /**
     * Set once by the static block. put reuses these names for locals that are 0 when the value is
     * null.
     */
    public static final int nameId;
    public static final int descriptionId;
    public static final int pathId;
    public static final int pictoPathId;
    public static final int premiumId;
    public static final int typeId;
    public static final int positionId;

    static {
        nameId = ResourceTable.name.id;
        descriptionId = ResourceTable.description.id;
        pathId = ResourceTable.path.id;
        pictoPathId = ResourceTable.pictoPath.id;
        premiumId = ResourceTable.premium.id;
        typeId = ResourceTable.type.id;
        positionId = ResourceTable.position.id;
    }

    public ResourceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ResourceTable.__INSTANCE, boxStore);
    }

    @Override
    protected long getId(Resource entity) {
        return ResourceTable.idGetter.getId(entity);
    }

    /**
     * Four strings go in a first call with PUT_FLAG_FIRST and id 0. type, position and premium go
     * in the closing call with PUT_FLAG_COMPLETE, whose returned id is set on the entity.
     */
    @Override
    public final long put(Resource entity) {
        String name = entity.getName();
        int nameId = name == null ? 0 : ResourceCursor.nameId;
        String description = entity.getDescription();
        int descriptionId = description == null ? 0 : ResourceCursor.descriptionId;
        // Paths are stored as received; getFullPath and getFullPictoPath add the base URL on reads.
        String path = entity.path;
        int pathId = path == null ? 0 : ResourceCursor.pathId;
        String pictoPath = entity.pictoPath;
        int pictoPathId = pictoPath == null ? 0 : ResourceCursor.pictoPathId;
        // The result of this first call is ignored; the id is known only after the closing call.
        collect400000(cursor, 0L, PUT_FLAG_FIRST, nameId, name, descriptionId, description, pathId, path, pictoPathId, pictoPath);
        Long id = entity.getId();
        String type = entity.getType();
        int typeId = type == null ? 0 : ResourceCursor.typeId;
        Boolean premium = entity.getPremium();
        // premiumId also serves as the null marker for the boolean packed into the closing call.
        int premiumId = premium == null ? 0 : ResourceCursor.premiumId;
        // premiumId != 0 is checked before premium is unboxed, and && stops there when premium is
        // null, so a null Boolean is never unboxed. Examples: null sends id 0 and 0L, false sends
        // premiumId and 0L, true sends premiumId and 1L. positionId is always sent, since position
        // is an int.
        long newId = collect313311(cursor, id == null ? 0L : id, PUT_FLAG_COMPLETE, typeId, type, 0, null, 0, null, 0, null,
                positionId, entity.getPosition(), premiumId, premiumId != 0 && premium ? 1L : 0L, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back means a later put of the same object passes this id instead of 0.
        entity.setId(newId);
        return newId;
    }

    public static final class ResourceCursorFactory implements CursorFactory<Resource> {
        @Override
        public Cursor<Resource> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ResourceCursor(tx, cursor, boxStore);
        }
    }
}
