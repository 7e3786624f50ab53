/*
 * Runnable posted to the loader's handler once a bitmap has been decoded: it calls the task's
 * callback with the view, bitmap and path when set, and otherwise sets the bitmap on the task's
 * view.
 */
package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;

class LoadedImageSetter implements Runnable {

	final Bitmap bitmap;
	final ImageLoader2.LoadTask task;

	LoadedImageSetter(ImageLoader2.LoadTask task, Bitmap bitmap) {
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
