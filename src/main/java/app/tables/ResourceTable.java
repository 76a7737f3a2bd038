package app.tables;

import fr.tallatro.rdvsophro.model.Resource;
import fr.tallatro.rdvsophro.model.ResourceCursor;

import objectbox.model.f_2;

/**
 * Properties for entity "Resource".
 */
public final class ResourceTable implements g.a.c_2<Resource> {

    public static final Class<Resource> modelClass = Resource.class;

    public static final g.a.h.a<Resource> cursorFactory = new ResourceCursor.ResourceCursorFactory();

    /**
     * The nested empty ResourceCursorFactory, not the ResourceCursor one held by cursorFactory
     * despite the shared name.
     */
    public static final ResourceCursorFactory binder = new ResourceCursorFactory();

    /**
     * Declared before the properties on purpose: each passes __INSTANCE, and a later static field
     * would still be null then.
     */
    public static final ResourceTable __INSTANCE = new ResourceTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static f_2<Resource> id = new f_2<Resource>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * The second argument is the index in __ALL_PROPERTIES and the third is that index plus one,
     * e.g. position 7 and 8.
     */
    public final static f_2<Resource> name = new f_2<Resource>(__INSTANCE, 1, 2, String.class, "name");

    public final static f_2<Resource> description = new f_2<Resource>(__INSTANCE, 2, 3, String.class, "description");

    public final static f_2<Resource> path = new f_2<Resource>(__INSTANCE, 3, 4, String.class, "path");

    public final static f_2<Resource> pictoPath = new f_2<Resource>(__INSTANCE, 4, 5, String.class, "pictoPath");

    /**
     * premium uses the boxed Boolean type, position primitive int.
     */
    public final static f_2<Resource> premium = new f_2<Resource>(__INSTANCE, 5, 6, Boolean.class, "premium");

    public final static f_2<Resource> type = new f_2<Resource>(__INSTANCE, 6, 7, String.class, "type");

    public final static f_2<Resource> position = new f_2<Resource>(__INSTANCE, 7, 8, int.class, "position");

    public final static f_2<Resource>[] __ALL_PROPERTIES = new f_2[]{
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
    public String e() {
        return "Resource";
    }

    @Override
    public g.a.h.a<Resource> f() {
        return cursorFactory;
    }

    @Override
    public g.a.h.b_2<Resource> g() {
        return binder;
    }

    @Override
    public f_2<Resource>[] h() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Resource> i() {
        return modelClass;
    }

    public static final class ResourceCursorFactory implements g.a.h.b_2<Resource> {}
}
