/*
 * Runnable posted to the image loader's handler that shows an already cached bitmap for a load
 * task: it calls the task's callback with the view, bitmap and path when a callback is set, and
 * otherwise puts the bitmap straight onto the view.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;

class CachedImageSetter implements Runnable {

	final Bitmap bitmap;
	final ImageLoader2.LoadTask task;

	CachedImageSetter(ImageLoader2.LoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (task.callback != null)
			task.callback.onImageLoaded(task.view, bitmap, task.path);
		else
			task.view.setImageBitmap(bitmap);
	}

}
