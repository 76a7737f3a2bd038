package fr.tallatro.rdvsophro;

import android.app.Application;

import app.data.local.StoreProvider;
import app.data.local.TokenTable;
import app.tables.PartnerTable;
import app.tables.ResourceTable;
import app.tables.ThemeTable;
import app.tables.UserSophroTable;

import c.w.w;

import com.google.firebase.analytics.FirebaseAnalytics;

import objectbox.model.b_2;
import objectbox.model.d_2;
import g.a.i.a;

import io.objectbox.BoxStore;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.Buffer;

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
        d_2 modelBuilder = new d_2();
        // Must equal the pair given to the UserSophro entity (19 and its uid), the highest entity
        // id below. Raise it when adding an entity with a higher id.
        modelBuilder.c_4 = 19;
        modelBuilder.d = 1783706669938365794L;
        modelBuilder.e = 0;
        modelBuilder.f = 0L;
        modelBuilder.g_4 = 6;
        modelBuilder.h = 379552902694916887L;
        d_2.a userSophroEntity = modelBuilder.a("UserSophro");
        userSophroEntity.a(19, 1783706669938365794L);
        // This pair must match the highest-numbered property, gender (8). Each entity's b call
        // follows the same rule: Resource and Partner pass the pairs of position (8) and pictoPath
        // (11).
        userSophroEntity.b(8, 8307590066533480453L);
        userSophroEntity.a(1);
        d_2.b_2 userSophroId = userSophroEntity.a("id", 6);
        userSophroId.a(1, 7792044038944402079L);
        userSophroId.a();
        userSophroId.g = 131;
        d_2.b_2 userSophroPremium = userSophroEntity.a("premium", 1);
        userSophroPremium.a(2, 8880715855277537130L);
        userSophroPremium.a();
        userSophroPremium.g = 2;
        userSophroEntity.a("startPremium", 9).a(3, 7572155184101787896L);
        userSophroEntity.a("endPremium", 9).a(4, 1245923442091747203L);
        userSophroEntity.a("email", 9).a(5, 2149335345490887219L);
        userSophroEntity.a("firstname", 9).a(6, 105801923716550272L);
        userSophroEntity.a("lastname", 9).a(7, 1425190175772961680L);
        userSophroEntity.a("gender", 9).a(8, 8307590066533480453L);
        userSophroEntity.c();
        d_2.a resourceEntity = modelBuilder.a("Resource");
        resourceEntity.a(18, 204511886442213869L);
        resourceEntity.b(8, 7055268521177406966L);
        resourceEntity.a(1);
        d_2.b_2 resourceId = resourceEntity.a("id", 6);
        resourceId.a(1, 7608348777060273856L);
        resourceId.a();
        resourceId.g = 131;
        resourceEntity.a("name", 9).a(2, 5895073245544678025L);
        resourceEntity.a("description", 9).a(3, 3579881240403412116L);
        resourceEntity.a("path", 9).a(4, 3035064494022061498L);
        resourceEntity.a("pictoPath", 9).a(5, 3318025689965476963L);
        d_2.b_2 resourcePremium = resourceEntity.a("premium", 1);
        resourcePremium.a(6, 6028910681190458708L);
        resourcePremium.a();
        resourcePremium.g = 2;
        resourceEntity.a("type", 9).a(7, 3417134130705541373L);
        d_2.b_2 resourcePosition = resourceEntity.a("position", 5);
        resourcePosition.a(8, 7055268521177406966L);
        resourcePosition.a();
        resourcePosition.g = 4;
        resourceEntity.c();
        d_2.a partnerEntity = modelBuilder.a("Partner");
        partnerEntity.a(12, 227396685567592724L);
        partnerEntity.b(11, 2806186245579120577L);
        partnerEntity.a(1);
        d_2.b_2 partnerId = partnerEntity.a("id", 6);
        partnerId.a(1, 5146170514246682748L);
        partnerId.a();
        partnerId.g = 131;
        partnerEntity.a("name", 9).a(6, 5311880583253684296L);
        partnerEntity.a("path", 9).a(7, 516852023573871539L);
        partnerEntity.a("pictoPath", 9).a(11, 2806186245579120577L);
        d_2.b_2 partnerWeight = partnerEntity.a("weight", 5);
        partnerWeight.a(8, 4542394386297382002L);
        partnerWeight.a();
        partnerWeight.g = 4;
        partnerEntity.a("link", 9).a(9, 8502344040561801615L);
        partnerEntity.a("description", 9).a(10, 5434359375685906086L);
        partnerEntity.c();
        d_2.a themeEntity = modelBuilder.a("Theme");
        themeEntity.a(17, 41230281985818586L);
        themeEntity.b(5, 8900277346383724022L);
        themeEntity.a(1);
        d_2.b_2 themeId = themeEntity.a("id", 6);
        themeId.a(1, 3806238354367152669L);
        themeId.a();
        themeId.g = 131;
        themeEntity.a("name", 9).a(2, 4754802070239674087L);
        themeEntity.a("description", 9).a(3, 223465013057884962L);
        themeEntity.a("path", 9).a(4, 7240203256848002391L);
        d_2.b_2 themePosition = themeEntity.a("position", 5);
        themePosition.a(5, 8900277346383724022L);
        themePosition.a();
        themePosition.g = 4;
        themeEntity.c();
        d_2.a tokenEntity = modelBuilder.a("DMToken");
        tokenEntity.a(15, 410741837655501491L);
        tokenEntity.b(3, 3426577459711292510L);
        tokenEntity.a(1);
        d_2.b_2 tokenId = tokenEntity.a("id", 6);
        tokenId.a(1, 596149003684019940L);
        tokenId.a();
        tokenId.g = 131;
        d_2.b_2 tokenCustomerId = tokenEntity.a("customer_id", 6);
        tokenCustomerId.a(2, 691708680636360696L);
        tokenCustomerId.a();
        tokenCustomerId.g = 2;
        tokenEntity.a("token", 9).a(3, 3426577459711292510L);
        tokenEntity.c();

        // Serializes the model into a byte array
        int nameOffset = modelBuilder.a.a("default");
        // The name string and the entity vector are built before the table is started, because
        // FlatBuffers cannot create objects while a table is open.
        int entitiesOffset = modelBuilder.a(modelBuilder.b);
        a.a(modelBuilder.a);
        modelBuilder.a.b(1, nameOffset, 0);
        modelBuilder.a.a(0, (int) 2L, 0);
        d.d.c.a versionBuilder = modelBuilder.a;
        boolean builderFlag = versionBuilder.l;
        versionBuilder.a(8, 0);
        versionBuilder.a(1L);
        versionBuilder.d_4[2] = versionBuilder.d();
        modelBuilder.a.b(3, entitiesOffset, 0);
        Integer lastEntityId = modelBuilder.c_4;
        // The fields are boxed Integers, so each pair is written only when set. All three are set
        // above.
        if (lastEntityId != null) {
            int idUidOffset = w.a(modelBuilder.a, lastEntityId.intValue(), modelBuilder.d.longValue());
            modelBuilder.a.c(4, idUidOffset, 0);
        }
        Integer lastIndexId = modelBuilder.e;
        if (lastIndexId != null) {
            int idUidOffset = w.a(modelBuilder.a, lastIndexId.intValue(), modelBuilder.f.longValue());
            modelBuilder.a.c(5, idUidOffset, 0);
        }
        Integer lastRelationId = modelBuilder.g_4;
        if (lastRelationId != null) {
            int idUidOffset = w.a(modelBuilder.a, lastRelationId.intValue(), modelBuilder.h.longValue());
            modelBuilder.a.c(7, idUidOffset, 0);
        }
        int modelOffset = modelBuilder.a.a();
        d.d.c.a finishingBuilder = modelBuilder.a;
        // Pads the buffer, writes the root offset and flags the builder as finished. The assertion
        // below throws unless g is true.
        finishingBuilder.a(finishingBuilder.c, 4);
        finishingBuilder.b(modelOffset);
        ((Buffer) finishingBuilder.a_4).position(finishingBuilder.b);
        finishingBuilder.g = true;
        d.d.c.a finishedBuilder = modelBuilder.a;
        int start = finishedBuilder.b;
        // The builder fills its buffer from the end, so the data runs from b to capacity. For
        // example, capacity 1024 and b 700 give a 324-byte model.
        int size = finishedBuilder.a_4.capacity() - finishedBuilder.b;
        if (!finishedBuilder.g) {
            throw new AssertionError("FlatBuffers: you can only access the serialized buffer after it has been finished by FlatBufferBuilder.finish().");
        }
        byte[] model = new byte[size];
        ((Buffer) finishedBuilder.a_4).position(start);
        finishedBuilder.a_4.get(model);

        b_2 storeBuilder = new b_2(model);
        // Registers one table per entity declared in the model above.
        storeBuilder.m.add(UserSophroTable.INSTANCE);
        storeBuilder.m.add(ResourceTable.INSTANCE);
        storeBuilder.m.add(PartnerTable.INSTANCE);
        storeBuilder.m.add(ThemeTable.INSTANCE);
        storeBuilder.m.add(TokenTable.INSTANCE);

        // Attaches the Android context and places the store in the "objectbox" folder of the files dir
        Object context;
        try {
            // Any failure here is rethrown unchecked, which aborts onCreate.
            context = getClass().getMethod("getApplicationContext").invoke(this);
        } catch (Exception e) {
            throw new RuntimeException("context must be a valid Android Context", e);
        }
        storeBuilder.c = context;
        File filesDir;
        try {
            Method method = getClass().getMethod("getFilesDir");
            filesDir = (File) method.invoke(this);
            if (filesDir == null) {
                // A null result gets exactly one retry. A second null ends in the
                // IllegalStateException below.
                System.err.println("getFilesDir() returned null - retrying once...");
                filesDir = (File) method.invoke(this);
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not init with given Android context (must be sub class of android.content.Context)",
                    e);
        }
        if (filesDir == null) {
            throw new IllegalStateException("Android files dir is null");
        }
        if (!filesDir.exists()) {
            throw new IllegalStateException("Android files dir does not exist");
        }
        File baseDir = new File(filesDir, "objectbox");
        if (!baseDir.exists()) {
            // mkdir creates only this last level, so filesDir must already exist, as checked
            // above. Existence is rechecked instead of trusting mkdir's result, so a directory
            // that appeared meanwhile still passes.
            baseDir.mkdir();
            if (!baseDir.exists()) {
                throw new RuntimeException("Could not init Android base dir at " + baseDir.getAbsolutePath());
            }
        }
        // Rejects a plain file that already sits at this path.
        if (!baseDir.isDirectory()) {
            throw new RuntimeException("Android base dir is not a dir: " + baseDir.getAbsolutePath());
        }
        storeBuilder.e = baseDir;
        // Runs only when no store file was set. Because e was just assigned, the file always lands
        // under baseDir.
        if (storeBuilder.b == null) {
            storeBuilder.f = b_2.a(storeBuilder.f);
            File dir = storeBuilder.e;
            String name = b_2.a(storeBuilder.f);
            storeBuilder.b = dir != null ? new File(dir, name) : new File(name);
        }
        // StoreProvider.instance stays unset if opening the store throws.
        BoxStore store = new BoxStore(storeBuilder);
        StoreProvider.instance = new StoreProvider(store);
    }
}
