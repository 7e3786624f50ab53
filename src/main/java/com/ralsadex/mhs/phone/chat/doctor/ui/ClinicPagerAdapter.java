/*
 * Pager adapter with exactly three pages: position 0 is an EMR launch fragment built by
 * reflection, 1 a GroupChatFragment2 and 2 a ChatRecordFragment. FragmentStatePagerAdapter calls
 * getItem to create a page, and setPrimaryItem also marks the current page's menu and user hint
 * visible.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentCompat;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class ClinicPagerAdapter extends FragmentStatePagerAdapter {
	
	public ClinicPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position) {
		case 1:
			fragment = new GroupChatFragment2();
			break;
		case 2:
			fragment = new ChatRecordFragment();
			break;
		// Position 0 and any out-of-range position arrive here; if the class cannot be loaded or
		// constructed, the stack trace is printed and null is returned.
		default:
			// The EMR launch fragment is created reflectively by class name
			try {
				Class<?> c = Class.forName("com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg");
				Constructor<?> constructor = c.getConstructor(boolean.class);
				fragment = (Fragment) constructor.newInstance(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment) object;
		// Guard needed because getItem can return null for the reflective page.
		if (fragment != null) {
			FragmentCompat.setMenuVisibility(fragment, true);
			FragmentCompat.setUserVisibleHint(fragment, true);
		}
	}
}
