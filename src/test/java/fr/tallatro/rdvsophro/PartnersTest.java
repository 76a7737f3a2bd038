/*
 * Checks the partners page in MainActivity: rows come from the server in a fixed order, and a
 * click opens the partner's link only when it has one. The partners fragment held by the activity
 * starts loading before it is shown, so the test first waits for its loaded flag. It then opens
 * the page from the drawer menu and waits for three rows. A fragment created after the load must
 * still fill its rows when its own answer arrives.
 */
package fr.tallatro.rdvsophro;

import static fr.tallatro.rdvsophro.ThemesTest.nextStarted;
import static fr.tallatro.rdvsophro.ThemesTest.text;
import static org.junit.Assert.*;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import fr.tallatro.rdvsophro.ui.partners.PartnersFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PartnersTest extends AppTest {

    @Test
    public void partnersHeaviestFirstAndRowOpensItsLinkUnlessNull() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The activity builds this fragment itself, and its loading starts before the page is
        // shown.
        PartnersFragment partners = (PartnersFragment) activity.partnersFragment;
        await(() -> partners.loaded);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_partners, 0);
        // The rows exist only once the view is attached and the adapter has bound all three
        // partners.
        await(() -> partners.getView() != null && partners.partnersRecycler.getChildCount() == 3);
        RecyclerView list = partners.getView().findViewById(R.id.recycler_partners);
        // These are the expected partners in display order, with the heaviest first.
        String[][] rows = {{"Tisanes Douceur", "Infusions bio pour le soir"},
                {"Cabinet Équilibre", "Sophrologues près de chez vous"}, {"Zen Studio", "Cours de yoga et de méditation"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.titre));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.description));
        }

        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        // A partner with a link opens it in a view intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://tisanes-douceur.example.com", intent.getDataString());
        list.getChildAt(1).performClick();
        // The second partner has no link, so clicking it starts nothing.
        assertNull(nextStarted());

        // A page made before the answer comes gets its rows with the answer.
        PartnersFragment early = new PartnersFragment();
        activity.fragmentManager.beginTransaction().replace(R.id.activity_main_frame_layout, early).commitNow();
        // A new fragment starts unloaded even though another instance has already loaded.
        assertFalse(early.loaded);
        // It still gets its three rows when its own answer arrives.
        await(() -> early.partnersRecycler.getChildCount() == 3);
    }
}
