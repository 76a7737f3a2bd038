package app.auth;

import fr.tallatro.api.DMToken;
import fr.tallatro.api.DMTokenCursor;

import objectbox.model.c_2;
import objectbox.model.f_2;

/**
 * Describes how DMToken is stored: the entity name "DMToken", three properties and the cursor
 * factory used to read and write them.
 */
public final class TokenEntityInfo implements c_2<DMToken> {

    public final static Class<DMToken> entityClass = DMToken.class;

    // shared instance the properties belong to
    public static final TokenEntityInfo __INSTANCE = new TokenEntityInfo();

    /**
     * customerId is stored under the name customer_id; the other two properties keep their Java
     * names.
     */
    public final static f_2<DMToken> id = new f_2<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public final static f_2<DMToken> customerId = new f_2<>(__INSTANCE, 1, 2, Long.class, "customer_id");
    public final static f_2<DMToken> token = new f_2<>(__INSTANCE, 2, 3, String.class, "token");

    /**
     * Listed in the order of the first constructor argument, 0 to 2; keep that order when adding a
     * property.
     */
    public final static f_2<DMToken>[] __ALL_PROPERTIES = new f_2[]{
            id,
            customerId,
            token
    };

    public final static TokenBinder __ID_GETTER = new TokenBinder();

    public final static g.a.h.a<DMToken> __CURSOR_FACTORY = new DMTokenCursor.DMTokenCursorFactory();

    /**
     * Has no members of its own; it is returned as the id getter below.
     */
    public static final class TokenBinder implements g.a.h.b_2<DMToken> {
    }

    @Override
    public String e() {
        return "DMToken";
    }

    @Override
    public f_2<DMToken>[] h() {
        return __ALL_PROPERTIES;
    }

    @Override
    public g.a.h.a<DMToken> f() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<DMToken> i(){
        return entityClass;
    }

    @Override
    public g.a.h.b_2<DMToken> g() {
        return __ID_GETTER;
    }
}
