/*
 * Converts touch input into pixel distances that it reports to a ScrollingListener. While a finger
 * drags, each move reports the change since the last reported position. A fling or a call to
 * scroll starts the Scroller, and a main-looper handler then polls it, reporting the change in
 * position at each step until it finishes. Subclasses supply the axis: how an event's position is
 * read and how the Scroller is started and read. onFinished follows every finger lift not taken as
 * a fling, and the end of every animation.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Turns touch events into scroll distances for a wheel: drags move it directly, flings go on
 * through a Scroller until it stops. Subclasses pick the axis.
 */
public abstract class WheelScroller {

	private static final int MSG_SCROLL = 0;

	protected Scroller scroller;
	private final ScrollingListener listener;
	private final GestureDetector gestureDetector;
	private float lastTouchedPosition;
	private int lastScrollPosition;
	private boolean scrolling;

	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each message advances the animation one step and posts the next message until the
			// Scroller is finished.
			scroller.computeScrollOffset();
			int current = getCurrentPosition();
			// Positions are measured from a start of 0, so only the difference since the last step
			// is passed on.
			int delta = current - lastScrollPosition;
			lastScrollPosition = current;
			if (delta != 0) {
				listener.onScroll(delta);
			}
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				sendEmptyMessage(MSG_SCROLL);
			}
		}
	};

	public WheelScroller(Context context, ScrollingListener listener) {
		this.listener = listener;
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		this.gestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Resetting the last position matches the fling starting at position 0.
				lastScrollPosition = 0;
				// The vertical velocity is used unless it is zero, in which case the horizontal
				// one is used; either is negated before it goes to the subclass.
				fling(0, 0, (int) (velocityY != 0 ? -velocityY : -velocityX));
				animationHandler.sendEmptyMessage(MSG_SCROLL);
				return true;
			}
		});
		this.gestureDetector.setIsLongpressEnabled(false);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedPosition = getEventPosition(event);
			// A new touch stops any running fling or animated scroll, so the finger takes over at
			// once.
			scroller.forceFinished(true);
			animationHandler.removeMessages(MSG_SCROLL);
			break;
		case MotionEvent.ACTION_MOVE:
			// The distance is cut to whole pixels. A move of less than a pixel reports nothing and
			// leaves the last position in place, so small moves add up until they reach a whole
			// pixel.
			int distance = (int) (getEventPosition(event) - lastTouchedPosition);
			if (distance != 0) {
				startScrolling();
				listener.onScroll(distance);
				lastTouchedPosition = getEventPosition(event);
			}
			break;
		default:
			break;
		}
		// A lift that the gesture detector handles as a fling leaves finishing to the animation;
		// any other lift ends scrolling here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishScrolling();
		}
		return true;
	}

	/** Scrolls by distance pixels in time milliseconds. */
	public void scroll(int distance, int time) {
		scroller.forceFinished(true);
		lastScrollPosition = 0;
		// A time of 0 means the default of 400 ms, which is what the animated path of
		// setCurrentItem relies on.
		startScroll(distance, time != 0 ? time : 400);
		startScrolling();
		animationHandler.sendEmptyMessage(MSG_SCROLL);
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			listener.onStarted();
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
		}
		listener.onFinished();
	}

	protected abstract int getCurrentPosition();

	protected abstract int getFinalPosition();

	protected abstract float getEventPosition(MotionEvent event);

	protected abstract void startScroll(int delta, int duration);

	protected abstract void fling(int start, int offset, int velocity);
}
