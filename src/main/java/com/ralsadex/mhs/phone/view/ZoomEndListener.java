/*
 * Holds a PressedZoomImageView and calls its startZoomOut whenever the attached animation
 * finishes; start and repeat callbacks do nothing.
 */
package com.ralsadex.mhs.phone.view;

import android.view.animation.Animation;

/**
 * Starts zooming back out when the zoom-in animation ends.
 */
class ZoomEndListener implements Animation.AnimationListener
{
	final PressedZoomImageView view;
	
	ZoomEndListener(PressedZoomImageView view)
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
		view.startZoomOut();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}
}
