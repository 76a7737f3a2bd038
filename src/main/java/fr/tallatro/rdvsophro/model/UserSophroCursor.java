/*
 * Writes UserSophro entities into the ObjectBox store. The static block copies the seven property
 * ids from UserSophroTable at class load. put reads the entity through its getters and splits the
 * values between an opening and a closing native call. The nested factory builds a
 * UserSophroCursor for a transaction and native cursor handle.
 */
package fr.tallatro.rdvsophro.model;

import app.tables.UserSophroTable;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

// Cursor code
public final class UserSophroCursor extends Cursor<UserSophro> {
    /**
     * Set once in the static block. put shadows each one with a local that is 0 when its value is
     * null.
     */
    public static final int premiumId;
    public static final int startPremiumId;
    public static final int endPremiumId;
    public static final int emailId;
    public static final int firstnameId;
    public static final int lastnameId;
    public static final int genderId;

    static {
        premiumId = UserSophroTable.premium.id;
        startPremiumId = UserSophroTable.startPremium.id;
        endPremiumId = UserSophroTable.endPremium.id;
        emailId = UserSophroTable.email.id;
        firstnameId = UserSophroTable.firstname.id;
        lastnameId = UserSophroTable.lastname.id;
        genderId = UserSophroTable.gender.id;
    }

    public UserSophroCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserSophroTable.__INSTANCE, boxStore);
    }

    @Override
    protected long getId(UserSophro entity) {
        return UserSophroTable.idGetter.getId(entity);
    }

    /**
     * Writes seven values over two calls. Four strings go with PUT_FLAG_FIRST and id 0. lastname,
     * gender and premium go with PUT_FLAG_COMPLETE and the real id.
     */
    @Override
    public final long put(UserSophro entity) {
        // These four strings are read first because they fill the four string slots of the opening
        // call.
        String startPremium = entity.getStartPremium();
        int startPremiumId = startPremium == null ? 0 : UserSophroCursor.startPremiumId;
        String endPremium = entity.getEndPremium();
        int endPremiumId = endPremium == null ? 0 : UserSophroCursor.endPremiumId;
        String email = entity.getEmail();
        int emailId = email == null ? 0 : UserSophroCursor.emailId;
        String firstname = entity.getFirstname();
        int firstnameId = firstname == null ? 0 : UserSophroCursor.firstnameId;
        // The value this call returns is discarded.
        collect400000(cursor, 0L, PUT_FLAG_FIRST, startPremiumId, startPremium, endPremiumId, endPremium, emailId, email, firstnameId, firstname);
        Long id = entity.getId();
        String lastname = entity.getLastname();
        int lastnameId = lastname == null ? 0 : UserSophroCursor.lastnameId;
        String gender = entity.getGender();
        int genderId = gender == null ? 0 : UserSophroCursor.genderId;
        Boolean premium = entity.getPremium();
        // This local premiumId, 0 when premium is null, is what the closing call tests before
        // unboxing.
        int premiumId = premium == null ? 0 : UserSophroCursor.premiumId;
        // Two string slots are used and two are left empty. premium takes the first scalar slot,
        // since UserSophro has no int property. premiumId != 0 is tested first, so a null premium
        // is never unboxed. Examples: null sends id 0 and 0L, false sends premiumId and 0L, true
        // sends premiumId and 1L.
        long newId = collect313311(cursor, id == null ? 0L : id, PUT_FLAG_COMPLETE, lastnameId, lastname, genderId, gender, 0, null, 0, null,
                premiumId, premiumId != 0 && premium ? 1L : 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // A null id went out as 0L. The returned id is stored on the entity, so the next put of
        // the same object passes that id.
        entity.setId(newId);
        return newId;
    }

    public static final class UserSophroCursorFactory implements CursorFactory<UserSophro> {
        @Override
        public Cursor<UserSophro> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserSophroCursor(tx, cursor, boxStore);
        }
    }
}
