package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A message page (a wait or load-failed hint) put into a container of an activity.
 */
public class WaitView extends Fragment {
	private static final String HINT_KEY = "hint";

	/**
	 * Puts this page into the container bindViewId of the activity, showing the text resId.
	 */
	public void show(Activity activity, int bindViewId, int resId) {
		Bundle args = new Bundle();
		args.putInt(HINT_KEY, resId);
		setArguments(args);
		activity.getFragmentManager().beginTransaction().add(bindViewId, this).commitAllowingStateLoss();
	}

	public void hide(Activity activity) {
		activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView hint = new TextView(inflater.getContext());
		hint.setGravity(Gravity.CENTER);
		int resId = getArguments() == null ? 0 : getArguments().getInt(HINT_KEY);
		if (resId != 0) {
			hint.setText(resId);
		}
		return hint;
	}
}
