package com.ralsadex.mhs.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the fragment's root view, so they do not reach the views of a fragment
 * lying underneath.
 */
final class ViewTouchListener implements View.OnTouchListener {
	final BaseFragment fragment;

	ViewTouchListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
