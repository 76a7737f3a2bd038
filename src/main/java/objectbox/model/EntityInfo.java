package objectbox.model;

import java.io.Serializable;

/**
 * Serializable, so implementations must keep all their fields serializable too.
 */
public interface EntityInfo<T> extends Serializable {

    String getEntityName();

    Class<T> getEntityClass();

    g.a.h.a<T> getCursorFactory();

    g.a.h.b_2<T> getIdGetter();

    EntityProperty<T>[] getProperties();

}
