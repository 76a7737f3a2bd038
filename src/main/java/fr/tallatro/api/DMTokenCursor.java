/*
 * ObjectBox cursor for DMToken that writes one entity in a single native call and hands the
 * resulting id back to the entity.
 */
package fr.tallatro.api;

import app.auth.TokenEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DMTokenCursor extends Cursor<DMToken> {
    public static final int customerIdIndex = TokenEntityInfo.customerId.id;
    public static final int tokenIndex = TokenEntityInfo.token.id;

    public static final class DMTokenCursorFactory implements CursorFactory<DMToken> {
        @Override
        public Cursor<DMToken> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new DMTokenCursor(transaction, cursorHandle, boxStore);
        }
    }

    @Override
    protected long getId(DMToken entity) {
        return TokenEntityInfo.__ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DMToken entity) {
        Long resolvedId = entity.getResolvedId();
        String token = entity.getToken();
        int tokenPropertyId = token != null ? tokenIndex : 0;
        Long customerId = entity.getCustomerId();
        int customerIdPropertyId = customerId != null ? customerIdIndex : 0;
        // A resolved id of 0 asks the store for a new id, while a non-zero id overwrites that row;
        // a property id of 0 makes the slot be skipped. Only the first string slot (token) and the
        // first long slot (customer id) are filled. For example, a new token with no customer
        // passes id 0, tokenIndex and a customer slot of 0.
        long newId = Cursor.collect313311(this.cursor, resolvedId != null ? resolvedId.longValue() : 0, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, tokenPropertyId, token, 0, null, 0, null, 0, null, customerIdPropertyId, customerIdPropertyId != 0 ? customerId.longValue() : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Writing the id back means a later put of the same object updates its row.
        entity.setId(newId);
        return newId;
    }

    public DMTokenCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, TokenEntityInfo.__INSTANCE, boxStore);
    }
}
