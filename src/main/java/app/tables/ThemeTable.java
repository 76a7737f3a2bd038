package app.tables;

import fr.tallatro.rdvsophro.model.Theme;
import fr.tallatro.rdvsophro.model.ThemeCursor;

import objectbox.model.f_2;

/**
 * Properties for entity "Theme".
 */
public final class ThemeTable implements g.a.c_2<Theme> {

    public static final Class<Theme> modelClass = Theme.class;

    public static final g.a.h.a<Theme> cursorFactory = new ThemeCursor.ThemeCursorFactory();

    /**
     * Refers to the nested empty ThemeCursorFactory, unlike cursorFactory.
     */
    public static final ThemeCursorFactory binder = new ThemeCursorFactory();

    /**
     * Must precede the properties, which take __INSTANCE while static fields are still
     * initializing in declaration order.
     */
    public static final ThemeTable __INSTANCE = new ThemeTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static f_2<Theme> id = new f_2<Theme>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * The index in __ALL_PROPERTIES, then that index plus one; both run in step, e.g. description
     * 2 and 3.
     */
    public final static f_2<Theme> name = new f_2<Theme>(__INSTANCE, 1, 2, String.class, "name");

    public final static f_2<Theme> description = new f_2<Theme>(__INSTANCE, 2, 3, String.class, "description");

    public final static f_2<Theme> path = new f_2<Theme>(__INSTANCE, 3, 4, String.class, "path");

    public final static f_2<Theme> position = new f_2<Theme>(__INSTANCE, 4, 5, int.class, "position");

    public final static f_2<Theme>[] __ALL_PROPERTIES = new f_2[]{
            id,
            name,
            description,
            path,
            position
    };

    @Override
    public String e() {
        return "Theme";
    }

    @Override
    public g.a.h.a<Theme> f() {
        return cursorFactory;
    }

    @Override
    public g.a.h.b_2<Theme> g() {
        return binder;
    }

    @Override
    public f_2<Theme>[] h() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Theme> i() {
        return modelClass;
    }

    public static final class ThemeCursorFactory implements g.a.h.b_2<Theme> {}
}
