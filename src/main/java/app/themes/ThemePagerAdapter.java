/*
 * Serves pager pages straight from the fragments list, which callers fill. The page count is the
 * list size, and getItem returns the stored instance at that index.
 */
package app.themes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList();
    public final List<String> titles = new ArrayList();

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public ThemePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
