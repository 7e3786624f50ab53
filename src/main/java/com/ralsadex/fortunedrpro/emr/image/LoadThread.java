/*
 * Background thread started by ImageLoader.load on a cache miss; it decodes the file from local
 * storage and passes a successful result to cacheAndDeliver.
 */
package com.ralsadex.fortunedrpro.emr.image;

import android.graphics.Bitmap;
import android.os.Handler;

class LoadThread extends Thread {
    final ImageLoader owner;
    final ImageLoader.ImageCallback callback;
    final String path;
    final int sampleSize;
    final String cacheKey;
    final Handler handler;

    LoadThread(ImageLoader owner, ImageLoader.ImageCallback callback, String path, int sampleSize, String cacheKey, Handler handler) {
        super();

        this.owner = owner;
        this.callback = callback;
        this.path = path;
        this.sampleSize = sampleSize;
        this.cacheKey = cacheKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // getKey() is non-null because load returns early otherwise; it serves as the directory,
        // with path as the file inside it.
        final Bitmap bmp = ImageLoader.loadLocalImage(callback.getKey(), path, sampleSize);
        if(bmp != null)
            owner.cacheAndDeliver(cacheKey, bmp, handler, callback);
    }
}
