package app.tables;

import fr.tallatro.rdvsophro.model.Partner;
import fr.tallatro.rdvsophro.model.PartnerCursor;

import objectbox.model.f_2;

/**
 * Properties for entity "Partner".
 */
public final class PartnerTable implements g.a.c_2<Partner> {

    public static final Class<Partner> modelClass = Partner.class;

    public static final g.a.h.a<Partner> cursorFactory = new PartnerCursor.PartnerCursorFactory();

    /**
     * A different type from cursorFactory: the empty nested class below, not the one from
     * PartnerCursor.
     */
    public static final PartnerCursorFactory binder = new PartnerCursorFactory();

    /**
     * Keep this above the properties: they pass __INSTANCE in, and a static field declared later
     * is still null when they initialize.
     */
    public static final PartnerTable __INSTANCE = new PartnerTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static f_2<Partner> id = new f_2<Partner>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * The second argument equals the index in __ALL_PROPERTIES; the third follows no order here,
     * e.g. weight 8 but pictoPath 11.
     */
    public final static f_2<Partner> name = new f_2<Partner>(__INSTANCE, 1, 6, String.class, "name");

    public final static f_2<Partner> path = new f_2<Partner>(__INSTANCE, 2, 7, String.class, "path");

    public final static f_2<Partner> pictoPath = new f_2<Partner>(__INSTANCE, 3, 11, String.class, "pictoPath");

    public final static f_2<Partner> weight = new f_2<Partner>(__INSTANCE, 4, 8, int.class, "weight");

    public final static f_2<Partner> link = new f_2<Partner>(__INSTANCE, 5, 9, String.class, "link");

    public final static f_2<Partner> description = new f_2<Partner>(__INSTANCE, 6, 10, String.class, "description");

    public final static f_2<Partner>[] __ALL_PROPERTIES = new f_2[]{
            id,
            name,
            path,
            pictoPath,
            weight,
            link,
            description
    };

    @Override
    public String e() {
        return "Partner";
    }

    @Override
    public g.a.h.a<Partner> f() {
        return cursorFactory;
    }

    @Override
    public g.a.h.b_2<Partner> g() {
        return binder;
    }

    @Override
    public f_2<Partner>[] h() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Partner> i() {
        return modelClass;
    }

    public static final class PartnerCursorFactory implements g.a.h.b_2<Partner> {}
}
