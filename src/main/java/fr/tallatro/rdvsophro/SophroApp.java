/*
 * Sets up the app process when Android creates the Application. It starts Firebase Analytics,
 * exposes itself through a static field, then describes five stored types to ObjectBox by hand:
 * UserSophro, Resource, Partner, Theme and DMToken. Each entity is declared with its id/uid pair,
 * flags and properties, and is closed with endEntity before the next one starts. The collected
 * entity offsets are then written into a FlatBuffers Model, which is finished and copied out as
 * bytes. Those bytes and the five table descriptors build the BoxStore, which the rest of the app
 * reaches through StoreHolder.instance.
 */
package fr.tallatro.rdvsophro;

import android.app.Application;

import app.auth.StoreHolder;
import app.auth.TokenEntityInfo;
import app.tables.PartnerTable;
import app.tables.ResourceTable;
import app.tables.ThemeTable;
import app.tables.UserSophroTable;

import com.google.firebase.analytics.FirebaseAnalytics;

import objectbox.model.ModelBuilder;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.IdUid;
import io.objectbox.model.Model;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class SophroApp extends Application {
    /**
     * Null until onCreate runs. It is assigned before the store is opened, so it is already set
     * even if building the store throws.
     */
    public static SophroApp instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // The returned instance is discarded; the call is made only so the analytics instance
        // exists for this context.
        FirebaseAnalytics.getInstance(this);

        instance = this;

        // Database model: entities and properties with their ids and uids
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-entity pair repeats UserSophro's pair (19 and its uid), the highest of the
        // entity ids used below: 19, 18, 12, 17 and 15.
        modelBuilder.lastEntityId = 19;
        modelBuilder.lastEntityUid = 1783706669938365794L;
        // All three last-id pairs are assigned here, so none of the null checks near the end of
        // onCreate skips them, and each pair is written into the model.
        modelBuilder.lastIndexId = 0;
        modelBuilder.lastIndexUid = 0L;
        modelBuilder.lastRelationId = 6;
        modelBuilder.lastRelationUid = 379552902694916887L;
        ModelBuilder.EntityBuilder userSophroEntity = modelBuilder.entity("UserSophro");
        userSophroEntity.setEntityId(19, 1783706669938365794L);
        // This pair must match the highest-numbered property, gender (8). Each entity's
        // setLastPropertyId call follows the same rule: Resource and Partner pass the pairs of
        // position (8) and pictoPath (11).
        userSophroEntity.setLastPropertyId(8, 8307590066533480453L);
        // All five entities carry this flag. Partner declares its no-argument constructor;
        // Resource, Theme and UserSophro declare no constructor, so Java supplies one.
        userSophroEntity.setFlags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder userSophroId = userSophroEntity.property("id", PropertyType.Long);
        userSophroId.setId(1, 7792044038944402079L);
        userSophroId.checkNotFinished();
        // ID marks this property as the key. NON_PRIMITIVE_TYPE matches the boxed Long field,
        // which may be null. ID_SELF_ASSIGNABLE lets a put keep a nonzero id the entity already
        // holds, and the cursors pass that id through, sending 0 when it is null.
        userSophroId.flags = PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE | PropertyFlags.ID_SELF_ASSIGNABLE;
        ModelBuilder.PropertyBuilder userSophroPremium = userSophroEntity.property("premium", PropertyType.Bool);
        userSophroPremium.setId(2, 8880715855277537130L);
        userSophroPremium.checkNotFinished();
        // premium maps to a Boolean field, so it is non-primitive; the cursors send it with
        // property id 0 when it is null.
        userSophroPremium.flags = PropertyFlags.NON_PRIMITIVE_TYPE;
        // Each string property is declared in one chained call and gets no flags.
        userSophroEntity.property("startPremium", PropertyType.String).setId(3, 7572155184101787896L);
        userSophroEntity.property("endPremium", PropertyType.String).setId(4, 1245923442091747203L);
        userSophroEntity.property("email", PropertyType.String).setId(5, 2149335345490887219L);
        userSophroEntity.property("firstname", PropertyType.String).setId(6, 105801923716550272L);
        userSophroEntity.property("lastname", PropertyType.String).setId(7, 1425190175772961680L);
        userSophroEntity.property("gender", PropertyType.String).setId(8, 8307590066533480453L);
        userSophroEntity.endEntity();
        ModelBuilder.EntityBuilder resourceEntity = modelBuilder.entity("Resource");
        resourceEntity.setEntityId(18, 204511886442213869L);
        resourceEntity.setLastPropertyId(8, 7055268521177406966L);
        resourceEntity.setFlags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder resourceId = resourceEntity.property("id", PropertyType.Long);
        resourceId.setId(1, 7608348777060273856L);
        resourceId.checkNotFinished();
        resourceId.flags = PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE | PropertyFlags.ID_SELF_ASSIGNABLE;
        resourceEntity.property("name", PropertyType.String).setId(2, 5895073245544678025L);
        resourceEntity.property("description", PropertyType.String).setId(3, 3579881240403412116L);
        resourceEntity.property("path", PropertyType.String).setId(4, 3035064494022061498L);
        resourceEntity.property("pictoPath", PropertyType.String).setId(5, 3318025689965476963L);
        ModelBuilder.PropertyBuilder resourcePremium = resourceEntity.property("premium", PropertyType.Bool);
        resourcePremium.setId(6, 6028910681190458708L);
        resourcePremium.checkNotFinished();
        resourcePremium.flags = PropertyFlags.NON_PRIMITIVE_TYPE;
        resourceEntity.property("type", PropertyType.String).setId(7, 3417134130705541373L);
        ModelBuilder.PropertyBuilder resourcePosition = resourceEntity.property("position", PropertyType.Int);
        resourcePosition.setId(8, 7055268521177406966L);
        resourcePosition.checkNotFinished();
        // position is a Java int that always has a value, hence NOT_NULL rather than
        // NON_PRIMITIVE_TYPE. Partner.weight and Theme.position follow the same rule.
        resourcePosition.flags = PropertyFlags.NOT_NULL;
        resourceEntity.endEntity();
        ModelBuilder.EntityBuilder partnerEntity = modelBuilder.entity("Partner");
        partnerEntity.setEntityId(12, 227396685567592724L);
        partnerEntity.setLastPropertyId(11, 2806186245579120577L);
        partnerEntity.setFlags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder partnerId = partnerEntity.property("id", PropertyType.Long);
        partnerId.setId(1, 5146170514246682748L);
        partnerId.checkNotFinished();
        partnerId.flags = PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE | PropertyFlags.ID_SELF_ASSIGNABLE;
        // In declaration order, Partner's property ids are 1, 6, 7, 11, 8, 9 and 10, so
        // declaration order does not follow id order.
        partnerEntity.property("name", PropertyType.String).setId(6, 5311880583253684296L);
        partnerEntity.property("path", PropertyType.String).setId(7, 516852023573871539L);
        partnerEntity.property("pictoPath", PropertyType.String).setId(11, 2806186245579120577L);
        ModelBuilder.PropertyBuilder partnerWeight = partnerEntity.property("weight", PropertyType.Int);
        partnerWeight.setId(8, 4542394386297382002L);
        partnerWeight.checkNotFinished();
        partnerWeight.flags = PropertyFlags.NOT_NULL;
        partnerEntity.property("link", PropertyType.String).setId(9, 8502344040561801615L);
        partnerEntity.property("description", PropertyType.String).setId(10, 5434359375685906086L);
        partnerEntity.endEntity();
        ModelBuilder.EntityBuilder themeEntity = modelBuilder.entity("Theme");
        themeEntity.setEntityId(17, 41230281985818586L);
        themeEntity.setLastPropertyId(5, 8900277346383724022L);
        themeEntity.setFlags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder themeId = themeEntity.property("id", PropertyType.Long);
        themeId.setId(1, 3806238354367152669L);
        themeId.checkNotFinished();
        themeId.flags = PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE | PropertyFlags.ID_SELF_ASSIGNABLE;
        themeEntity.property("name", PropertyType.String).setId(2, 4754802070239674087L);
        themeEntity.property("description", PropertyType.String).setId(3, 223465013057884962L);
        themeEntity.property("path", PropertyType.String).setId(4, 7240203256848002391L);
        ModelBuilder.PropertyBuilder themePosition = themeEntity.property("position", PropertyType.Int);
        themePosition.setId(5, 8900277346383724022L);
        themePosition.checkNotFinished();
        themePosition.flags = PropertyFlags.NOT_NULL;
        themeEntity.endEntity();
        ModelBuilder.EntityBuilder tokenEntity = modelBuilder.entity("DMToken");
        tokenEntity.setEntityId(15, 410741837655501491L);
        tokenEntity.setLastPropertyId(3, 3426577459711292510L);
        tokenEntity.setFlags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder tokenId = tokenEntity.property("id", PropertyType.Long);
        tokenId.setId(1, 596149003684019940L);
        tokenId.checkNotFinished();
        tokenId.flags = PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE | PropertyFlags.ID_SELF_ASSIGNABLE;
        // customer_id is marked NON_PRIMITIVE_TYPE, like the other nullable scalars.
        ModelBuilder.PropertyBuilder tokenCustomerId = tokenEntity.property("customer_id", PropertyType.Long);
        tokenCustomerId.setId(2, 691708680636360696L);
        tokenCustomerId.checkNotFinished();
        tokenCustomerId.flags = PropertyFlags.NON_PRIMITIVE_TYPE;
        tokenEntity.property("token", PropertyType.String).setId(3, 3426577459711292510L);
        tokenEntity.endEntity();

        // Serializes the model into a byte array
        int nameOffset = modelBuilder.builder.createString("default");
        // This runs only after the last endEntity call, so it covers all five entities declared
        // above.
        int entitiesOffset = modelBuilder.createOffsetVector(modelBuilder.entityOffsets);
        Model.startModel(modelBuilder.builder);
        Model.addName(modelBuilder.builder, nameOffset);
        Model.addModelVersion(modelBuilder.builder, 2);
        Model.addVersion(modelBuilder.builder, 1);
        Model.addEntities(modelBuilder.builder, entitiesOffset);
        Integer lastEntityId = modelBuilder.lastEntityId;
        if (lastEntityId != null) {
            int idUidOffset = IdUid.createIdUid(modelBuilder.builder, lastEntityId, modelBuilder.lastEntityUid);
            Model.addLastEntityId(modelBuilder.builder, idUidOffset);
        }
        Integer lastIndexId = modelBuilder.lastIndexId;
        if (lastIndexId != null) {
            int idUidOffset = IdUid.createIdUid(modelBuilder.builder, lastIndexId, modelBuilder.lastIndexUid);
            Model.addLastIndexId(modelBuilder.builder, idUidOffset);
        }
        Integer lastRelationId = modelBuilder.lastRelationId;
        if (lastRelationId != null) {
            int idUidOffset = IdUid.createIdUid(modelBuilder.builder, lastRelationId, modelBuilder.lastRelationUid);
            Model.addLastRelationId(modelBuilder.builder, idUidOffset);
        }
        int modelOffset = Model.endModel(modelBuilder.builder);
        // Pads the buffer, writes the root offset and flags the builder as finished.
        modelBuilder.builder.finish(modelOffset);
        // The builder fills its buffer from the end; the model is the finished part.
        byte[] model = modelBuilder.builder.sizedByteArray();

        // The store is opened from the serialized model bytes. Each entity() call registers the
        // table descriptor for one of the five model entities, in the order they were declared.
        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(model);
        storeBuilder.entity(UserSophroTable.__INSTANCE);
        storeBuilder.entity(ResourceTable.__INSTANCE);
        storeBuilder.entity(PartnerTable.__INSTANCE);
        storeBuilder.entity(ThemeTable.__INSTANCE);
        storeBuilder.entity(TokenEntityInfo.__INSTANCE);

        // Attaches the Android context and places the store in the "objectbox" folder of the files dir
        storeBuilder.androidContext(this);
        // StoreHolder.instance stays unset if opening the store throws.
        BoxStore store = storeBuilder.build();
        StoreHolder.instance = new StoreHolder(store);
    }
}
