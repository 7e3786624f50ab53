/*
 * Receives the result of a network image load that PhotoPagerAdapter starts for one page. It
 * always hides that page's progress bar, and turns on zoom only when a bitmap arrived, so a failed
 * load stays unzoomable.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.photoview.PhotoView;

class PhotoImageLoadCallback implements ImageLoader.OnImageLoadedListener {
	
	final PhotoPagerAdapter adapter;
	final View progressBar;
	final PhotoView photoView;

	PhotoImageLoadCallback(PhotoPagerAdapter adapter, View progressBar, PhotoView photoView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.photoView = photoView;
	}
	
	@Override
	public void onImageLoaded(ImageView imageView, String url, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		if (bitmap != null) {
			photoView.setZoomable(true);
		}
	}
}
