/*
 * Receives bitmaps from ImageLoader2 and shows each one only if its ImageView still belongs to the
 * item that asked for it, since grid views are recycled while images load.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.android.tools.MhsLog;

/**
 * 缩略图加载回调
 */
class ImageLoadCallback implements ImageLoader2.DisplayCallback {
	
	final AlbumAdapter adapter;
	
	ImageLoadCallback(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(final ImageView imageView, final Bitmap bitmap, final Object... args) {
		if ((imageView == null) || (bitmap == null)) {
			MhsLog.error(AlbumAdapter.TAG, "callback, bmp null");
			return;
		}
		// The loader's first extra argument is taken as the path the bitmap was loaded from.
		final String pathFrom = (String) args[0];

		final AlbumAdapter.AlbumItem item = (AlbumAdapter.AlbumItem) imageView.getTag();

		// If the view has been rebound to another item since the request, neither path matches,
		// and the bitmap is dropped.
		if ((pathFrom != null) && (item != null)
				&& (pathFrom.equals(item.image.thumbnailPath) || pathFrom.equals(item.image.imagePath))) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		MhsLog.warn(AlbumAdapter.TAG, "callback, bmp not match");
	}
}
