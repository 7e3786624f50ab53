/*
 * Clears the view's pressed flag when the attached animation finishes; the start and repeat
 * callbacks do nothing.
 */
package com.ralsadex.mhs.phone.view;

import android.view.animation.Animation;

/**
 * Reset the view state.
 */
class ZoomResetListener implements Animation.AnimationListener
{
	final PressedZoomImageView view;
	
	ZoomResetListener(PressedZoomImageView view)
	{
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		view.pressed = false;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}
}
