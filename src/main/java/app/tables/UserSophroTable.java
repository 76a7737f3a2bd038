package app.tables;

import fr.tallatro.rdvsophro.model.UserSophro;
import fr.tallatro.rdvsophro.model.UserSophroCursor;

import objectbox.model.f_2;

/**
 * Properties for entity "UserSophro".
 */
public final class UserSophroTable implements g.a.c_2<UserSophro> {

    public static final Class<UserSophro> modelClass = UserSophro.class;

    public static final g.a.h.a<UserSophro> cursorFactory = new UserSophroCursor.UserSophroCursorFactory();

    /**
     * The nested empty UserSophroCursorFactory, a separate type from cursorFactory's.
     */
    public static final UserSophroCursorFactory binder = new UserSophroCursorFactory();

    /**
     * Stays ahead of the properties below, since each one passes __INSTANCE and would see null if
     * it came later.
     */
    public static final UserSophroTable __INSTANCE = new UserSophroTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static f_2<UserSophro> id = new f_2<UserSophro>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * premium is a boxed Boolean; the third argument is the index plus one throughout, e.g. gender
     * 7 and 8.
     */
    public final static f_2<UserSophro> premium = new f_2<UserSophro>(__INSTANCE, 1, 2, Boolean.class, "premium");

    /**
     * Both premium dates are kept as plain String, so their format is whatever the stored text
     * holds.
     */
    public final static f_2<UserSophro> startPremium = new f_2<UserSophro>(__INSTANCE, 2, 3, String.class, "startPremium");

    public final static f_2<UserSophro> endPremium = new f_2<UserSophro>(__INSTANCE, 3, 4, String.class, "endPremium");

    public final static f_2<UserSophro> email = new f_2<UserSophro>(__INSTANCE, 4, 5, String.class, "email");

    public final static f_2<UserSophro> firstname = new f_2<UserSophro>(__INSTANCE, 5, 6, String.class, "firstname");

    public final static f_2<UserSophro> lastname = new f_2<UserSophro>(__INSTANCE, 6, 7, String.class, "lastname");

    public final static f_2<UserSophro> gender = new f_2<UserSophro>(__INSTANCE, 7, 8, String.class, "gender");

    public final static f_2<UserSophro>[] __ALL_PROPERTIES = new f_2[]{
            id,
            premium,
            startPremium,
            endPremium,
            email,
            firstname,
            lastname,
            gender
    };

    @Override
    public String e() {
        return "UserSophro";
    }

    @Override
    public g.a.h.a<UserSophro> f() {
        return cursorFactory;
    }

    @Override
    public g.a.h.b_2<UserSophro> g() {
        return binder;
    }

    @Override
    public f_2<UserSophro>[] h() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<UserSophro> i() {
        return modelClass;
    }

    public static final class UserSophroCursorFactory implements g.a.h.b_2<UserSophro> {}
}
