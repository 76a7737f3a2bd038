/*
 * Describes one stored property of an entity by numeric id, names, Java type and whether it is the
 * id; toString gives, for id 3, Property "name" (ID: 3).
 */
package objectbox.model;

import io.objectbox.converter.PropertyConverter;

import java.io.Serializable;

public class EntityProperty<ENTITY> implements Serializable {

    public final int propertyId;
    public final String name;
    public final String dbName;
    public final Class<? extends PropertyConverter> converterClass;
    public final Class propertyType;
    public boolean isIdProperty;

    /**
     * The short form uses dbName as the display name as well and leaves isIdProperty false.
     * Neither form stores entity or entityId.
     */
    public EntityProperty(EntityInfo<ENTITY> entity, int entityId, int propertyId, Class<?> propertyType, String dbName) {
        this.propertyId = propertyId;
        name = dbName;
        this.dbName = dbName;
        // Neither constructor sets a converter class.
        this.converterClass = null;
        this.propertyType = propertyType;
    }

    public EntityProperty(EntityInfo<ENTITY> entity, int entityId, int propertyId, Class<?> type,
                          String name, boolean isId, String dbName) {
        this.propertyId = propertyId;
        this.name = name;
        this.dbName = dbName;
        this.converterClass = null;
        this.propertyType = type;
        this.isIdProperty = isId;
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (ID: " + propertyId + ")";
    }

}
