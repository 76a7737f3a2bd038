/*
 * Tests the app's start-up state: the database store held by StoreHolder, token storage and logout
 * through the shared repository, and full paths built from stored relative paths. A box write made
 * right after a read transaction is checked to be committed, and LoginActivity is checked to
 * inflate its views. Every test relies on AppTest having started a new server, pointed the
 * repository at it and cleared the cached user before it runs.
 */
package fr.tallatro.rdvsophro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import app.auth.StoreHolder;

import fr.tallatro.api.DMToken;
import fr.tallatro.rdvsophro.model.Partner;
import fr.tallatro.rdvsophro.model.Resource;
import fr.tallatro.rdvsophro.model.Theme;

import io.objectbox.BoxStore;
import io.objectbox.EntityBox;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppBootTest extends AppTest {

    @Test
    public void appOpensStoreAndKeepsTheToken() {
        // The store must already be open here, since the token calls below read and write through
        // it.
        assertNotNull(StoreHolder.instance.store);
        // The repository starts each test with no token, so anything found later was written by
        // this test.
        assertNull(repository.getToken());
        DMToken token = new DMToken();
        token.token = "abc";
        repository.saveToken(token);
        DMToken other = new DMToken();
        other.token = "def";
        other.customer_id = 42L;
        // Saving a second token replaces the first, so getToken returns the later value.
        repository.saveToken(other);
        assertEquals("def", repository.getToken().getToken());
        assertEquals(42L, (long) repository.getToken().getCustomerId());
        // The customer id 42 is not reused as the entity id, so the token keeps its own store key.
        assertNotEquals(Long.valueOf(42), repository.getToken().id);
        // Both callbacks are empty because the test only checks afterwards that logout cleared the
        // stored token.
        repository.logout(new app.account.ResultCallback() {
            public void onSuccess(Object data) { }
            public void onError(String message) { }
        });
        assertNull(repository.getToken());
    }

    @Test
    public void aWriteAfterATransactionOnTheSameBoxIsCommitted() {
        DMToken token = new DMToken();
        token.token = "abc";
        repository.saveToken(token);
        // This box is built directly on the shared store, apart from the repository.
        EntityBox<DMToken> box = new EntityBox<>(StoreHolder.instance.store, DMToken.class);
        // A read-only transaction runs first, so the removeAll on the next line happens outside
        // any transaction on the same box.
        StoreHolder.instance.store.runInTx(box::getAll);
        box.removeAll();
        // Getting null proves the removal outside the transaction was committed and seen by the
        // repository.
        assertNull(repository.getToken());
    }

    @Test
    public void storedContentKeepsItsPaths() {
        BoxStore store = StoreHolder.instance.store;
        Theme theme = new Theme();
        theme.setPath("images/themes/sommeil.png");
        store.boxFor(Theme.class).put(theme);
        // The full path is the API host put before the stored relative path, and it survives a put
        // and get round trip.
        assertEquals("https://api.booking.example/images/themes/sommeil.png", store.boxFor(Theme.class).get(theme.getId()).getFullPath());
        Partner partner = new Partner();
        partner.setPath("images/partners/zen.png");
        partner.setPictoPath("images/pictos/zen.png");
        store.boxFor(Partner.class).put(partner);
        Partner storedPartner = store.boxFor(Partner.class).get(partner.getId());
        assertEquals("https://api.booking.example/images/partners/zen.png", storedPartner.getFullPath());
        // A partner builds its picto's full path from pictoPath in the same way as its main image.
        assertEquals("https://api.booking.example/images/pictos/zen.png", storedPartner.getFullPictoPath());
        Resource resource = new Resource();
        resource.setPath("audio/sommeil-1.mp3");
        store.boxFor(Resource.class).put(resource);
        Resource storedResource = store.boxFor(Resource.class).get(resource.getId());
        assertEquals("https://api.booking.example/audio/sommeil-1.mp3", storedResource.getFullPath());
        // A resource saved with only a path keeps a null picto path.
        assertNull(storedResource.pictoPath);
    }

    @Test
    public void loginActivityStartsWithItsViews() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText email = activity.findViewById(R.id.email);
        assertNotNull(email);
        assertNotNull(activity.findViewById(R.id.password));
        // setupActivity runs the whole create, start and resume sequence, so these views and the
        // fragment frame exist right after it.
        assertNotNull(activity.contentFrame);
    }
}
