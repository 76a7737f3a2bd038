/*
 * Describes the DMToken entity to ObjectBox: its names, its id, customer id and token properties,
 * the cursor factory that reads and writes rows, and how to get an entity's id. Every Property is
 * built against the single static instance.
 */
package app.auth;

import fr.tallatro.api.DMToken;
import fr.tallatro.api.DMTokenCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TokenEntityInfo implements EntityInfo<DMToken> {

    public final static Class<DMToken> entityClass = DMToken.class;

    // shared instance the properties belong to
    public static final TokenEntityInfo __INSTANCE = new TokenEntityInfo();

    /**
     * Declared after __INSTANCE because static fields initialize in order. Moving these above it
     * would hand each Property a null owner.
     */
    public final static Property<DMToken> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public final static Property<DMToken> customerId = new Property<>(__INSTANCE, 1, 2, Long.class, "customer_id");
    public final static Property<DMToken> token = new Property<>(__INSTANCE, 2, 3, String.class, "token");

    public final static Property<DMToken>[] __ALL_PROPERTIES = new Property[]{
            id,
            customerId,
            token
    };

    public final static TokenIdGetter __ID_GETTER = new TokenIdGetter();

    public final static CursorFactory<DMToken> __CURSOR_FACTORY = new DMTokenCursor.DMTokenCursorFactory();

    /**
     * Returned as the id getter below; it reads the id the cursor stores under.
     */
    public static final class TokenIdGetter implements IdGetter<DMToken> {
        @Override
        public long getId(DMToken entity) {
            // A token that has not been stored yet has no resolved id and reports 0, which
            // ObjectBox treats as a new object to insert.
            Long id = entity.getResolvedId();
            return id != null ? id : 0;
        }
    }

    @Override
    public String getEntityName() {
        return "DMToken";
    }

    @Override
    public String getDbName() {
        return "DMToken";
    }

    @Override
    public int getEntityId() {
        return 15;
    }

    @Override
    public Property<DMToken> getIdProperty() {
        return id;
    }

    @Override
    public Property<DMToken>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<DMToken> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<DMToken> getEntityClass(){
        return entityClass;
    }

    @Override
    public IdGetter<DMToken> getIdGetter() {
        return __ID_GETTER;
    }
}
