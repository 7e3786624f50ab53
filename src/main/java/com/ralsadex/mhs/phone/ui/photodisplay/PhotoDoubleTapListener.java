package com.ralsadex.mhs.phone.ui.photodisplay;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralsadex.mhs.phone.view.photoview.PhotoView;

/**
 * A single tap on a photo is passed to the pager's item click listener; double taps are left to
 * the photo view's zoom.
 */
class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final PhotoPagerAdapter adapter;
	final PhotoView photoView;

	PhotoDoubleTapListener(PhotoPagerAdapter adapter, PhotoView photoView) {
		this.adapter = adapter;
		this.photoView = photoView;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onClick(photoView);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
