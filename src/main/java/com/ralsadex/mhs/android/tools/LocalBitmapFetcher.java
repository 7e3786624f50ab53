/*
 * Source that treats the url as a file path and loads it unscaled through the memory cache.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;

class LocalBitmapFetcher implements ImageLoader.BitmapSource{

	final ImageLoader loader;
	
	LocalBitmapFetcher(ImageLoader loader){
		this.loader = loader;
	}
	
	@Override
	public Bitmap load(String url) {
		return loader.loadImageFromLocal(url);
	}
	
}
