/*
 * Closes the quick-reply panel on any touch of its root view and consumes that touch.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener2 implements View.OnTouchListener {
	final FastReplyFragment owner;

	TouchDismissListener2( FastReplyFragment ctx )
	{
		owner = ctx;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		FastReplyFragment.hide(owner.getActivity());
		return true;
	}
}
