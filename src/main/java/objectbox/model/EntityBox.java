package objectbox.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches one read cursor and one write cursor per thread for a single entity class.
 */
public class EntityBox<T> {
    public final BoxStore store;
    public final Class<T> entityClass;
    public final ThreadLocal<Cursor<T>> writeCursor = new ThreadLocal();
    public final ThreadLocal<Cursor<T>> readCursor = new ThreadLocal();

    public EntityBox(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
        store.b(entityClass).g();
    }

    /**
     * Collects entities until the cursor yields null. The finally block releases the reader even
     * when a read throws.
     */
    public List<T> getAll() {
        ArrayList<T> entities = new ArrayList();
        Cursor<T> cursor = this.openReadCursor();

        try {
            for(T entity = cursor.b(); entity != null; entity = cursor.p()) {
                entities.add(entity);
            }
        } finally {
            this.releaseReader(cursor);
        }

        return entities;
    }

    /**
     * The cursor of an active transaction wins. Otherwise the first call on a thread opens a read
     * transaction and caches its cursor. Later calls renew that cursor only after it was recycled,
     * and any other state throws.
     */
    public Cursor<T> openReadCursor() {
        Cursor<T> activeCursor = this.findActiveCursor();
        if (activeCursor != null) {
            return activeCursor;
        } else {
            Cursor<T> cursor = (Cursor)this.readCursor.get();
            if (cursor == null) {
                Transaction tx = this.store.a();
                cursor = tx.a(this.entityClass);
                this.readCursor.set(cursor);
                return cursor;
            } else {
                Transaction tx = cursor.m;
                if (!tx.r) {
                    tx.a();
                    if (tx.nativeIsRecycled(tx.m)) {
                        tx.a();
                        tx.q = tx.n.D;
                        tx.nativeRenew(tx.m);
                        cursor.q();
                        return cursor;
                    }
                }

                throw new IllegalStateException("Illegal reader TX state");
            }
        }
    }

    /**
     * Returns null when store.A holds no transaction. A cached write cursor is replaced when it is
     * missing or its transaction has the r flag set.
     */
    public Cursor<T> findActiveCursor() {
        Transaction activeTx = this.store.A.get();
        if (activeTx != null) {
            if (activeTx.r) {
                throw new IllegalStateException("Active TX is closed");
            } else {
                Cursor<T> cursor = (Cursor)this.writeCursor.get();
                if (cursor == null || cursor.c().r) {
                    cursor = activeTx.a(this.entityClass);
                    this.writeCursor.set(cursor);
                }

                return cursor;
            }
        } else {
            return null;
        }
    }

    public Cursor<T> openWriteCursor() {
        Cursor<T> activeCursor = this.findActiveCursor();
        if (activeCursor != null) {
            return activeCursor;
        } else {
            Transaction tx = this.store.b();

            try {
                return tx.a(this.entityClass);
            } catch (RuntimeException e) {
                tx.close();
                throw e;
            }
        }
    }

    public void runWrite() {
        Cursor<T> cursor = this.openWriteCursor();

        try {
            cursor.a();
            this.finishWrite(cursor);
        } finally {
            this.abortWrite(cursor);
        }

    }

    public void finishWrite(Cursor<T> cursor) {
        // Commits only when no write cursor is cached on this thread. A cursor cached from an
        // active transaction is not committed here.
        if (this.writeCursor.get() == null) {
            cursor.close();
            Transaction tx = cursor.c();
            tx.a();
            int[] changes = tx.nativeCommit(tx.m);
            tx.n.a(tx, changes);
            tx.close();
        }

    }

    public void abortWrite(Cursor<T> cursor) {
        if (this.writeCursor.get() == null) {
            Transaction tx = cursor.c();
            if (!tx.r) {
                cursor.close();
                tx.a();
                tx.nativeAbort(tx.m);
                tx.close();
            }
        }
    }

    public void releaseReader(Cursor<T> cursor) {
        if (this.writeCursor.get() == null) {
            Transaction tx = cursor.c();
            if (!tx.r) {
                tx.a();
                if (!tx.nativeIsRecycled(tx.m) && tx.o) {
                    tx.a();
                    tx.nativeRecycle(tx.m);
                    return;
                }
            }
            throw new IllegalStateException("Illegal reader TX state");
        }
    }
}
