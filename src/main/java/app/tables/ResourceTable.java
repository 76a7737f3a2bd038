/*
 * ObjectBox entity metadata for Resource, the type that ResourceListCallback builds from server
 * JSON. It lists the eight stored properties with their positions and model ids, and it exposes
 * the shared cursor factory and id getter that the store uses to read, write and identify Resource
 * objects.
 */
package app.tables;

import fr.tallatro.rdvsophro.model.Resource;
import fr.tallatro.rdvsophro.model.ResourceCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Resource".
 */
public final class ResourceTable implements EntityInfo<Resource> {

    public static final Class<Resource> modelClass = Resource.class;

    public static final CursorFactory<Resource> cursorFactory = new ResourceCursor.ResourceCursorFactory();

    public static final ResourceIdGetter idGetter = new ResourceIdGetter();

    /**
     * Must be initialized before the Property fields, which take it as their owning entity.
     */
    public static final ResourceTable __INSTANCE = new ResourceTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static Property<Resource> id = new Property<Resource>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * Positions follow the __ALL_PROPERTIES order, not the JSON key order that the callback reads,
     * and each model id is one above its position, so name is position 1 with id 2.
     */
    public final static Property<Resource> name = new Property<Resource>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<Resource> description = new Property<Resource>(__INSTANCE, 2, 3, String.class, "description");

    public final static Property<Resource> path = new Property<Resource>(__INSTANCE, 3, 4, String.class, "path");

    public final static Property<Resource> pictoPath = new Property<Resource>(__INSTANCE, 4, 5, String.class, "pictoPath");

    public final static Property<Resource> premium = new Property<Resource>(__INSTANCE, 5, 6, Boolean.class, "premium");

    public final static Property<Resource> type = new Property<Resource>(__INSTANCE, 6, 7, String.class, "type");

    public final static Property<Resource> position = new Property<Resource>(__INSTANCE, 7, 8, int.class, "position");

    public final static Property<Resource>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            description,
            path,
            pictoPath,
            premium,
            type,
            position
    };

    @Override
    public String getEntityName() {
        return "Resource";
    }

    @Override
    public String getDbName() {
        return "Resource";
    }

    @Override
    public int getEntityId() {
        // Entity id of Resource in the store model, distinct from the values of the other tables
        // (Partner 12, Theme 17, UserSophro 19).
        return 18;
    }

    @Override
    public Property<Resource> getIdProperty() {
        return id;
    }

    @Override
    public CursorFactory<Resource> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<Resource> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<Resource>[] getAllProperties() {
        // Returns the shared array itself, so a caller that writes into it changes the metadata
        // for every user of this class.
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Resource> getEntityClass() {
        return modelClass;
    }

    public static final class ResourceIdGetter implements IdGetter<Resource> {
        @Override
        public long getId(Resource entity) {
            // A Resource whose id is still null reports 0, the value ObjectBox reads as new;
            // Resources built from JSON carry the server id instead.
            Long id = entity.getId();
            return id != null ? id : 0;
        }
    }
}
