/*
 * Reads and deletes the stored objects of one entity class through cursors, keeping per-thread
 * state. When the store has a transaction active on the current thread, reads and writes both go
 * through a cached write cursor in that transaction, and committing or closing is left to that
 * transaction's owner. Otherwise reads reuse one per-thread cursor whose read-only transaction is
 * recycled after use and renewed before the next read, and each write begins its own transaction,
 * which finishWrite commits and closes. Callers pair openReadCursor with releaseReader, and
 * openWriteCursor with finishWrite followed by abortWrite in a finally block.
 */
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class EntityBox<T> {
    public final BoxStore store;
    public final Class<T> entityClass;
    /**
     * Per-thread cursor inside the store's active transaction; non-null tells the finish and
     * release methods to leave the transaction alone.
     */
    public final ThreadLocal<Cursor<T>> writeCursor = new ThreadLocal();
    /**
     * Per-thread cursor kept across reads so its read transaction can be recycled and renewed
     * instead of begun again.
     */
    public final ThreadLocal<Cursor<T>> readCursor = new ThreadLocal();

    public EntityBox(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
        // The returned id getter is not kept.
        store.getEntityInfo(entityClass).getIdGetter();
    }

    public List<T> getAll() {
        ArrayList<T> entities = new ArrayList();
        Cursor<T> cursor = this.openReadCursor();

        try {
            // Walks from first through next until a null entity ends the scan, so an empty box
            // gives an empty list.
            for(T entity = cursor.first(); entity != null; entity = cursor.next()) {
                entities.add(entity);
            }
        } finally {
            this.releaseReader(cursor);
        }

        return entities;
    }

    public Cursor<T> openReadCursor() {
        // Inside an active transaction the write cursor also serves reads, so the read runs in
        // that transaction.
        Cursor<T> activeCursor = this.findActiveCursor();
        if (activeCursor != null) {
            return activeCursor;
        } else {
            Cursor<T> cursor = this.readCursor.get();
            if (cursor == null) {
                Transaction tx = this.store.beginReadTx();
                cursor = tx.createCursor(this.entityClass);
                this.readCursor.set(cursor);
                return cursor;
            } else {
                Transaction tx = cursor.getTx();
                if (!tx.isClosed()) {
                    // A cached read cursor is only valid after releaseReader has recycled its
                    // transaction; both are then renewed. A closed transaction, or one never
                    // released, throws.
                    if (tx.isRecycled()) {
                        tx.renew();
                        cursor.renew();
                        return cursor;
                    }
                }

                throw new IllegalStateException("Illegal reader TX state");
            }
        }
    }

    /**
     * Returns null, and drops the write cursor cached in an ended transaction, when store.activeTx
     * holds no transaction. A cached write cursor is replaced when it is missing or its transaction
     * is closed.
     */
    public Cursor<T> findActiveCursor() {
        Transaction activeTx = this.store.activeTx.get();
        if (activeTx != null) {
            if (activeTx.isClosed()) {
                throw new IllegalStateException("Active TX is closed");
            } else {
                Cursor<T> cursor = this.writeCursor.get();
                // A new cursor is made when none is cached or the cached one belongs to an
                // earlier, closed transaction.
                if (cursor == null || cursor.getTx().isClosed()) {
                    cursor = activeTx.createCursor(this.entityClass);
                    this.writeCursor.set(cursor);
                }

                return cursor;
            }
        } else {
            this.writeCursor.remove();
            return null;
        }
    }

    public Cursor<T> openWriteCursor() {
        Cursor<T> activeCursor = this.findActiveCursor();
        if (activeCursor != null) {
            return activeCursor;
        } else {
            Transaction tx = this.store.beginTx();

            try {
                // If cursor creation fails, the new transaction is closed before rethrowing,
                // because no caller would receive it.
                return tx.createCursor(this.entityClass);
            } catch (RuntimeException e) {
                tx.close();
                throw e;
            }
        }
    }

    public void removeAll() {
        Cursor<T> cursor = this.openWriteCursor();

        try {
            cursor.deleteAll();
            // After a successful commit, the abortWrite in finally finds the transaction closed
            // and does nothing; if deleteAll throws, it aborts instead.
            this.finishWrite(cursor);
        } finally {
            this.abortWrite(cursor);
        }

    }

    public void finishWrite(Cursor<T> cursor) {
        // A cached write cursor means an outer transaction owns the commit, so nothing is done
        // here.
        if (this.writeCursor.get() == null) {
            cursor.close();
            Transaction tx = cursor.getTx();
            tx.commit();
            tx.close();
        }

    }

    public void abortWrite(Cursor<T> cursor) {
        if (this.writeCursor.get() == null) {
            Transaction tx = cursor.getTx();
            if (!tx.isClosed()) {
                cursor.close();
                tx.abort();
                tx.close();
            }
        }
    }

    public void releaseReader(Cursor<T> cursor) {
        if (this.writeCursor.get() == null) {
            Transaction tx = cursor.getTx();
            if (!tx.isClosed()) {
                // Only an unrecycled read-only transaction may be recycled; releasing the same
                // cursor twice, or passing a write transaction, throws.
                if (!tx.isRecycled() && tx.isReadOnly()) {
                    tx.recycle();
                    return;
                }
            }
            throw new IllegalStateException("Illegal reader TX state");
        }
    }
}
