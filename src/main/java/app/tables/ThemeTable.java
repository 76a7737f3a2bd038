/*
 * ObjectBox entity metadata for Theme, describing five stored properties and giving the store the
 * cursor factory and id getter it needs to persist Theme objects. Everything is held in static
 * fields that are created once, when the class loads.
 */
package app.tables;

import fr.tallatro.rdvsophro.model.Theme;
import fr.tallatro.rdvsophro.model.ThemeCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Theme".
 */
public final class ThemeTable implements EntityInfo<Theme> {

    public static final Class<Theme> modelClass = Theme.class;

    public static final CursorFactory<Theme> cursorFactory = new ThemeCursor.ThemeCursorFactory();

    public static final ThemeIdGetter idGetter = new ThemeIdGetter();

    /**
     * Declared ahead of the Property fields because their constructors receive it; if it were
     * moved below them, it would still be null when they are built.
     */
    public static final ThemeTable __INSTANCE = new ThemeTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static Property<Theme> id = new Property<Theme>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * Model ids run one above the positions, so name is position 1 with id 2, and the position
     * property sits at index 4 with id 5.
     */
    public final static Property<Theme> name = new Property<Theme>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<Theme> description = new Property<Theme>(__INSTANCE, 2, 3, String.class, "description");

    public final static Property<Theme> path = new Property<Theme>(__INSTANCE, 3, 4, String.class, "path");

    public final static Property<Theme> position = new Property<Theme>(__INSTANCE, 4, 5, int.class, "position");

    public final static Property<Theme>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            description,
            path,
            position
    };

    @Override
    public String getEntityName() {
        return "Theme";
    }

    @Override
    public String getDbName() {
        return "Theme";
    }

    @Override
    public int getEntityId() {
        // Fixed entity id that the store uses to identify Theme; it differs from the value of
        // every other table.
        return 17;
    }

    @Override
    public Property<Theme> getIdProperty() {
        return id;
    }

    @Override
    public CursorFactory<Theme> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<Theme> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<Theme>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Theme> getEntityClass() {
        return modelClass;
    }

    public static final class ThemeIdGetter implements IdGetter<Theme> {
        @Override
        public long getId(Theme entity) {
            // Returns 0 for a Theme whose id is still null, the value ObjectBox treats as not yet
            // stored.
            Long id = entity.getId();
            return id != null ? id : 0;
        }
    }
}
