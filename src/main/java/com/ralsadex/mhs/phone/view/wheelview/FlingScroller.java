/*
 * Supplies the vertical axis to WheelScroller: current, final and touch positions are all read as
 * Y values, so the base class's drag and fling handling runs up and down.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Vertical scrolling for the wheel
 */
public class FlingScroller extends WheelScroller {

	/**
	 * Constructor
	 * @param context the current context
	 * @param listener the scrolling listener
	 */
	public FlingScroller(Context context, ScrollingListener listener) {
		super(context, listener);
	}
	
	@Override
	protected int getCurrentPosition() {
		return scroller.getCurrY();
	}
	
	@Override
	protected int getFinalPosition() {
		return scroller.getFinalY();
	}

	@Override
	protected float getEventPosition(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected void startScroll(int delta, int duration) {
		// Starts at Y 0 and moves by delta, so getCurrentPosition goes from 0 to delta over
		// duration.
		scroller.startScroll(0, 0, 0, delta, duration);
	}

	@Override
	protected void fling(int start, int offset, int velocity) {
		// X values stay 0, so only Y moves; the velocity is negated, and the Y bounds span almost
		// the whole int range, so the fling has no practical limit.
		scroller.fling(0, start, 0, -velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
}
