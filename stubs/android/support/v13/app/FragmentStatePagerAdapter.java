/*
 * Stand-in for the support-v13 FragmentStatePagerAdapter, which no registry serves: pages framework
 * fragments (android.app.Fragment) in a ViewPager, dropping the fragments that leave the pager and
 * keeping their saved state for when they come back.
 */
package android.support.v13.app;

import java.util.ArrayList;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPagerBase {

    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final ArrayList<Fragment.SavedState> states = new ArrayList<Fragment.SavedState>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position && fragments.get(position) != null) {
            return fragments.get(position);
        }
        Fragment fragment = getItem(position);
        if (fragment == null) {
            return null;
        }
        if (states.size() > position && states.get(position) != null) {
            fragment.setInitialSavedState(states.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        FragmentCompat.setMenuVisibility(fragment, false);
        FragmentCompat.setUserVisibleHint(fragment, false);
        fragments.set(position, fragment);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        while (states.size() <= position) {
            states.add(null);
        }
        states.set(position, fragment.isAdded() ? manager.saveFragmentInstanceState(fragment) : null);
        if (fragments.size() > position) {
            fragments.set(position, null);
        }
        transaction().remove(fragment);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
