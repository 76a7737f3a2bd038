/*
 * Drives MainActivity and UpdatePasswordActivity: the navigation header in anonymous,
 * expired-premium and active-premium states, and editing the profile fragment. It also covers the
 * password change, the logout asked for on back at the root, and how repository.extractError maps
 * error bodies to messages. The header is read through header(), and premium windows are set on
 * the server with inDays dates relative to now. Most tests first create an account and log it in
 * through AppTest, then rebuild or refresh the activity so that it reads the new repository.user.
 */
package fr.tallatro.rdvsophro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.profile.ProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

public class MainScreenTest extends AppTest {

    static String header(MainActivity activity, int id) {
        // Reads a text view from the navigation drawer's first header view.
        return ((TextView) activity.navigationView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    static String inDays(int days) {
        // Shifts the current time by days of 86400000 ms each, so negative days give past dates,
        // and formats it in the local time zone with the server's date pattern.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    @Test
    public void headerShowsTheUserAndPremiumOnlyWhileAhead() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no logged-in user, the header shows the welcome text and the tagline.
        assertEquals("Bienvenue sur \nRendez-vous Sophro", header(activity, R.id.name));
        assertEquals("La clé du bien-être", header(activity, R.id.premium));

        createUser("anne@example.com", "secret1");
        // This premium window ended a day ago, so it has expired.
        server.grantPremium("anne@example.com", inDays(-30), inDays(-1));
        loginAs("anne@example.com", "secret1");
        // A new activity is built so that the header is filled from the logged-in user when the
        // activity is created.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("anne@example.com", header(activity, R.id.email));
        assertEquals("Anne Martin", header(activity, R.id.name));
        // An expired premium leaves the premium line empty.
        assertEquals("", header(activity, R.id.premium));

        String end = inDays(30);
        server.grantPremium("anne@example.com", inDays(-1), end);
        // Logging in again brings back the user with the new premium end, but the existing
        // activity only shows it after updateNavHeader.
        loginAs("anne@example.com", "secret1");
        activity.updateNavHeader();
        // The expected text reorders the yyyy-MM-dd start of end: characters 8 to 10 are the day,
        // 5 to 7 the month and 0 to 4 the year, giving day/month/year.
        assertEquals("Premium jusqu'au " + end.substring(8, 10) + "/" + end.substring(5, 7) + "/" + end.substring(0, 4),
                header(activity, R.id.premium));
    }

    @Test
    public void profileSavesTheNamesAndReturns() throws Exception {
        createUser("anne@example.com", "secret1");
        loginAs("anne@example.com", "secret1");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Clicking the name in the header opens the profile fragment in the main frame.
        activity.navigationView.getHeaderView(0).findViewById(R.id.name).performClick();
        // The fragment transaction only runs once the looper is drained.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View profile = activity.fragmentManager.findFragmentById(R.id.activity_main_frame_layout).getView();
        assertTrue(activity.fragmentManager.findFragmentById(R.id.activity_main_frame_layout) instanceof ProfileFragment);
        assertEquals("Anne", ((TextView) profile.findViewById(R.id.firstname)).getText().toString());
        // The F gender given by createUser appears as the checked F radio button.
        assertTrue(((android.widget.RadioButton) profile.findViewById(R.id.genderF)).isChecked());

        ((TextView) profile.findViewById(R.id.firstname)).setText("Léa");
        ((android.widget.RadioButton) profile.findViewById(R.id.genderH)).setChecked(true);
        profile.findViewById(R.id.save_button).performClick();
        // Saving waits until the back stack holds exactly one entry.
        await(() -> activity.fragmentManager.getBackStackEntryCount() == 1);
        assertEquals("Léa Martin", header(activity, R.id.name));
        assertEquals("H", repository.user.getGender());
        // Clearing the cached user and logging in again shows that the new first name came from
        // the server and not only from the local copy.
        repository.user = null;
        loginAs("anne@example.com", "secret1");
        assertEquals("Léa", repository.user.getFirstname());

        // Clicking the email in the header also opens the profile.
        activity.navigationView.getHeaderView(0).findViewById(R.id.email).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.fragmentManager.findFragmentById(R.id.activity_main_frame_layout).getView().findViewById(R.id.change_pwd).performClick();
        // The change-password button starts UpdatePasswordActivity.
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Leaving the profile before the answer comes: the answer still updates the user.
        activity.navigationView.getHeaderView(0).findViewById(R.id.name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        profile = activity.fragmentManager.findFragmentById(R.id.activity_main_frame_layout).getView();
        ((TextView) profile.findViewById(R.id.lastname)).setText("Petit");
        profile.findViewById(R.id.save_button).performClick();
        // Going back before the save's answer arrives removes the profile from the screen.
        activity.onBackPressed();
        // The user is still updated once the answer arrives.
        await(() -> "Petit".equals(repository.user.getLastname()));
    }

    @Test
    public void changingThePasswordChecksItThenTheNewOneLogsIn() throws Exception {
        createUser("anne@example.com", "secret1");
        loginAs("anne@example.com", "secret1");
        UpdatePasswordActivity activity = Robolectric.setupActivity(UpdatePasswordActivity.class);
        TextView password = activity.findViewById(R.id.password);
        TextView confirm = activity.findViewById(R.id.passwordConfirm);
        password.setText("newpass1");
        confirm.setText("newpass2");
        // Passwords that differ are rejected with a toast.
        activity.update(null);
        password.setText("short");
        confirm.setText("short");
        // A password shorter than the minimum is rejected with a second toast.
        activity.update(null);
        assertEquals(2, ShadowToast.shownToastCount());
        // No loader was added, so neither failed check sent a request.
        assertFalse(activity.rootFragment.isAdded());

        password.setText("newpass1");
        confirm.setText("newpass1");
        activity.update(null);
        // A valid, matching password finishes the screen once the server accepts it.
        await(activity::isFinishing);
        assertEquals("Mot de passe modifié", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows that the server stored it.
        loginAs("anne@example.com", "newpass1");
    }

    @Test
    public void backAtTheRootAsksBeforeLoggingOut() throws Exception {
        MainActivity anonymous = Robolectric.setupActivity(MainActivity.class);
        anonymous.onBackPressed();
        // With no logged-in user, back at the root finishes at once without asking.
        assertTrue(anonymous.isFinishing());

        createUser("anne@example.com", "secret1");
        loginAs("anne@example.com", "secret1");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // For a logged-in user, back only shows a confirmation dialog and the activity stays open.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(repository.getToken());
        // Confirming logs out: the token and cached user are cleared and the activity finishes.
        assertNull(repository.user);
    }

    @Test
    public void serverErrorsMapToTheirString() {
        MediaType json = MediaType.parse("application/json");
        assertEquals("Code d'activation invalide", repository.extractError(
                Response.error(400, ResponseBody.create(json, "{\"detail\":\"INVALID_CODE\"}"))));
        assertEquals("Une erreur est survenue", repository.extractError(
                Response.error(400, ResponseBody.create(json, "{\"detail\":\"NO_SUCH_KEY\"}"))));
        assertEquals("Une erreur est survenue", repository.extractError(
                Response.error(500, ResponseBody.create(json, "oops"))));
    }
}
