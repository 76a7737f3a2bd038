/*
 * Tests RegisterActivity's form: checks happen on the device in a fixed order and clear the
 * password fields after some failures, a refused email leaves the form as it was, and a successful
 * registration opens ActivateActivity. form builds a new activity with the given email and
 * passwords, fixed first and last names, and the female gender checked. text reads a field back as
 * a string.
 */
package fr.tallatro.rdvsophro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    /**
     * Each call builds a new activity, so every case below starts from a fresh form.
     */
    RegisterActivity form(String email, String password, String confirmation) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((TextView) activity.findViewById(R.id.email)).setText(email);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        ((TextView) activity.findViewById(R.id.confirmation)).setText(confirmation);
        ((TextView) activity.findViewById(R.id.firstname)).setText("Anne");
        ((TextView) activity.findViewById(R.id.lastname)).setText("Martin");
        activity.femaleRadio.setChecked(true);
        return activity;
    }

    static String text(RegisterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registeringOpensActivationAndFinishes() throws Exception {
        RegisterActivity activity = form("anne@example.com", "secret1", "secret1");
        activity.next(null);
        // The screen closes once the server has accepted the registration.
        await(activity::isFinishing);
        // ActivateActivity is started so that the user can enter the mailed code.
        assertEquals(ActivateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An activation code exists on the server, so the account was created.
        assertNotNull(server.activationCode("anne@example.com"));
    }

    @Test
    public void checksRunInOrderAndClearThePasswords() {
        RegisterActivity activity = form("anne@", "secret1", "other12");
        // The email is checked first, so a bad email is reported even though the passwords also
        // differ.
        activity.register(null);
        assertEquals("Veuillez entrer une adresse email valide", ShadowToast.getTextOfLatestToast());
        // After the email check fails, the passwords are left as entered.
        assertEquals("secret1", text(activity, R.id.password));

        activity = form("anne@example.com", "secret1", "other12");
        activity.register(null);
        assertEquals("Vos mots de passe sont différents", ShadowToast.getTextOfLatestToast());
        // Passwords that differ clear both fields.
        assertEquals("", text(activity, R.id.password) + text(activity, R.id.confirmation));

        activity = form("anne@example.com", "short", "short");
        activity.register(null);
        // A five-character password is below the six-character minimum.
        assertEquals("Votre mot de passe doit contenir au moins 6 caractères", ShadowToast.getTextOfLatestToast());
        // This failure also clears both fields.
        assertEquals("", text(activity, R.id.password) + text(activity, R.id.confirmation));
        // None of the failed checks reached the server, so no activation code was made.
        assertNull(server.activationCode("anne@example.com"));
    }

    @Test
    public void aTakenEmailKeepsTheForm() throws Exception {
        createUser("anne@example.com", "secret1");
        RegisterActivity activity = form("anne@example.com", "secret2", "secret2");
        activity.register(null);
        // A refused registration is found by waiting for the loader to be removed.
        await(() -> !activity.rootFragment.isAdded());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The password is kept, and the server's error message is shown as a toast.
        assertEquals("secret2", text(activity, R.id.password));
        assertEquals("Cette adresse email est déjà utilisée", ShadowToast.getTextOfLatestToast());
    }
}
