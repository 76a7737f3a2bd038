/*
 * Drives LoginActivity and ActivateActivity: good and bad credentials, input checks that show a
 * toast before any request, the lost-password dialog, and activation with the code the server
 * made. fill creates a new activity with the email and password fields set. Tests that need the
 * server first create an account through AppTest. They then wait on the looper for the started
 * screen, for the loader fragment to be removed, or for a toast.
 */
package fr.tallatro.rdvsophro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Every call builds a new activity, so earlier instances stay around but are no longer the one
     * being driven.
     */
    LoginActivity fill(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        return activity;
    }

    @Test
    public void goodCredentialsStoreTheTokenAndOpenMain() throws Exception {
        createUser("anne@example.com", "secret1");
        LoginActivity activity = fill("anne@example.com", "secret1");
        // null stands for the clicked View, which login does not need here.
        activity.login(null);
        // The next activity is only started after both the login and the user fetch have answered.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("anne@example.com", repository.user.getEmail());
        // The sophro id saved by login is the user's numeric id written as a string.
        assertEquals(String.valueOf(repository.user.getId()), repository.getSophroId());
        // The loader fragment is removed once the answers are in.
        assertTrue(!activity.rootFragment.isAdded());
    }

    @Test
    public void incompleteOrRefusedCredentialsStay() throws Exception {
        createUser("anne@example.com", "secret1");
        LoginActivity activity = fill("anne@example.com", "");
        // An empty password is rejected with a toast, and no request is sent.
        activity.login(null);
        assertEquals("Merci de compléter email et mot de passe", ShadowToast.getTextOfLatestToast());
        fill("anne@", "secret1").login(null);
        // An email with no domain is also rejected by a toast, making two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());

        activity = fill("anne@example.com", "wrong12");
        activity.login(null);
        LoginActivity refused = activity;
        // A refused login opens no screen, so its end is found by waiting for the loader to be
        // removed.
        await(() -> !refused.rootFragment.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No token is stored when the server refuses the credentials.
        assertNull(repository.getToken());
    }

    @Test
    public void lostPasswordSendsTheResetFromTheDialog() throws Exception {
        createUser("anne@example.com", "secret1");
        LoginActivity activity = fill("anne@example.com", "");
        // The empty password does not matter here, because the reset only uses the email field.
        activity.lostPassword(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the dialog's positive button sends the reset request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Votre demande a été envoyé. Vérifiez vos emails".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the email of each reset request in the order it arrives.
        assertEquals("anne@example.com", server.resetRequests().get(0));

        fill("anne", "").lostPassword(null);
        // An email with no domain is rejected by a toast before any dialog opens.
        assertEquals("Merci de renseigner votre email", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the first one, which proves no second dialog was shown.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void activationWithTheMailedCodeFinishes() throws Exception {
        boolean[] sent = new boolean[1];
        // The account is registered through the repository directly, so the activation screen is
        // the only screen involved.
        repository.register("anne@example.com", "secret1", "secret1", "Anne", "Martin", "F", new app.account.ResultCallback() {
            public void onSuccess(Object data) { sent[0] = true; }
            public void onError(String message) { }
        });
        await(() -> sent[0]);
        ActivateActivity activity = Robolectric.setupActivity(ActivateActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText("anne@example.com");
        activity.active(null);
        // With the code field empty, a toast is shown and no request is sent.
        assertEquals("Merci de compléter email et code d'activation", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.code)).setText("000000".equals(server.activationCode("anne@example.com")) ? "111111" : "000000");
        activity.active(null);
        await(() -> !activity.rootFragment.isAdded());
        // A wrong code removes the loader but keeps the screen open.
        assertTrue(!activity.isFinishing());

        ((EditText) activity.findViewById(R.id.code)).setText(server.activationCode("anne@example.com"));
        activity.active(null);
        // The right code makes the screen finish once the server accepts it.
        await(activity::isFinishing);
        // A successful login afterwards shows that the account is active.
        loginAs("anne@example.com", "secret1");
    }
}
