package fr.tallatro.rdvsophro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;
import androidx.fragment.app.*;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import app.themes.ThemeFragment;
import fr.tallatro.rdvsophro.model.Theme;
import fr.tallatro.rdvsophro.ui.themes.ThemesFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ThemesTest extends AppTest {

    /** The drawer slides only while the window is drawn. */
    static void settle(MainActivity activity) {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String firstText(View view) {
        while (!(view instanceof TextView)) view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    static Fragment shown(MainActivity activity) {
        return activity.fragmentManager.findFragmentById(R.id.activity_main_frame_layout);
    }

    static String startedTheme(ThemesFragment home) {
        home.getView().findViewById(R.id.start_button).performClick();
        Intent intent = nextStarted();
        assertEquals(ResourcesActivity.class.getName(), intent.getComponent().getClassName());
        return new Gson().fromJson(intent.getStringExtra("theme"), Theme.class).getName();
    }

    @Test
    public void homePagesThemesByPositionAndStartsTheSelectedOne() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        boolean[] loaderShown = new boolean[1];
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                loaderShown[0] |= f == activity.rootFragment;
            }
        }, false);
        controller.setup();
        ThemesFragment home = (ThemesFragment) activity.themesFragment;
        await(() -> home.themesLoaded);
        assertTrue(loaderShown[0]);
        assertFalse(activity.rootFragment.isAdded());

        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        TabLayout dots = home.getView().findViewById(R.id.tabDots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getTabCount());
        String[] names = {"Stress", "Confiance", "Sommeil"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((ThemeFragment) home.pagerAdapter.getItem(i)).theme.getName());
        }
        View page = home.pagerAdapter.getItem(0).getView();
        assertEquals("Stress", text(page, R.id.titre));
        assertEquals("Apprendre à relâcher les tensions", text(page, R.id.description));

        pager.setCurrentItem(2);
        assertEquals("Sommeil", startedTheme(home));
        dots.selectTab(null);
        assertEquals("Stress", startedTheme(home));

        home.getView().findViewById(R.id.menu).performClick();
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void homeWithoutBackendDropsLoaderAndStartsNothing() throws Exception {
        server.shutdown();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> !activity.rootFragment.isAdded());
        ThemesFragment home = (ThemesFragment) activity.themesFragment;
        assertTrue(home.themes.isEmpty());
        home.getView().findViewById(R.id.start_button).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void drawerShowsEachPageAndReturnsToOneShownBefore() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] items = {R.id.nav_about, R.id.nav_services, R.id.nav_partners};
        Fragment[] pages = {activity.aboutFragment, activity.servicesFragment, activity.partnersFragment};
        for (int i = 0; i < items.length; i++) {
            activity.drawerLayout.openDrawer(Gravity.START);
            settle(activity);
            activity.navigationView.getMenu().performIdentifierAction(items[i], 0);
            settle(activity);
            assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
            assertSame(pages[i], shown(activity));
        }
        assertEquals(4, activity.fragmentManager.getBackStackEntryCount());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        ShadowLooper.idleMainLooper();
        assertSame(activity.aboutFragment, shown(activity));
        assertEquals("Rendez-vous Sophro : la sophrologie au quotidien", firstText(activity.aboutFragment.getView()));
        assertEquals(2, activity.fragmentManager.getBackStackEntryCount());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(2, activity.fragmentManager.getBackStackEntryCount());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_services, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Nos services de sophrologie", firstText(activity.servicesFragment.getView()));

        PremiumActivity premium = Robolectric.setupActivity(PremiumActivity.class);
        assertEquals("Passez Premium pour accéder à toutes les séances", firstText(premium.findViewById(android.R.id.content)));
    }
}
