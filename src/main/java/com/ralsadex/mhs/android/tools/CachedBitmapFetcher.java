/*
 * Source that reads the url itself as a local file path through loadImageFromLocal, unscaled.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;

class CachedBitmapFetcher implements ImageLoader.BitmapSource{

	final ImageLoader loader;
	
	CachedBitmapFetcher(ImageLoader loader){
		this.loader = loader;
	}
	
	@Override
	public Bitmap load(String url) {
		return loader.loadImageFromLocal(url);
	}
	
}
