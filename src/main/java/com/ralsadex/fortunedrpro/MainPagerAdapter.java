/*
 * Supplies the four pages of the main pager, creating a new fragment whenever the pager asks for a
 * position; FragmentStatePagerAdapter saves and restores the pages' state.
 */
package com.ralsadex.fortunedrpro;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentCompat;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.circle.ui.CircleDoctorFragment;
import com.ralsadex.fortunedrpro.msg.MyMessageFragment;
import com.ralsadex.fortunedrpro.user.ui.UserCenterFragment;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
	
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public int getCount() {
		return 4;
	}
	
	@Override
	public Fragment getItem(int position) {
		PhoneBaseFragment baseFragment = null;
		// Position 0 and any position outside 0 to 3 both give a MainFragment.
		switch(position) {
        case 0:
        default:
            baseFragment = new MainFragment();
            break;
        case 1:
            baseFragment = new MyMessageFragment();
            break;
        case 2:
            baseFragment = new CircleDoctorFragment();
            break;
        case 3:
            baseFragment = new UserCenterFragment();
        }
        return baseFragment;
	}

	/**
	 * Returns the same 4 as getCount, for callers in this package.
	 */
	int getPageCount() {
		return getCount();
	}

	// The page's fragment: the one already in the pager, or a new one that the pager adds.
	Object getPage(ViewPager pager, int position) {
		return instantiateItem(pager, position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// After the base class updates the primary page, this marks the given page menu-visible
		// and user-visible again on every call, including repeat calls for the same page.
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment)object;
		if (null != fragment) {
            FragmentCompat.setMenuVisibility(fragment, true);
            FragmentCompat.setUserVisibleHint(fragment, true);
          }
	}
	
	
	
	
	
	
	
}
