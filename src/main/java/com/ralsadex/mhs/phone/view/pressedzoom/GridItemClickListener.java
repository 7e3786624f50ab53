/*
 * Holds back an adapter item click until a PressedZoomImageView has finished zooming back out.
 * onItemClick stores the click arguments and asks the zoom view to zoom out; onZoomEnd later
 * replays those arguments to the delegate. With no zoom view, the delegate is called at once. The
 * zoom view is either fixed at construction or, when a view id is given, looked up inside each
 * clicked item view.
 */
package com.ralsadex.mhs.phone.view.pressedzoom;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.android.tools.MhsLog;

public class GridItemClickListener implements AdapterView.OnItemClickListener, PressedZoomImageView.OnZoomEndListener {
	private AdapterView.OnItemClickListener delegate;
	private PressedZoomImageView zoomImage;
	private View clickedView;
	private int position;
	private long id;
	private AdapterView<?> parent;
	/**
	 * Non-zero means the zoom view is searched for inside each clicked item; zero keeps whatever
	 * zoom view the constructor found.
	 */
	private int viewId = 0;

	public GridItemClickListener(int viewId, AdapterView.OnItemClickListener delegate) {
		this.delegate = delegate;
		this.viewId = viewId;
	}

	/**
	 * Searches the parent once at construction and leaves viewId at zero.
	 */
	public GridItemClickListener(View parent, int viewId, AdapterView.OnItemClickListener delegate) {
		this.delegate = delegate;
		this.findZoomImage(parent, viewId);
	}

	private void findZoomImage(View parent, int viewId) {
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
	
	public GridItemClickListener(PressedZoomImageView zoomImage, AdapterView.OnItemClickListener delegate) {
		this.delegate = delegate;
		this.zoomImage = zoomImage;
		if(this.zoomImage != null) {
			this.zoomImage.setOnAnimationEndListener(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MhsLog.info("PressedZoomViewItemClickListener", "onItemClick(AdapterView<?> parent");
		this.parent = parent;
		this.clickedView = view;
		this.position = position;
		this.id = id;
		
		if(viewId != 0) {
			// If the clicked item holds no matching PressedZoomImageView, zoomImage keeps the view
			// found earlier.
			this.findZoomImage(view, viewId);
		}
		
		if(zoomImage != null) {
			zoomImage.requestZoomOut();
		} else if(delegate != null) {
			delegate.onItemClick(parent, clickedView, position, id);
		}
	}

	@Override
	public void onZoomEnd(PressedZoomImageView view) {
		if(delegate != null) {
			// Replays the arguments from the latest onItemClick; a zoom end before any click
			// passes a null parent and view with zero position and id.
			delegate.onItemClick(parent, clickedView, position, id);
		}
	}
}
