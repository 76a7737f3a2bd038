/*
 * Tests PayActivity's two-step checkout: a logged-in user skips step one, while a guest must fill
 * email and names correctly first. Once the step is passed, a payment intent is requested from the
 * server, its client secret is kept as paymentId, and step two is shown with a link to the terms.
 * fill enters step one and presses next, and assertOneUnpaidIntent checks the server's record
 * against the screen. A failed request only removes the loader.
 */
package fr.tallatro.rdvsophro;

import static fr.tallatro.rdvsophro.ThemesTest.nextStarted;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.*;
import android.widget.EditText;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTest {

    static void fill(PayActivity activity, String email, String firstname, String lastname) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.firstname)).setText(firstname);
        ((EditText) activity.findViewById(R.id.lastname)).setText(lastname);
        // Pressing next runs the checks on step one and, if they pass, sends the payment request.
        activity.findViewById(R.id.nextButton).performClick();
    }

    void assertOneUnpaidIntent(PayActivity activity, String email) {
        List<JsonObject> intents = server.paymentIntents();
        // Exactly one intent was created, so the request was not sent twice.
        assertEquals(1, intents.size());
        assertEquals(email, intents.get(0).get("email").getAsString());
        assertEquals("requires_payment_method", intents.get(0).get("status").getAsString());
        // The client secret returned by the server is what the activity keeps as paymentId.
        assertEquals(intents.get(0).get("clientSecret").getAsString(), activity.paymentId);
        assertEquals(View.VISIBLE, activity.checkoutStep2.getVisibility());
        assertFalse(activity.rootFragment.isAdded());
    }

    @Test
    public void loggedInUserGetsPaymentIntentAtOnce() throws Exception {
        createUser("anne@example.com", "Secret123!");
        loginAs("anne@example.com", "Secret123!");
        PayActivity activity = Robolectric.setupActivity(PayActivity.class);
        // A logged-in user never sees step one, and the request starts at once.
        assertEquals(View.INVISIBLE, activity.checkoutStep1.getVisibility());
        await(() -> activity.paymentId != null);
        assertOneUnpaidIntent(activity, "anne@example.com");
    }

    @Test
    public void guestFillsStepOneBeforeTheIntentAndCanReadTerms() throws Exception {
        PayActivity activity = Robolectric.setupActivity(PayActivity.class);
        assertEquals(View.VISIBLE, activity.checkoutStep1.getVisibility());
        assertEquals(View.INVISIBLE, activity.checkoutStep2.getVisibility());
        // An email with no top-level domain is rejected.
        fill(activity, "jean@example", "Jean", "Dupont");
        // An empty last name is rejected too.
        fill(activity, "jean@example.com", "Jean", "");
        assertEquals("Merci de renseigner tous les champs correctement", ShadowToast.getTextOfLatestToast());
        // Both attempts toasted and step one stayed visible.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.checkoutStep1.getVisibility());

        fill(activity, "jean@example.com", "Jean", "Dupont");
        // A valid form hides step one at once, before the answer arrives.
        assertEquals(View.INVISIBLE, activity.checkoutStep1.getVisibility());
        await(() -> activity.paymentId != null);
        assertOneUnpaidIntent(activity, "jean@example.com");

        ((ViewGroup) activity.checkoutStep2).getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://booking.example/cgv", intent.getDataString());
    }

    @Test
    public void failedPaymentRequestDropsLoaderWithoutPaymentId() throws Exception {
        // The server is stopped before the screen is built, so the payment request fails.
        server.shutdown();
        PayActivity activity = Robolectric.setupActivity(PayActivity.class);
        fill(activity, "jean@example.com", "Jean", "Dupont");
        await(() -> !activity.rootFragment.isAdded());
        // The loader is removed and paymentId stays null.
        assertNull(activity.paymentId);
    }
}
