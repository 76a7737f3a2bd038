/*
 * Base class for the app's Robolectric tests. Before each test it starts a new server, sends the
 * repository's API address to it, registers Picasso's content provider and clears the cached user;
 * after each test it shuts the server down. await drives the main looper so that callbacks posted
 * by network answers run on the test thread. createUser and loginAs build on await to reach an
 * active, logged-in account through the same calls the screens make, and subclasses share the
 * public server and repository fields.
 */
package fr.tallatro.rdvsophro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.ResultCallback;
import app.account.SophroRepository;
import app.account.UserCallback;

import com.squareup.picasso.PicassoProvider;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.SophroServer;

/**
 * Each test runs the app against a fresh stand-in backend.
 */
@RunWith(SophroRunner.class)
public abstract class AppTest {
    public SophroServer server;
    public SophroRepository repository;

    @Before
    public void startBackend() throws Exception {
        server = SophroServer.start();
        // apiUrl is static, so each test overwrites the address left from the previous test's
        // server before any request is made.
        SophroRepository.apiUrl = server.url();
        // Picasso gets its context from this provider, and Robolectric does not start providers
        // unless asked.
        Robolectric.setupContentProvider(PicassoProvider.class, "fr.tallatro.rdvsophro.com.squareup.picasso");
        repository = SophroRepository.RepositoryHolder.instance;
        // The repository is one shared instance for the whole run, so a user left over from an
        // earlier test is dropped here.
        repository.user = null;
    }

    @After
    public void stopBackend() {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, as answers come back from the backend. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The 10 s deadline is measured in wall-clock time, because network answers arrive on
        // other threads and not on the paused looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task already posted to the main looper, including the Retrofit callbacks
            // that are delivered there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once the deadline passes while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short sleep gives the network thread time to post its next answer before the
            // looper is drained again.
            Thread.sleep(10);
        }
    }

    /** An active account made through the app's own register and confirm calls. */
    public void createUser(String email, String password) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] done = new boolean[1];
        repository.register(email, password, password, "Anne", "Martin", "F", new ResultCallback() {
            public void onSuccess(Object data) { done[0] = true; }
            // The throw happens inside idle() on the test thread, so a refused registration fails
            // the test at once.
            public void onError(String message) { throw new AssertionError(message); }
        });
        await(() -> done[0]);
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        // The activation code is read straight from the server instead of from a mail.
        map.put("code", server.activationCode(email));
        // Confirmation runs synchronously through the API, without opening a screen.
        assertTrue(repository.getApi().confirmUserSophro(map).execute().isSuccessful());
    }

    /** Logs in and fetches the user as LoginActivity does. */
    public void loginAs(String email, String password) throws Exception {
        boolean[] done = new boolean[1];
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Object data) { done[0] = true; }
            public void onError(String message) { throw new AssertionError(message); }
        };
        repository.login(email, password, new ResultCallback() {
            public void onSuccess(Object data) {
                // Only after login succeeds is the user fetched, and the outer callback fires once
                // UserCallback has stored that user, so loginAs returns with repository.user
                // filled.
                repository.getApi().getUserSophro(repository.getSophroId()).enqueue(new UserCallback(repository, callback));
            }
            public void onError(String message) { throw new AssertionError(message); }
        });
        await(() -> done[0]);
    }
}
