package com.ralsadex.mhs.phone.view.photoview.gesture;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale calls on an OnGestureListener.
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setListener(OnGestureListener listener);
}
