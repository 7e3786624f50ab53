/*
 * Opens fragments inside WrapperActivity. launchWrapper passes the fragment class as an Intent
 * extra under ParamKeys.CLASS_KEY and starts the activity from the calling fragment. That fragment
 * must be attached, since its activity is the Intent's context.
 */
package com.ralsadex.fortunedrpro.same;

import android.app.Fragment;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

/**
 * 好友模块Activity及Fragment启动器。
 */
public class ActivityLauncher {

	private static void launchWrapper(Fragment fragment, Class<?> clazz) {
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, clazz);
		fragment.startActivity(intent);
	}

	public static void startSameFragment(Fragment fragment) {
		launchWrapper(fragment, SameFragment.class);
	}
	public static void startSecondaryFragment(Fragment fragment) {
        launchWrapper(fragment, SearchFragment.class);
    }
}
