/*
 * Hosts the main screen: a navigation drawer whose menu swaps four reusable fragments into one
 * frame, plus a profile fragment reached by tapping the drawer header. Every switch goes through
 * showFragment, which keys each back-stack entry by the fragment's class name, so picking a screen
 * already on the stack pops back to it instead of stacking a copy. The user is read from the
 * shared repository in onCreate. It decides the header text and whether back on the last entry
 * asks to log out or just finishes. The ProfileListener callbacks drive the loader inherited from
 * SophroActivity and refresh the header after a profile success.
 */
package fr.tallatro.rdvsophro;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import app.account.ButtonColorListener;
import app.account.FinishOnClickListener;
import app.account.SophroRepository;
import app.profile.ProfileFragment;
import app.themes.ThemeFragment;

import fr.tallatro.rdvsophro.model.UserSophro;
import fr.tallatro.rdvsophro.ui.about.AboutFragment;
import fr.tallatro.rdvsophro.ui.partners.PartnersFragment;
import fr.tallatro.rdvsophro.ui.services.ServicesFragment;
import fr.tallatro.rdvsophro.ui.themes.ThemesFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends SophroActivity implements NavigationView.OnNavigationItemSelectedListener, ThemeFragment.OnFragmentInteractionListener, ProfileFragment.ProfileListener {

    public Toolbar toolbar;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Repository user captured in onCreate; null means nobody is signed in, which selects the
     * welcome header and a direct finish on back.
     */
    public UserSophro user;

    /**
     * The four drawer fragments are built once and reused, so showFragment's isAdded check can see
     * that a screen is already displayed.
     */
    public Fragment themesFragment;
    public Fragment aboutFragment;
    public Fragment servicesFragment;
    public Fragment partnersFragment;

    public FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //  noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBackground));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Read before updateNavHeader, whose branches depend on it.
        user = SophroRepository.RepositoryHolder.instance.user;

        setSupportActionBar(findViewById(R.id.toolbar));

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Syncs the indicator with the drawer's real state: open at start or closed.
        toggle.syncState();

        // Also looks up navigationView and registers the item listener, so it must run before
        // navigationView is used at the end of onCreate.
        updateNavHeader();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

         themesFragment = new ThemesFragment();
         aboutFragment = new AboutFragment();
         servicesFragment = new ServicesFragment();
         partnersFragment = new PartnersFragment();

         // The frame must exist first, because showRootFragment places the loader by the frame's
         // id.
         createContentFrame();
         showRootFragment();

         // This first transaction becomes the only back-stack entry, so back on this screen
         // reaches the logout or finish branch.
         showFragment(themesFragment);

        // Marks the themes entry as checked to match the fragment just shown.
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Example: with the stack Themes, About, Services, picking Themes finds Themes not added,
     * since replace removed it. The pop with flag 0 then drops About and Services and keeps the
     * Themes entry on top. A new replace transaction is committed only when no entry carries the
     * class name; commitAllowingStateLoss does not throw if state was already saved.
     */
    public final void showFragment(Fragment fragment) {
        if(fragment.isAdded()) return;

        String backStateName =  fragment.getClass().getName();

        if (!fragmentManager.popBackStackImmediate(backStateName, 0)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.activity_main_frame_layout, fragment);
            ft.addToBackStack(backStateName);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Only an exact count of one back stack entry reaches the exit branch.
        int fragments = getSupportFragmentManager().getBackStackEntryCount();

        if (fragments == 1) {
            if (user != null) {
                // logout confirmation dialog
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setIcon(R.mipmap.ic_launcher);
                dialogBuilder.setTitle("Déconnexion");
                dialogBuilder.setMessage("Voulez-vous vraiment vous déconnecter ?");
                dialogBuilder.setPositiveButton("Se déconnecter", new FinishOnClickListener(this));
                dialogBuilder.setNegativeButton("Annuler", null);

                AlertDialog dialog = dialogBuilder.create();

                dialog.setOnShowListener(new ButtonColorListener(this, dialog));

                dialog.show();
            }else finish();
        } else {
            // With more than one entry, the default back handling pops the top back-stack entry.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Stays null for ids outside the four cases; the drawer still closes and true is returned.
        Fragment fragment = null;

        switch (id) {
            case R.id.nav_themes:
                fragment = themesFragment;
                break;
            case R.id.nav_about:
                fragment = aboutFragment;
                break;
            case R.id.nav_services:
                fragment = servicesFragment;
                break;
            case R.id.nav_partners:
                fragment = partnersFragment;
                break;
        }

        if (fragment != null) {
            showFragment(fragment);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    public final void showLoginFragment() {
        // A fresh instance is made on each call. Because showFragment keys by class name, a second
        // call pops back to the existing profile entry and this instance is never added.
        ProfileFragment profileFragment = new ProfileFragment();
        showFragment(profileFragment);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Header view 0 is the first header of the navigation view. The signed-in branch is chosen
     * from the captured user field, but premium state is read from the repository's current user,
     * so a call after onSuccess picks up refreshed premium data.
     */
    public final void updateNavHeader() {
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View navigationHeader = navigationView.getHeaderView(0);

        TextView emailView = navigationHeader.findViewById(R.id.email);
        TextView nameView = navigationHeader.findViewById(R.id.name);
        TextView premiumView = navigationHeader.findViewById(R.id.premium);

        if (user != null) {
            emailView.setText(user.getEmail());
            nameView.setText(user.getFirstname() + " " + user.getLastname());
            SophroRepository repository = SophroRepository.RepositoryHolder.instance;
            String premiumText = "";

            // Premium text appears only when the current repository user is premium and the end
            // date is later than now; otherwise it stays empty.
            if (repository.user != null && repository.user.getPremium()) {
                String dateString = repository.user.getEndPremium();
                SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                try {
                    Date date = inFormat.parse(dateString);

                    if(new Date().before(date)) {
                        // The second parse reads only the leading date part and ignores the time.
                        // The output reorders it, turning a yyyy-MM-dd'T'HH:mm:ss string into
                        // dd/MM/yyyy. If that parse fails, the raw string is shown unchanged.
                        SimpleDateFormat inFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");

                        try {
                            dateString = outFormat.format(inFormat2.parse(dateString));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        premiumText = "Premium jusqu'au " + dateString;
                    }
                } catch (ParseException e) {
                    // no premium text when the date can't be read
                }
            }

            premiumView.setText(premiumText);

            // The name, email and premium views all open the profile screen, but only in the
            // signed-in branch.
            nameView.setOnClickListener(view -> showLoginFragment());
            emailView.setOnClickListener(view -> showLoginFragment());
            premiumView.setOnClickListener(view -> showLoginFragment());
        } else {
            nameView.setText("Bienvenue sur \nRendez-vous Sophro");
            premiumView.setText("La clé du bien-être");
        }
    }

    @Override
    public void showProgress() {
        // Shown while ProfileFragment works; covers the screen with the loader.
        showRootFragment();
    }

    @Override
    public void onError() {
        removeRootFragment();
    }

    @Override
    public void onSuccess() {
        // Removes the loader and refreshes the header. The onBackPressed call then pops the
        // profile entry, as long as it is not the only entry on the stack.
        removeRootFragment();
        updateNavHeader();
        onBackPressed();
    }
}
