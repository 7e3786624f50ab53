/*
 * Worker for loadImage, using the same local-then-network order as the fallback worker. Unlike
 * that worker, it downloads the key directly, always applies the scaling matrix, saves as PNG at
 * quality 100, and never calls back when a download fails.
 */
package com.ralsadex.mhs.android.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;

import com.ralsadex.mhs.android.image.ImageLoader.ImageCallback;

class ScaledImageThread extends Thread {
    final ImageLoader imageLoader;
    final ImageCallback callback;
    final String localPath;
    final int sampleSize;
    final String url;
    final Handler handler;
    
    ScaledImageThread(ImageLoader imageLoader, ImageCallback callback, 
            String localPath, int sampleSize, String url, Handler handler){
        super();
        this.imageLoader = imageLoader;
        this.callback = callback;
        this.localPath = localPath;
        this.sampleSize = sampleSize;
        this.url = url;
        this.handler = handler;
    }    
    
    @Override
    public void run() {
        Bitmap localBitmap = null;
        
        if (callback.getLoadMode() == ImageCallback.MODE_LOCAL
                || callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
            // The local decode uses sampleSize as inSampleSize, so the local and network paths
            // shrink the image by about the same factor.
            localBitmap = ImageLoader.loadLocalBitmap(callback.getImageUrl(), localPath, sampleSize);
        }
        if (localBitmap != null ) {
            imageLoader.cacheAndDeliver(url, localBitmap, handler, callback);
            return;
        }
        // In MODE_LOCAL a miss ends the thread without a callback; a null download here likewise
        // leaves the callback uncalled.
        if (callback.getLoadMode() == ImageCallback.MODE_NETWORK
                || callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
            try {
                Bitmap bmp = ImageLoader.downloadBitmap(url);
                if (bmp != null) {
                    Log.d(ImageLoader.TAG, "Loading image from Network: " + url);
                    try {
                        // There is no size check here: a sampleSize of 1 still builds a same-size
                        // copy, and 2 turns 800x600 into 400x300.
                        Matrix matrix = new Matrix();
                        float scaleFixed = 1f / sampleSize;
                        matrix.postScale(scaleFixed, scaleFixed);
                        Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                                bmp.getHeight(), matrix, true);
                        // A failure while scaling or caching is printed and skipped, but the save
                        // below still runs.
                        imageLoader.cacheAndDeliver(url, scaledBitmap, handler, callback);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
                        try {
                            // The unscaled download is saved under the callback's path and
                            // localPath, so later local loads decode the full image with their own
                            // sample size.
                            imageLoader.saveBitmapPng(bmp, callback.getImageUrl(), localPath);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
