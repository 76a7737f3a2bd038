/*
 * Describes one entity class to the database layer: how it is named, how its cursors are made and
 * ids read, and which properties it has.
 */
package objectbox.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.io.Serializable;

public interface EntityInfo<T> extends Serializable {

    String getEntityName();

    Class<T> getEntityClass();

    CursorFactory<T> getCursorFactory();

    IdGetter<T> getIdGetter();

    EntityProperty<T>[] getProperties();

}
