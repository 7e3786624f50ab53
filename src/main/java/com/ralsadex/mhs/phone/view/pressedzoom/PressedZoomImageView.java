/*
 * ImageView that plays a zoom-in then a zoom-out animation while pressed, and can hold back a
 * click until that finishes. onPressed starts the zoom-in, and ZoomOutAnimationListener starts the
 * zoom-out when it ends. requestZoomOut marks a pending notification, which finishZoom hands to
 * the OnZoomEndListener once per request. finishZoom is package-visible so the animation listeners
 * in this package can reach it.
 */
package com.ralsadex.mhs.phone.view.pressedzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.utilities.R;

public class PressedZoomImageView extends ImageView {

	public interface OnZoomEndListener {
		void onZoomEnd(PressedZoomImageView view);
	}

	Animation zoomInAnimation;
	Animation zoomOutAnimation;
	/**
	 * Guards zoomIn, so a press that is already zooming does not restart the animation.
	 */
	Boolean pressed = false;
	/**
	 * True from requestZoomOut until finishZoom delivers the notification; it keeps one request
	 * from being delivered twice.
	 */
	Boolean zoomOutPending = false;
	OnZoomEndListener animationEndListener;
	OnClickListener clickListener;

	public PressedZoomImageView(Context context) {
		super(context);
	}

	public PressedZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public PressedZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The listener is only stored here, not passed to super. Touch handling is attached only while
	 * a listener is set, and passing null removes the touch listener too.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
		if (l != null) {
			setOnTouchListener(new TouchZoomListener(this));
		} else {
			setOnTouchListener(null);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Clearing the animation when the view is hidden drops any transform kept by fill-after.
		if (visibility != View.VISIBLE)
			clearAnimation();
	}

	protected void zoomIn() {
		synchronized (pressed) {
			if (!pressed) {
				pressed = true;

				// The animation is loaded once and reused. fillAfter keeps the zoomed-in state
				// after it ends, until the zoom-out takes over.
				if (zoomInAnimation == null) {
					zoomInAnimation = AnimationUtils.loadAnimation(getContext(),
							R.anim.anim_pressd_zoom_in_image_view);
					zoomInAnimation.setFillAfter(true);
					zoomInAnimation.setFillBefore(false);
					zoomInAnimation
							.setAnimationListener(new ZoomOutAnimationListener(
									this));
				}
				startAnimation(zoomInAnimation);
			}
		}
	}

	protected void zoomOut() {
		if (zoomOutAnimation == null) {
			zoomOutAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.anim_pressd_zoom_out_image_view);
			zoomInAnimation.setFillAfter(true);
			zoomInAnimation.setFillBefore(true);
			zoomOutAnimation.setAnimationListener(new ZoomFinishAnimationListener(this));
		}
		startAnimation(zoomOutAnimation);
	}

	final void finishZoom() {
		synchronized (zoomOutPending) {
			if (zoomOutPending) {
				// Cleared before notifying, so this request is delivered only once.
				zoomOutPending = false;

				notifyAnimationEnd();
			}
		}
	}

	private void notifyAnimationEnd() {
		if (animationEndListener != null) {
			animationEndListener.onZoomEnd(this);
		}
	}

	public void setOnAnimationEndListener(OnZoomEndListener l) {
		animationEndListener = l;
	}

	public void onPressed() {
		zoomIn();
	}

	public void onReleased() {
		// Without a click listener, a release neither requests a zoom-out nor notifies anyone.
		if (clickListener != null) {
			requestZoomOut();
		}
	}

	/**
	 * Marks a pending notification; the OnZoomEndListener is called once the
	 * zoom has ended, or right away if no zoom is running.
	 */
	public void requestZoomOut() {
		synchronized (pressed) {
			synchronized (zoomOutPending) {
				zoomOutPending = true;
			}
			if (!pressed)
				finishZoom();
		}
	}

}
