/*
 * Image view that starts a zoom-in animation when a touch goes down and holds the zoomed transform
 * after it ends. startZoomOut plays the reverse animation. The pressed flag keeps another down
 * event from restarting zoom-in. Both animations load once and are then reused, and any running or
 * held animation is cleared when the view stops being visible.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.utilities.R;

public class PressedZoomImageView extends ImageView {

	boolean pressed = false;
	Animation zoomInAnimation;
	Animation zoomOutAnimation;
	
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
		// Zoom-in starts only on ACTION_DOWN while pressed is false; every event still goes on to
		// super, so click handling is unchanged.
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			if ( !pressed ) {
				startZoomIn();
			}
		}

		return super.dispatchTouchEvent(event);
	}

	private void startZoomIn() {
		if ( zoomInAnimation==null ) {
			zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pressd_zoom_in_image_view);
			// Fill-after keeps the scaled state on screen after the animation ends instead of
			// snapping back.
			zoomInAnimation.setFillAfter(true);
			zoomInAnimation.setFillBefore(false);
			zoomInAnimation.setAnimationListener(new ZoomEndListener(this));
		}
		startAnimation(zoomInAnimation);
		
		pressed = true;
	}
	
	protected void startZoomOut() {
		if ( zoomOutAnimation==null ) {
			zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pressd_zoom_out_image_view);
			zoomOutAnimation.setAnimationListener(new ZoomResetListener(this));
		}
		startAnimation(zoomOutAnimation);
		
		pressed = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		// Clearing the animation drops any held zoom transform, so the image is not left scaled
		// when shown again.
		if ( visibility!=View.VISIBLE ) {
			clearAnimation();
		}
	}

}
