/*
 * Lays a picker fragment over the activity's content view and removes it again; both commits allow
 * state loss, so they do not throw after the state is saved.
 */
package com.ralsadex.fortunedrpro.visit.calendar.util;

import android.app.Activity;
import android.app.Fragment;

/**
 * 在当前界面之上弹出或关闭选择器Fragment
 */
public class CalendarUtils {

	public static void addFragment(Activity activity, Fragment fragment) {
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
	}

	public static void popFragment(Activity activity, Fragment fragment) {
		activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}
}
