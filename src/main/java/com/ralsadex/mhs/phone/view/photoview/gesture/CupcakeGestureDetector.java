/*
 * Turns a single-pointer touch stream into drag and fling callbacks on the OnGestureListener given
 * to setListener. ACTION_DOWN records the start point and obtains a VelocityTracker. ACTION_MOVE
 * reports deltas only once the pointer has moved at least the system touch slop. ACTION_UP
 * computes the velocity and reports a fling when it is fast enough. lastX, lastY and the
 * getEventX/getEventY hooks are package-visible so a subclass can choose which pointer is read and
 * move the reference point.
 */
package com.ralsadex.mhs.phone.view.photoview.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements GestureDetector {

	private static final String LOG_TAG = "CupcakeGestureDetector";

	/**
	 * Reference point for the next drag delta; it only advances while dragging, so movement below
	 * the slop keeps adding up from the down position until it crosses the threshold.
	 */
	float lastX;
	float lastY;

	/**
	 * Both thresholds come from ViewConfiguration and are already scaled for the screen density.
	 */
	final float touchSlop;
	final float minimumFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean isDragging;

	@Override
	public void setListener(OnGestureListener listener) {
		this.listener = listener;
	}

	protected OnGestureListener listener;

	public CupcakeGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(ev);
			} else {
				Log.i(LOG_TAG, "Velocity tracker is null");
			}

			lastX = getEventX(ev);
			lastY = getEventY(ev);
			isDragging = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float x = getEventX(ev);
			final float y = getEventY(ev);
			final float dx = x - lastX, dy = y - lastY;

			// Once set, dragging stays true until the next ACTION_DOWN. Example: with a slop of 8,
			// a move of dx=6, dy=6 measures about 8.49, so the drag starts and that whole 6,6
			// delta is reported in the same event.
			if (!isDragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}

			if (isDragging) {
				// Needs setListener to have been called first, or this call throws a
				// NullPointerException; the factory sets the listener before returning the
				// detector.
				listener.onDrag(dx, dy);

				lastX = x;
				lastY = y;

				if (null != velocityTracker) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			// Recycle Velocity Tracker
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (isDragging) {
				if (null != velocityTracker) {
					lastX = getEventX(ev);
					lastY = getEventY(ev);

					// Compute velocity in pixels per second
					velocityTracker.addMovement(ev);
					// A unit of 1000 milliseconds makes the velocities pixels per second, the same
					// unit as minimumFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// If the velocity reaches minVelocity, perform a
					// fling
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
						// A fling fires when either axis alone reaches the minimum, and the
						// velocities are passed negated.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		}

		// Every event is consumed, including actions that no case handles.
		return true;
	}
}
