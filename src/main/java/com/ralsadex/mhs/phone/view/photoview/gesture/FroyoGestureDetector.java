/*
 * Feeds each touch event to a platform ScaleGestureDetector before the inherited drag handling,
 * and forwards every scale step and its focus to the listener. isScaling reports a pinch in
 * progress, which PhotoView uses to hold off dragging.
 */
package com.ralsadex.mhs.phone.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds two-finger scaling to the multi-pointer drag detection.
 */
public class FroyoGestureDetector extends MultiPointerGestureDetector {

	private final ScaleGestureDetector scaleDetector;

	public FroyoGestureDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous step, so the listener multiplies it into
				// its own running scale.
				listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
