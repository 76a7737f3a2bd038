/*
 * Fetches themes when the fragment is created and shows them in a pager, one child page per theme,
 * with tab dots beneath it. The start button opens the resources activity with the selected theme
 * serialized as JSON, and the menu button opens the activity's drawer from the left. The pager is
 * filled by whichever step comes last. If data arrives after onViewCreated, the callback calls
 * populateThemes directly; if it arrives earlier, themesLoaded makes onViewCreated call it. On
 * success and on error alike, the callback asks MainActivity to remove its root fragment.
 */
package fr.tallatro.rdvsophro.ui.themes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.account.ResultCallback;
import app.account.SophroRepository;
import app.account.ThemesCallback;
import app.themes.ThemeFragment;
import app.themes.ThemePagerAdapter;

import fr.tallatro.rdvsophro.MainActivity;
import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.ResourcesActivity;
import fr.tallatro.rdvsophro.model.Theme;

import java.util.ArrayList;

/**
 * Home page showing the themes in a pager, with a start button and a menu button
 */
public class ThemesFragment extends Fragment {
    /**
     * Set in onViewCreated; it is the same view that onCreateView finds under the same id.
     */
    public ViewPager viewPager;
    public ThemePagerAdapter pagerAdapter;

    /**
     * Tells onViewCreated that the data arrived before the view did, so it must fill the pager
     * itself.
     */
    public boolean themesLoaded = false;
    public ArrayList<Theme> themes = new ArrayList<>();

    /**
     * Adds one page with an empty title per theme to pagerAdapter, then installs that adapter.
     * viewPager and pagerAdapter must already have been set by onViewCreated. An empty list leaves
     * the pager unchanged.
     */
    public final void populateThemes() {
        if (themes != null && themes.size() > 0) {
            for (int i = 0; i < themes.size(); i++) {
                ThemeFragment f = new ThemeFragment();
                if (themes.size() > i) {
                    f.setTheme(themes.get(i));
                    pagerAdapter.fragments.add(f);
                    pagerAdapter.titles.add("");
                }
            }

            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SophroRepository repo = SophroRepository.RepositoryHolder.instance;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Null data leaves the empty list and the false flag in place, so the start button
                // stays inert.
                if (data != null) {
                    // Replaces the list reference, so the start button's click handler reads the
                    // new data.
                    themes = (ArrayList<Theme>) data;
                    themesLoaded = true;

                    populateThemes();
                }

                ((MainActivity) getActivity()).removeRootFragment();
            }

            @Override
            public void onError(String err) {
                ((MainActivity) getActivity()).removeRootFragment();
            }
        };
        repo.getApi().getThemes().enqueue(new ThemesCallback(repo, callback));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        ViewPager pager = root.findViewById(R.id.viewpager);
        // This first adapter has no pages; onViewCreated installs a fresh adapter on the same
        // pager.
        pager.setAdapter(new ThemePagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = root.findViewById(R.id.tabDots);
        // autoRefresh true keeps the dots in step when the pager's adapter is later replaced or
        // filled.
        tabLayout.setupWithViewPager(pager, true);

        root.findViewById(R.id.start_button).setOnClickListener(view -> {
            // Nothing to open while no theme is available
            if (themes.isEmpty()) {
                return;
            }
            //Create intent
            Intent intent = new Intent(getActivity(), ResourcesActivity.class);
            //pass data through intent
            Gson gson = new Gson();

            // Falls back to the first theme when no tab is selected (position -1) or the position
            // is past the list. For example, position 4 with 3 themes sends themes[0].
            int pos = tabLayout.getSelectedTabPosition();
            intent.putExtra("theme", gson.toJson(pos >= 0 && pos < themes.size() ?
                    themes.get(tabLayout.getSelectedTabPosition()) : themes.get(0)));
            getActivity().startActivity(intent);
        });

        root.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getDrawerLayout().openDrawer(Gravity.LEFT);
            }
        });

        // Hides the platform action bar only when the activity has one.
        if (getActivity().getActionBar() != null)
            getActivity().getActionBar().hide();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewpager);
        // A new adapter each time the view is made, so pages from an earlier view are not carried
        // over.
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager());
        if (themesLoaded)
            populateThemes();
    }
}
