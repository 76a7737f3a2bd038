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
import io.objectbox.model.IdUid;
import io.objectbox.model.Model;

public class SophroApp extends Application {
    /**
     * Set in onCreate before the store is opened, so it is non-null even if opening the store
     * below throws. It is null until onCreate runs.
     */
    public static SophroApp instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Obtaining the instance starts analytics before anything else in onCreate runs.
        FirebaseAnalytics.getInstance(this);

        instance = this;

        // Database model: entities and properties with their ids and uids
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must equal the pair given to the UserSophro entity (19 and its uid), the highest entity
        // id below. Raise it when adding an entity with a higher id.
        modelBuilder.lastEntityId = 19;
        modelBuilder.lastEntityUid = 1783706669938365794L;
        modelBuilder.lastIndexId = 0;
        modelBuilder.lastIndexUid = 0L;
        modelBuilder.lastRelationId = 6;
        modelBuilder.lastRelationUid = 379552902694916887L;
        ModelBuilder.EntityBuilder userSophroEntity = modelBuilder.entity("UserSophro");
        userSophroEntity.setEntityId(19, 1783706669938365794L);
        // This pair must match the highest-numbered property, gender (8). Each entity's setRelation call
        // follows the same rule: Resource and Partner pass the pairs of position (8) and pictoPath
        // (11).
        userSophroEntity.setRelation(8, 8307590066533480453L);
        userSophroEntity.setLastPropertyId(1);
        ModelBuilder.PropertyBuilder userSophroId = userSophroEntity.property("id", 6);
        userSophroId.setIndex(1, 7792044038944402079L);
        userSophroId.checkNotFinished();
        userSophroId.indexId = 131;
        ModelBuilder.PropertyBuilder userSophroPremium = userSophroEntity.property("premium", 1);
        userSophroPremium.setIndex(2, 8880715855277537130L);
        userSophroPremium.checkNotFinished();
        userSophroPremium.indexId = 2;
        userSophroEntity.property("startPremium", 9).setIndex(3, 7572155184101787896L);
        userSophroEntity.property("endPremium", 9).setIndex(4, 1245923442091747203L);
        userSophroEntity.property("email", 9).setIndex(5, 2149335345490887219L);
        userSophroEntity.property("firstname", 9).setIndex(6, 105801923716550272L);
        userSophroEntity.property("lastname", 9).setIndex(7, 1425190175772961680L);
        userSophroEntity.property("gender", 9).setIndex(8, 8307590066533480453L);
        userSophroEntity.endEntity();
        ModelBuilder.EntityBuilder resourceEntity = modelBuilder.entity("Resource");
        resourceEntity.setEntityId(18, 204511886442213869L);
        resourceEntity.setRelation(8, 7055268521177406966L);
        resourceEntity.setLastPropertyId(1);
        ModelBuilder.PropertyBuilder resourceId = resourceEntity.property("id", 6);
        resourceId.setIndex(1, 7608348777060273856L);
        resourceId.checkNotFinished();
        resourceId.indexId = 131;
        resourceEntity.property("name", 9).setIndex(2, 5895073245544678025L);
        resourceEntity.property("description", 9).setIndex(3, 3579881240403412116L);
        resourceEntity.property("path", 9).setIndex(4, 3035064494022061498L);
        resourceEntity.property("pictoPath", 9).setIndex(5, 3318025689965476963L);
        ModelBuilder.PropertyBuilder resourcePremium = resourceEntity.property("premium", 1);
        resourcePremium.setIndex(6, 6028910681190458708L);
        resourcePremium.checkNotFinished();
        resourcePremium.indexId = 2;
        resourceEntity.property("type", 9).setIndex(7, 3417134130705541373L);
        ModelBuilder.PropertyBuilder resourcePosition = resourceEntity.property("position", 5);
        resourcePosition.setIndex(8, 7055268521177406966L);
        resourcePosition.checkNotFinished();
        resourcePosition.indexId = 4;
        resourceEntity.endEntity();
        ModelBuilder.EntityBuilder partnerEntity = modelBuilder.entity("Partner");
        partnerEntity.setEntityId(12, 227396685567592724L);
        partnerEntity.setRelation(11, 2806186245579120577L);
        partnerEntity.setLastPropertyId(1);
        ModelBuilder.PropertyBuilder partnerId = partnerEntity.property("id", 6);
        partnerId.setIndex(1, 5146170514246682748L);
        partnerId.checkNotFinished();
        partnerId.indexId = 131;
        partnerEntity.property("name", 9).setIndex(6, 5311880583253684296L);
        partnerEntity.property("path", 9).setIndex(7, 516852023573871539L);
        partnerEntity.property("pictoPath", 9).setIndex(11, 2806186245579120577L);
        ModelBuilder.PropertyBuilder partnerWeight = partnerEntity.property("weight", 5);
        partnerWeight.setIndex(8, 4542394386297382002L);
        partnerWeight.checkNotFinished();
        partnerWeight.indexId = 4;
        partnerEntity.property("link", 9).setIndex(9, 8502344040561801615L);
        partnerEntity.property("description", 9).setIndex(10, 5434359375685906086L);
        partnerEntity.endEntity();
        ModelBuilder.EntityBuilder themeEntity = modelBuilder.entity("Theme");
        themeEntity.setEntityId(17, 41230281985818586L);
        themeEntity.setRelation(5, 8900277346383724022L);
        themeEntity.setLastPropertyId(1);
        ModelBuilder.PropertyBuilder themeId = themeEntity.property("id", 6);
        themeId.setIndex(1, 3806238354367152669L);
        themeId.checkNotFinished();
        themeId.indexId = 131;
        themeEntity.property("name", 9).setIndex(2, 4754802070239674087L);
        themeEntity.property("description", 9).setIndex(3, 223465013057884962L);
        themeEntity.property("path", 9).setIndex(4, 7240203256848002391L);
        ModelBuilder.PropertyBuilder themePosition = themeEntity.property("position", 5);
        themePosition.setIndex(5, 8900277346383724022L);
        themePosition.checkNotFinished();
        themePosition.indexId = 4;
        themeEntity.endEntity();
        ModelBuilder.EntityBuilder tokenEntity = modelBuilder.entity("DMToken");
        tokenEntity.setEntityId(15, 410741837655501491L);
        tokenEntity.setRelation(3, 3426577459711292510L);
        tokenEntity.setLastPropertyId(1);
        ModelBuilder.PropertyBuilder tokenId = tokenEntity.property("id", 6);
        tokenId.setIndex(1, 596149003684019940L);
        tokenId.checkNotFinished();
        tokenId.indexId = 131;
        ModelBuilder.PropertyBuilder tokenCustomerId = tokenEntity.property("customer_id", 6);
        tokenCustomerId.setIndex(2, 691708680636360696L);
        tokenCustomerId.checkNotFinished();
        tokenCustomerId.indexId = 2;
        tokenEntity.property("token", 9).setIndex(3, 3426577459711292510L);
        tokenEntity.endEntity();

        // Serializes the model into a byte array
        int nameOffset = modelBuilder.builder.createString("default");
        // The name string and the entity vector are built before the table is started, because
        // FlatBuffers cannot create objects while a table is open.
        int entitiesOffset = modelBuilder.createIntVector(modelBuilder.intVectors);
        Model.startModel(modelBuilder.builder);
        modelBuilder.builder.addOffset(1, nameOffset, 0);
        modelBuilder.builder.addInt(0, (int) 2L, 0);
        modelBuilder.builder.addLong(2, 1L, 0L);
        modelBuilder.builder.addOffset(3, entitiesOffset, 0);
        Integer lastEntityId = modelBuilder.lastEntityId;
        // The fields are boxed Integers, so each pair is written only when set. All three are set
        // above.
        if (lastEntityId != null) {
            int idUidOffset = IdUid.createIdUid(modelBuilder.builder, lastEntityId.intValue(), modelBuilder.lastEntityUid.longValue());
            modelBuilder.builder.addStruct(4, idUidOffset, 0);
        }
        Integer lastIndexId = modelBuilder.lastIndexId;
        if (lastIndexId != null) {
            int idUidOffset = IdUid.createIdUid(modelBuilder.builder, lastIndexId.intValue(), modelBuilder.lastIndexUid.longValue());
            modelBuilder.builder.addStruct(5, idUidOffset, 0);
        }
        Integer lastRelationId = modelBuilder.lastRelationId;
        if (lastRelationId != null) {
            int idUidOffset = IdUid.createIdUid(modelBuilder.builder, lastRelationId.intValue(), modelBuilder.lastRelationUid.longValue());
            modelBuilder.builder.addStruct(7, idUidOffset, 0);
        }
        int modelOffset = modelBuilder.builder.endTable();
        // Pads the buffer, writes the root offset and flags the builder as finished.
        modelBuilder.builder.finish(modelOffset);
        // The builder fills its buffer from the end; the model is the finished part.
        byte[] model = modelBuilder.builder.sizedByteArray();

        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(model);
        // Registers one table per entity declared in the model above.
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
