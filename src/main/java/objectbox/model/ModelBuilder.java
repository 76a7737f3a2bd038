package objectbox.model;

import com.google.flatbuffers.FlatBufferBuilder;

import io.objectbox.model.IdUid;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Every entity and property writes into one shared builder. Finish one property, then one entity,
 * at a time.
 */
public class ModelBuilder {
    public final FlatBufferBuilder builder = new FlatBufferBuilder();
    public final List<Integer> intVectors = new ArrayList();
    public Integer lastEntityId;
    public Long lastEntityUid;
    public Integer lastIndexId;
    public Long lastIndexUid;
    public Integer lastRelationId;
    public Long lastRelationUid;

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    /**
     * Copies the boxed ints, then writes them from last to first. An empty list gives an empty
     * vector, and a null element throws on unboxing.
     */
    public int createIntVector(List<Integer> ints) {
        int[] ids = new int[ints.size()];

        for(int i = 0; i < ints.size(); ++i) {
            ids[i] = ((Integer)ints.get(i)).intValue();
        }

        FlatBufferBuilder builder = this.builder;
        builder.notNested();
        builder.startVector(4, ids.length, 4);

        for(int i = ids.length; --i >= 0; builder.addOffset(ids[i])) {
            ;
        }

        return builder.endVector();
    }

    public class EntityBuilder {
        public final String name;
        public final List<Integer> propertyOffsets = new ArrayList();
        public final List<Integer> relationOffsets = new ArrayList();
        public PropertyBuilder property;
        public Integer entityId;
        public Long entityUid;
        public Integer relationId;
        public Long relationUid;
        public Integer lastPropertyId;
        public boolean finished;

        public EntityBuilder(String name) {
            this.name = name;
        }

        /**
         * Starting a property ends the previous one, so at most one property is open per entity.
         * The new property has no db name and no extra.
         */
        public PropertyBuilder property(String name, int type) {
            this.checkNotFinished();
            this.endProperty();
            this.property = ModelBuilder.this.new PropertyBuilder(name, (String)null, (String)null, type);
            return this.property;
        }

        /**
         * Does nothing when no property is open. Optional fields are written only when non-zero,
         * so 0 means unset; relationId is written only when it is positive.
         */
        public void endProperty() {
            if (this.property != null) {
                List<Integer> properties = this.propertyOffsets;
                PropertyBuilder pBuilder = this.property;
                pBuilder.checkNotFinished();
                pBuilder.finished = true;
                ModelProperty.startModelProperty(ModelBuilder.this.builder);
                ModelBuilder.this.builder.addOffset(1, this.property.nameOffset, 0);
                if (this.property.dbNameOffset != 0) {
                    ModelBuilder.this.builder.addOffset(5, this.property.dbNameOffset, 0);
                }

                if (this.property.extraOffset != 0) {
                    ModelBuilder.this.builder.addOffset(6, this.property.extraOffset, 0);
                }

                if (this.property.flags != 0) {
                    ModelBuilder.this.builder.addOffset(7, this.property.flags, 0);
                }

                if (this.property.indexValue != 0) {
                    int indexOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.property.indexValue, this.property.indexUid);
                    ModelBuilder.this.builder.addStruct(0, indexOffset, 0);
                }

                // A non-zero type adds an entry built from type and relationUid.
                if (this.property.type != 0) {
                    int relationOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.property.type, this.property.relationUid);
                    ModelBuilder.this.builder.addStruct(4, relationOffset, 0);
                }

                if (this.property.relationId > 0) {
                    ModelBuilder.this.builder.addInt(8, (int)((long)this.property.relationId), 0);
                }

                ModelBuilder.this.builder.addShort(2, (short)this.property.propertyType, (short)0);

                if (this.property.indexId != 0) {
                    ModelBuilder.this.builder.addInt(3, (int)((long)this.property.indexId), 0);
                }

                // The finished table's offset goes into propertyOffsets for the entity's vector.
                properties.add(ModelBuilder.this.builder.endTable());
                this.property = null;
            }
        }

        /**
         * The open property is ended first so that its offset is in propertyOffsets before the
         * vector is written. The relations vector is written only when relationOffsets is
         * non-empty.
         */
        public ModelBuilder endEntity() {
            this.checkNotFinished();
            this.endProperty();
            this.finished = true;
            int entityOffset = ModelBuilder.this.builder.createString(this.name);
            int propertiesOffset = ModelBuilder.this.createIntVector(this.propertyOffsets);
            int relationsOffset = this.relationOffsets.isEmpty() ? 0 : ModelBuilder.this.createIntVector(this.relationOffsets);
            ModelEntity.startModelEntity(ModelBuilder.this.builder);
            ModelBuilder.this.builder.addOffset(1, entityOffset, 0);
            ModelBuilder.this.builder.addOffset(2, propertiesOffset, 0);
            if (relationsOffset != 0) {
                ModelBuilder.this.builder.addOffset(4, relationsOffset, 0);
            }

            // The id entry needs both id and uid; if either is null, it is skipped.
            if (this.entityId != null && this.entityUid != null) {
                int idUidOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.entityId.intValue(), this.entityUid.longValue());
                ModelBuilder.this.builder.addStruct(0, idUidOffset, 0);
            }

            if (this.relationId != null) {
                // relationUid is unboxed without a check. setRelation always sets it together with
                // relationId.
                int relationOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.relationId.intValue(), this.relationUid.longValue());
                ModelBuilder.this.builder.addStruct(3, relationOffset, 0);
            }

            if (this.lastPropertyId != null) {
                ModelBuilder.this.builder.addInt(5, (int)((long)this.lastPropertyId.intValue()), 0);
            }

            ModelBuilder.this.intVectors.add(ModelBuilder.this.builder.endTable());
            return ModelBuilder.this;
        }

        public EntityBuilder setEntityId(int id, long uid) {
            this.checkNotFinished();
            this.entityId = Integer.valueOf(id);
            this.entityUid = Long.valueOf(uid);
            return this;
        }

        public EntityBuilder setRelation(int id, long uid) {
            this.checkNotFinished();
            this.relationId = Integer.valueOf(id);
            this.relationUid = Long.valueOf(uid);
            return this;
        }

        /**
         * Unlike the other setters, this does not check finished. After endEntity the value is
         * never read again.
         */
        public EntityBuilder setLastPropertyId(int last) {
            this.lastPropertyId = Integer.valueOf(last);
            return this;
        }

        public final void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("Already finished");
            }
        }
    }

    public class PropertyBuilder {
        public final int propertyType;
        public final int nameOffset;
        public final int dbNameOffset;
        public final int extraOffset;
        public int indexValue;
        public long indexUid;
        public int type;
        public long relationUid;
        public int flags;
        public int indexId;
        public int relationId;
        public boolean finished;

        /**
         * Strings are written to the builder at construction, before the property's table. A null
         * dbName or extra leaves offset 0, meaning absent.
         */
        public PropertyBuilder(String name, String dbName, String extra, int propertyType) {
            this.propertyType = propertyType;
            this.nameOffset = ModelBuilder.this.builder.createString(name);
            this.dbNameOffset = dbName != null ? ModelBuilder.this.builder.createString(dbName) : 0;
            this.extraOffset = extra != null ? ModelBuilder.this.builder.createString(extra) : 0;
        }

        public PropertyBuilder setIndex(int id, long uid) {
            this.checkNotFinished();
            // While id is 0, endProperty writes no index entry.
            this.indexValue = id;
            this.indexUid = uid;
            return this;
        }

        public final void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("Already finished");
            }
        }
    }
}
