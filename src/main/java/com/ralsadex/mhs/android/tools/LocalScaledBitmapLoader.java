/*
 * Source for loadImage with a cache path and a type. It decodes the file at the url path, sampled
 * down until both sides fit the type's limit.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;

class LocalScaledBitmapLoader implements ImageLoader.BitmapSource {
	
	final ImageLoader loader;
	final ImageLoader.SizeType sizeType;

	LocalScaledBitmapLoader(ImageLoader loader ,ImageLoader.SizeType sizeType){
		this.loader = loader;
		this.sizeType = sizeType;
	}
	
	
	@Override
	public Bitmap load(String url) {
		Bitmap bitmap = null;
		// Null or DEFAULT reads the file unscaled through the memory cache.
		if(sizeType == null || sizeType == ImageLoader.SizeType.SIZE_TYPE_SCALE_DEFAULT) {
			bitmap = loader.loadImageFromLocal(url);
		}else{
			bitmap = loader.loadLimitSizeImageFromLocal(url, sizeType.getSize());
		}
		return bitmap;
	}

}
