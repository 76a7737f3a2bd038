/*
 * ObjectBox entity metadata for Partner: it describes each stored property, the entity identity
 * and how cursors and ids are obtained, so the store can map Partner objects. All members are
 * static objects reached through __INSTANCE, and the getters return those shared objects.
 */
package app.tables;

import fr.tallatro.rdvsophro.model.Partner;
import fr.tallatro.rdvsophro.model.PartnerCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Partner".
 */
public final class PartnerTable implements EntityInfo<Partner> {

    public static final Class<Partner> modelClass = Partner.class;

    public static final CursorFactory<Partner> cursorFactory = new PartnerCursor.PartnerCursorFactory();

    public static final PartnerIdGetter idGetter = new PartnerIdGetter();

    /**
     * __INSTANCE is created before the Property fields below, which pass it as their owner; static
     * initializers run top to bottom, so this declaration must stay above them.
     */
    public static final PartnerTable __INSTANCE = new PartnerTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static Property<Partner> id = new Property<Partner>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its id in
     * the store model; the ids need not follow the positions, since pictoPath is position 3 with
     * id 11.
     */
    public final static Property<Partner> name = new Property<Partner>(__INSTANCE, 1, 6, String.class, "name");

    public final static Property<Partner> path = new Property<Partner>(__INSTANCE, 2, 7, String.class, "path");

    public final static Property<Partner> pictoPath = new Property<Partner>(__INSTANCE, 3, 11, String.class, "pictoPath");

    public final static Property<Partner> weight = new Property<Partner>(__INSTANCE, 4, 8, int.class, "weight");

    public final static Property<Partner> link = new Property<Partner>(__INSTANCE, 5, 9, String.class, "link");

    public final static Property<Partner> description = new Property<Partner>(__INSTANCE, 6, 10, String.class, "description");

    public final static Property<Partner>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            path,
            pictoPath,
            weight,
            link,
            description
    };

    @Override
    public String getEntityName() {
        return "Partner";
    }

    @Override
    public String getDbName() {
        return "Partner";
    }

    @Override
    public int getEntityId() {
        // Fixed entity id of Partner in the store model; each entity table returns its own
        // distinct value.
        return 12;
    }

    @Override
    public Property<Partner> getIdProperty() {
        return id;
    }

    @Override
    public CursorFactory<Partner> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<Partner> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<Partner>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Partner> getEntityClass() {
        return modelClass;
    }

    public static final class PartnerIdGetter implements IdGetter<Partner> {
        @Override
        public long getId(Partner entity) {
            // A null id becomes 0, which ObjectBox treats as an entity not yet stored, so put
            // assigns it a new id.
            Long id = entity.getId();
            return id != null ? id : 0;
        }
    }
}
