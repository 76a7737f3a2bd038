/*
 * Writes Partner entities into the ObjectBox store. The static block reads each property id from
 * PartnerTable once, at class load. put hands the entity's values to two native collect calls. The
 * nested factory creates a PartnerCursor for a given transaction and native cursor handle.
 */
package fr.tallatro.rdvsophro.model;

import app.tables.PartnerTable;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

// Cursor code
public final class PartnerCursor extends Cursor<Partner> {
    /**
     * Filled from PartnerTable when the class loads. put shadows each one with a local that is 0
     * when the value is null.
     */
    public static final int nameId;
    public static final int pathId;
    public static final int pictoPathId;
    public static final int weightId;
    public static final int linkId;
    public static final int descriptionId;

    static {
        nameId = PartnerTable.name.id;
        pathId = PartnerTable.path.id;
        pictoPathId = PartnerTable.pictoPath.id;
        weightId = PartnerTable.weight.id;
        linkId = PartnerTable.link.id;
        descriptionId = PartnerTable.description.id;
    }

    public PartnerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PartnerTable.__INSTANCE, boxStore);
    }

    @Override
    protected long getId(Partner entity) {
        return PartnerTable.idGetter.getId(entity);
    }

    /**
     * Writes one Partner in two calls. The first passes PUT_FLAG_FIRST and id 0 with four strings.
     * The second passes PUT_FLAG_COMPLETE with the real id, description and weight, and its result
     * becomes the entity's id.
     */
    @Override
    public final long put(Partner entity) {
        String name = entity.getName();
        // A null string is sent as property id 0 with a null value; put uses the same pattern for
        // every nullable property.
        int nameId = name == null ? 0 : PartnerCursor.nameId;
        // Paths are stored as received; getFullPath and getFullPictoPath add the base URL on reads.
        String path = entity.path;
        int pathId = path == null ? 0 : PartnerCursor.pathId;
        String pictoPath = entity.pictoPath;
        int pictoPathId = pictoPath == null ? 0 : PartnerCursor.pictoPathId;
        String link = entity.getLink();
        int linkId = link == null ? 0 : PartnerCursor.linkId;
        // The return value of this call is discarded; only the closing call yields the id.
        collect400000(cursor, 0L, PUT_FLAG_FIRST, nameId, name, pathId, path, pictoPathId, pictoPath, linkId, link);
        Long id = entity.getId();
        String description = entity.getDescription();
        int descriptionId = description == null ? 0 : PartnerCursor.descriptionId;
        // weightId is passed unconditionally because weight is an int and always has a value. The
        // remaining zero ids and nulls fill slots that Partner does not use. Example: a new
        // Partner whose id is null is sent as 0L, and the id returned here is written back by
        // setId below.
        long newId = collect313311(cursor, id == null ? 0L : id, PUT_FLAG_COMPLETE, descriptionId, description, 0, null, 0, null, 0, null,
                weightId, entity.getWeight(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // A later put of the same object then passes this id instead of 0, so the existing object
        // is updated rather than a new one created.
        entity.setId(newId);
        return newId;
    }

    public static final class PartnerCursorFactory implements CursorFactory<Partner> {
        @Override
        public Cursor<Partner> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PartnerCursor(tx, cursor, boxStore);
        }
    }
}
