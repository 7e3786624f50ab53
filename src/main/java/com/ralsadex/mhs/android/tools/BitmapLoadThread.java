/*
 * Runs one BitmapSource load off the caller's thread and posts a LoadResult for the url, as
 * message 0, to the loader's handler, which then serves every target waiting on that url.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;
import android.os.Message;

class BitmapLoadThread extends Thread {

	final ImageLoader loader;
	final String url;
	final ImageLoader.BitmapSource source;
	
	BitmapLoadThread(ImageLoader loader ,String url ,  ImageLoader.BitmapSource source){
		this.loader = loader;
		this.url = url;
		this.source = source;
	}
	
	@Override
	public void run() {
		String urlStr = url;
		Bitmap bitmap = source.load(urlStr); 

		// A recycled bitmap is reported as null.
		if(bitmap!=null && !bitmap.isRecycled()){
			Message msg = loader.handler.obtainMessage(0, loader.new LoadResult(url , bitmap));
			loader.handler.sendMessage(msg);
		}else{
			Message msg = loader.handler.obtainMessage(0, loader.new LoadResult(url , null));
			loader.handler.sendMessage(msg);
		}
	}
}
