/*
 * Writes a database model into one FlatBuffers buffer through a fluent chain. entity starts an
 * EntityBuilder, property calls add properties, and endEntity serializes the entity and records
 * its table offset in entityOffsets. Every nested builder writes into the same shared
 * FlatBufferBuilder, so strings and vectors are created before the table that points to them, and
 * only one table is open at a time. A property's table is written when the next property starts or
 * when its entity ends. The finished flags make the checked setters and end calls throw once an
 * entity or property is done.
 */
package objectbox.model;

import com.google.flatbuffers.FlatBufferBuilder;

import io.objectbox.model.IdUid;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;

import java.util.ArrayList;
import java.util.List;

public class ModelBuilder {
    /**
     * Shared by every nested builder. FlatBuffers builds back to front and forbids nested
     * construction, so the order of calls into it matters.
     */
    public final FlatBufferBuilder builder = new FlatBufferBuilder();
    /**
     * Offsets of finished entity tables, in the order endEntity was called.
     */
    public final List<Integer> entityOffsets = new ArrayList();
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
     * Copies the boxed offsets, then writes them from last to first. An empty list gives an empty
     * vector, and a null element throws on unboxing.
     */
    public int createOffsetVector(List<Integer> offsets) {
        int[] values = new int[offsets.size()];

        for(int i = 0; i < offsets.size(); ++i) {
            values[i] = offsets.get(i);
        }

        // notNested throws if a table or vector is still open, which would make the vector
        // invalid.
        builder.notNested();
        // Each element is a 4-byte offset, aligned to 4 bytes.
        builder.startVector(4, values.length, 4);

        // Writing in reverse keeps list order, since the builder prepends: offsets [a, b, c] read
        // back as a, b, c.
        for(int i = values.length - 1; i >= 0; i--) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    public class EntityBuilder {
        public final String name;
        /**
         * Offsets of the entity's finished property tables, appended by endProperty in the order
         * the properties were started.
         */
        public final List<Integer> propertyOffsets = new ArrayList();
        /**
         * endEntity writes a relations vector only when this list is non-empty.
         */
        public final List<Integer> relationOffsets = new ArrayList();
        /**
         * The open property, or null when none is open.
         */
        public PropertyBuilder property;
        /**
         * Boxed so that null means unset; endEntity writes the id only when both entityId and
         * entityUid are set.
         */
        public Integer entityId;
        public Long entityUid;
        public Integer lastPropertyId;
        public Long lastPropertyUid;
        public Integer flags;
        /**
         * Set by endEntity, after which the checked setters and property calls throw.
         */
        public boolean finished;

        public EntityBuilder(String name) {
            this.name = name;
        }

        /**
         * Starting a property ends the previous one, so at most one property is open per entity.
         * The new property has no target entity and no virtual target.
         */
        public PropertyBuilder property(String name, int type) {
            this.checkNotFinished();
            this.endProperty();
            // The previous table was ended on the line above, so the new name string is written
            // outside any open table.
            this.property = ModelBuilder.this.new PropertyBuilder(name, null, null, type);
            return this.property;
        }

        /**
         * Does nothing when no property is open. Optional fields are written only when non-zero,
         * so 0 means unset; maxIndexValueLength is written only when it is positive.
         */
        public void endProperty() {
            if (this.property != null) {
                List<Integer> properties = this.propertyOffsets;
                PropertyBuilder pBuilder = this.property;
                // Guards against ending the same property twice.
                pBuilder.checkNotFinished();
                pBuilder.finished = true;
                ModelProperty.startModelProperty(ModelBuilder.this.builder);
                ModelProperty.addName(ModelBuilder.this.builder, this.property.nameOffset);
                if (this.property.targetEntityOffset != 0) {
                    ModelProperty.addTargetEntity(ModelBuilder.this.builder, this.property.targetEntityOffset);
                }

                if (this.property.virtualTargetOffset != 0) {
                    ModelProperty.addVirtualTarget(ModelBuilder.this.builder, this.property.virtualTargetOffset);
                }

                if (this.property.secondaryNameOffset != 0) {
                    ModelProperty.addNameSecondary(ModelBuilder.this.builder, this.property.secondaryNameOffset);
                }

                if (this.property.id != 0) {
                    // IdUid entries are structs, which are written inline while the table is open,
                    // unlike the strings written beforehand.
                    int idUidOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.property.id, this.property.uid);
                    ModelProperty.addId(ModelBuilder.this.builder, idUidOffset);
                }

                // A non-zero indexId adds an entry built from indexId and indexUid.
                if (this.property.indexId != 0) {
                    int indexOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.property.indexId, this.property.indexUid);
                    ModelProperty.addIndexId(ModelBuilder.this.builder, indexOffset);
                }

                if (this.property.maxIndexValueLength > 0) {
                    ModelProperty.addMaxIndexValueLength(ModelBuilder.this.builder, this.property.maxIndexValueLength);
                }

                // The type is always written, even when it is 0.
                ModelProperty.addType(ModelBuilder.this.builder, this.property.type);

                if (this.property.flags != 0) {
                    ModelProperty.addFlags(ModelBuilder.this.builder, this.property.flags);
                }

                // The table offset is kept for the entity's properties vector, and clearing
                // property makes a second call do nothing.
                properties.add(ModelProperty.endModelProperty(ModelBuilder.this.builder));
                this.property = null;
            }
        }

        public ModelBuilder endEntity() {
            this.checkNotFinished();
            this.endProperty();
            this.finished = true;
            // The name string and property vector must exist before startModelEntity, since
            // nothing else may be created while a table is open.
            int entityOffset = ModelBuilder.this.builder.createString(this.name);
            int propertiesOffset = ModelBuilder.this.createOffsetVector(this.propertyOffsets);
            // 0 stands for no relations vector, and the entity table then leaves the field out.
            int relationsOffset = this.relationOffsets.isEmpty() ? 0 : ModelBuilder.this.createOffsetVector(this.relationOffsets);
            ModelEntity.startModelEntity(ModelBuilder.this.builder);
            ModelEntity.addName(ModelBuilder.this.builder, entityOffset);
            ModelEntity.addProperties(ModelBuilder.this.builder, propertiesOffset);
            if (relationsOffset != 0) {
                ModelEntity.addRelations(ModelBuilder.this.builder, relationsOffset);
            }

            // Both parts are needed; setEntityId always sets them together.
            if (this.entityId != null && this.entityUid != null) {
                int idUidOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.entityId, this.entityUid);
                ModelEntity.addId(ModelBuilder.this.builder, idUidOffset);
            }

            if (this.lastPropertyId != null) {
                // lastPropertyUid is unboxed without a check. setLastPropertyId always sets it
                // together with lastPropertyId.
                int lastPropertyOffset = IdUid.createIdUid(ModelBuilder.this.builder, this.lastPropertyId, this.lastPropertyUid);
                ModelEntity.addLastPropertyId(ModelBuilder.this.builder, lastPropertyOffset);
            }

            if (this.flags != null) {
                ModelEntity.addFlags(ModelBuilder.this.builder, this.flags);
            }

            ModelBuilder.this.entityOffsets.add(ModelEntity.endModelEntity(ModelBuilder.this.builder));
            // Returns the outer builder so that another entity can be chained.
            return ModelBuilder.this;
        }

        public EntityBuilder setEntityId(int id, long uid) {
            this.checkNotFinished();
            this.entityId = id;
            this.entityUid = uid;
            return this;
        }

        public EntityBuilder setLastPropertyId(int id, long uid) {
            this.checkNotFinished();
            this.lastPropertyId = id;
            this.lastPropertyUid = uid;
            return this;
        }

        /**
         * Unlike the other setters, this does not check finished, and once endEntity has run it no
         * longer affects the output.
         */
        public EntityBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public final void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("Already finished");
            }
        }
    }

    public class PropertyBuilder {
        public final int type;
        public final int nameOffset;
        /**
         * 0 when absent; property always passes null, so its properties carry no target entity.
         */
        public final int targetEntityOffset;
        public final int virtualTargetOffset;
        public int id;
        public long uid;
        /**
         * 0 means no index entry; indexUid is used only together with a non-zero indexId.
         */
        public int indexId;
        public long indexUid;
        /**
         * 0 means no secondary name is written.
         */
        public int secondaryNameOffset;
        public int flags;
        public int maxIndexValueLength;
        /**
         * Set by endProperty, after which setId throws.
         */
        public boolean finished;

        /**
         * Strings are written to the builder at construction, before the property's table. A null
         * targetEntityName or virtualTarget leaves offset 0, meaning absent.
         */
        public PropertyBuilder(String name, String targetEntityName, String virtualTarget, int type) {
            this.type = type;
            this.nameOffset = ModelBuilder.this.builder.createString(name);
            this.targetEntityOffset = targetEntityName != null ? ModelBuilder.this.builder.createString(targetEntityName) : 0;
            this.virtualTargetOffset = virtualTarget != null ? ModelBuilder.this.builder.createString(virtualTarget) : 0;
        }

        public PropertyBuilder setId(int id, long uid) {
            this.checkNotFinished();
            // While id is 0, endProperty writes no id entry.
            this.id = id;
            this.uid = uid;
            return this;
        }

        public final void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("Already finished");
            }
        }
    }
}
