/*
 * ObjectBox entity metadata for UserSophro, the user record that ProfileFragment reads through the
 * repository. It maps eight stored properties, including the premium state and the name and gender
 * fields that the profile screen edits, and it supplies the cursor factory and id getter the store
 * needs.
 */
package app.tables;

import fr.tallatro.rdvsophro.model.UserSophro;
import fr.tallatro.rdvsophro.model.UserSophroCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserSophro".
 */
public final class UserSophroTable implements EntityInfo<UserSophro> {

    public static final Class<UserSophro> modelClass = UserSophro.class;

    public static final CursorFactory<UserSophro> cursorFactory = new UserSophroCursor.UserSophroCursorFactory();

    public static final UserSophroIdGetter idGetter = new UserSophroIdGetter();

    /**
     * Created before the Property fields that take it as their owner, because static initializers
     * run top to bottom.
     */
    public static final UserSophroTable __INSTANCE = new UserSophroTable();

    /** Identifier (ID) property on the 'id' field. */
    public final static Property<UserSophro> id = new Property<UserSophro>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public final static Property<UserSophro> premium = new Property<UserSophro>(__INSTANCE, 1, 2, Boolean.class, "premium");

    /**
     * startPremium and endPremium are stored as String, so store queries compare them as text
     * rather than as numbers or dates.
     */
    public final static Property<UserSophro> startPremium = new Property<UserSophro>(__INSTANCE, 2, 3, String.class, "startPremium");

    public final static Property<UserSophro> endPremium = new Property<UserSophro>(__INSTANCE, 3, 4, String.class, "endPremium");

    public final static Property<UserSophro> email = new Property<UserSophro>(__INSTANCE, 4, 5, String.class, "email");

    public final static Property<UserSophro> firstname = new Property<UserSophro>(__INSTANCE, 5, 6, String.class, "firstname");

    public final static Property<UserSophro> lastname = new Property<UserSophro>(__INSTANCE, 6, 7, String.class, "lastname");

    /**
     * Gender is stored as free text; ProfileFragment writes "F", "H" or an empty string.
     */
    public final static Property<UserSophro> gender = new Property<UserSophro>(__INSTANCE, 7, 8, String.class, "gender");

    public final static Property<UserSophro>[] __ALL_PROPERTIES = new Property[]{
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
    public String getEntityName() {
        return "UserSophro";
    }

    @Override
    public String getDbName() {
        return "UserSophro";
    }

    @Override
    public int getEntityId() {
        // Entity id of UserSophro in the store model, distinct from Partner 12, Theme 17 and
        // Resource 18.
        return 19;
    }

    @Override
    public Property<UserSophro> getIdProperty() {
        return id;
    }

    @Override
    public CursorFactory<UserSophro> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<UserSophro> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<UserSophro>[] getAllProperties() {
        // All eight properties in position order; each position matches the first number passed to
        // the constructor of its Property.
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<UserSophro> getEntityClass() {
        return modelClass;
    }

    public static final class UserSophroIdGetter implements IdGetter<UserSophro> {
        @Override
        public long getId(UserSophro entity) {
            // A null id maps to 0, which ObjectBox reads as a new object and replaces with an
            // assigned id on put.
            Long id = entity.getId();
            return id != null ? id : 0;
        }
    }
}
