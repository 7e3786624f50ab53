/*
 * Source for loadImage. It downloads the url through the loader, full size or scaled to the size
 * type's pixel limit, and caches the file on disk.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;

class NetBitmapFetcher implements ImageLoader.BitmapSource {

	final ImageLoader loader;
	final ImageLoader.SizeType sizeType;
	
	NetBitmapFetcher(ImageLoader loader , ImageLoader.SizeType sizeType){
		this.loader = loader;
		this.sizeType = sizeType;
	}
	
	
	@Override
	public Bitmap load(String url) {
		Bitmap bitmap = null;
		// Null or DEFAULT means a full-size download.
		if(sizeType == null || sizeType == ImageLoader.SizeType.SIZE_TYPE_SCALE_DEFAULT) {
			bitmap = loader.loadImageFromNet(url);
		}else{
			bitmap = loader.loadLimitSizeImageFromNet(url, sizeType.getSize());
		}
		return bitmap;
	}

}
