/*
 * Static holder for the ObjectBox store; instance must be assigned before any token is read or
 * written.
 */
package app.auth;

import io.objectbox.BoxStore;

public class StoreHolder {

    public static StoreHolder instance;
    public BoxStore store;

    public StoreHolder(BoxStore store) {
        this.store = store;
    }
}
