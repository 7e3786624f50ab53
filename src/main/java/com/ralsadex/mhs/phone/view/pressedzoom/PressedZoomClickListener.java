/*
 * Click-listener version of the same holding back: onClick remembers the view and requests a
 * zoom-out, and onZoomEnd hands that view to the delegate. Without a zoom view the delegate runs
 * at once.
 */
package com.ralsadex.mhs.phone.view.pressedzoom;

import android.view.View;

public class PressedZoomClickListener implements View.OnClickListener, PressedZoomImageView.OnZoomEndListener {
	private View.OnClickListener delegate;
	private PressedZoomImageView zoomImage;
	private View clickedView;

	/**
	 * The zoom view is looked up once inside parent; if it is missing or of another type, clicks
	 * go straight to the delegate.
	 */
	public PressedZoomClickListener(View parent, int viewId, View.OnClickListener delegate) {
		this.delegate = delegate;
		if(parent != null) {
			View view = parent.findViewById(viewId);
			if (view instanceof PressedZoomImageView) {
				zoomImage = (PressedZoomImageView) view;
				if(zoomImage != null) {
					zoomImage.setOnAnimationEndListener(this);
				}
			}
		}
	}
	
	public PressedZoomClickListener(PressedZoomImageView zoomImage, View.OnClickListener delegate) {
		this.delegate = delegate;
		this.zoomImage = zoomImage;
		if(this.zoomImage != null) {
			this.zoomImage.setOnAnimationEndListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		this.clickedView = v;
		if(zoomImage != null) {
			zoomImage.requestZoomOut();
		} else if(delegate != null) {
			delegate.onClick(v);
		}
	}

	@Override
	public void onZoomEnd(PressedZoomImageView view) {
		if(delegate != null) {
			delegate.onClick(clickedView);
		}
	}

}
