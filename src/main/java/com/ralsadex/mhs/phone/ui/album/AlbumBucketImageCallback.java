/*
 * Receives thumbnails from ImageLoader2 for the folder list and applies a bitmap only when the
 * view's tag, set by AlbumBucketAdapter, still names a folder whose name or path equals the loaded
 * path, ignoring case.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder;

class AlbumBucketImageCallback implements ImageLoader2.DisplayCallback {
	final AlbumBucketPopup popup;
	
	AlbumBucketImageCallback(AlbumBucketPopup popup){
		this.popup = popup;
	}
	
	@Override
	public void onImageLoaded(ImageView view, Bitmap loaded, Object... params) {
		if(view != null && loaded != null){
			// The first extra parameter is read as the loaded path.
			String path = (String) params[0];
			AlbumFolder bucket = (AlbumFolder) view.getTag();
			if(bucket != null && !TextUtils.isEmpty(path) && (path.equalsIgnoreCase(bucket.name) || path.equalsIgnoreCase(bucket.path))){
				view.setImageBitmap(loaded);
			}
		}		
	}

}
