/*
 * Tests ResourcesActivity and the screens it opens. The theme screen reads the theme from a JSON
 * extra, lists its resources in order, shows audio and card rows with different layouts, and
 * starts AudioActivity or CardActivity with the resource as JSON. The audio tests register a media
 * file with ShadowMediaPlayer and move looper time forward to check preparation, progress, pause,
 * resume, the end and a failed open. The card test checks the image and partner logo. sommeil
 * opens theme 1 and waits for its three rows, and started clicks a row and checks the intent it
 * starts.
 */
package fr.tallatro.rdvsophro;

import static fr.tallatro.rdvsophro.ThemesTest.nextStarted;
import static fr.tallatro.rdvsophro.ThemesTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;
import com.google.gson.Gson;
import fr.tallatro.rdvsophro.model.*;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public class ResourcesTest extends AppTest {

    /** The screen of theme "Sommeil" (id 1), opened as the start button does, once its rows are in. */
    ResourcesActivity sommeil() throws Exception {
        Theme theme = new Theme();
        theme.setId(1L);
        theme.setName("Sommeil");
        theme.setDescription("Retrouver un sommeil réparateur");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourcesActivity.class)
                .putExtra("theme", new Gson().toJson(theme));
        ResourcesActivity activity = Robolectric.buildActivity(ResourcesActivity.class, intent).setup().get();
        // recyclerView may still be null right after setup, so the wait checks it before counting
        // rows.
        await(() -> activity.recyclerView != null && activity.recyclerView.getChildCount() == 3);
        return activity;
    }

    /** The intent a click on that row starts, checked to carry that resource for that screen. */
    static Intent started(View row, Class<?> screen, long resourceId) {
        row.performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The resource travels as JSON in the "resource" extra, and its id shows which row was
        // clicked.
        assertEquals(resourceId, (long) new Gson().fromJson(intent.getStringExtra("resource"), Resource.class).getId());
        return intent;
    }

    @Test
    public void themeResourcesAreListedByPositionAndOpenTheirScreen() throws Exception {
        ResourcesActivity activity = sommeil();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("Sommeil", text(root, R.id.titre));
        assertEquals("Retrouver un sommeil réparateur", text(root, R.id.description));
        String[] names = {"Voyage nocturne", "Détente du soir", "Rituel du coucher"};
        // The resources list follows their position order.
        for (int i = 0; i < 3; i++) assertEquals(names[i], activity.resources.get(i).getName());

        // Row 0 is an audio resource, and row 2 is an image shown as a card.
        View audio = activity.recyclerView.getChildAt(0), image = activity.recyclerView.getChildAt(2);
        assertEquals("Voyage nocturne", text(audio, R.id.titre));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.resLayout).getVisibility());
        // Audio rows show resLayout and hide the card layout.
        assertEquals(View.GONE, audio.findViewById(R.id.resLayoutCard).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.resLayout).getVisibility());
        // Card rows do the opposite.
        assertEquals(View.VISIBLE, image.findViewById(R.id.resLayoutCard).getVisibility());
        started(audio, AudioActivity.class, 3);
        // The audio row carries resource 3 and the card row resource 2.
        started(image, CardActivity.class, 2);
        Resource video = new Resource();
        video.setType("Video");
        activity.onResourceClick(video);
        // A resource of type Video starts no screen.
        assertNull(nextStarted());
    }

    @Test
    public void audioPlaysPausesAndClosesAtTheEnd() throws Exception {
        Intent intent = started(sommeil().recyclerView.getChildAt(0), AudioActivity.class, 3);
        String url = new Gson().fromJson(intent.getStringExtra("resource"), Resource.class).getFullPath();
        // The media at this URL lasts 180000 ms (3 minutes) and takes 500 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 500));
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class, intent).setup();
        AudioActivity activity = controller.get();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("Voyage nocturne", text(root, R.id.titre));
        assertEquals("Visualisation pour s'endormir", text(root, R.id.description));
        // The loader stays while the player prepares.
        assertTrue(activity.rootFragment.isAdded());
        await(() -> activity.partner != null);

        // After the 500 ms preparation, playback starts, the loader goes and the end label shows
        // the total length, 03:00.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("03:00", text(root, R.id.end));
        assertTrue(activity.player.isPlaying());
        assertFalse(activity.rootFragment.isAdded());
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        // 45 s into 180 s is 25 % of the seek bar.
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals("00:45", text(root, R.id.start));

        Button pause = activity.findViewById(R.id.pauseButton);
        pause.performClick();
        assertFalse(activity.player.isPlaying());
        // Pausing stops the player and turns the button into play.
        assertEquals(activity.getString(R.string.play), pause.getText().toString());
        // These 3 s are spent paused, so they are not counted as elapsed time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        pause.performClick();
        assertTrue(activity.player.isPlaying());
        assertEquals(activity.getString(R.string.pause), pause.getText().toString());
        // After the resume, elapsed time and seek bar move on with playback: 45 s + 15 s.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("01:00", text(root, R.id.start));
        // 60 s of 180 s, by integer division, gives progress 33.
        assertEquals(33, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());

        // Another 121 s brings playback to 181 s, past the 180 s length.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        // Reaching the end finishes the activity.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity releases the player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
    }

    @Test
    public void audioThatCannotBeOpenedSaysSoAndCloses() throws Exception {
        Intent intent = started(sommeil().recyclerView.getChildAt(0), AudioActivity.class, 3);
        String url = new Gson().fromJson(intent.getStringExtra("resource"), Resource.class).getFullPath();
        // Setting this URL as the data source now throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // The screen closes during setup and shows a toast.
        assertEquals("Lecture de la séance impossible pour le moment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardShowsResourceAndPartnerLogo() throws Exception {
        Intent intent = started(sommeil().recyclerView.getChildAt(2), CardActivity.class, 2);
        CardActivity activity = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("Rituel du coucher", text(root, R.id.titre));
        assertEquals("Carte des gestes qui préparent au sommeil", text(root, R.id.description));
        // The background image already has a drawable right after setup.
        assertNotNull(((ImageView) activity.findViewById(R.id.backgroundImage)).getDrawable());
        await(() -> activity.partner != null);
        // The partner, loaded on its own, has a full path inside the API's partner images folder.
        assertTrue(activity.partner.getFullPath().startsWith("https://api.booking.example/images/partners/"));
    }
}
