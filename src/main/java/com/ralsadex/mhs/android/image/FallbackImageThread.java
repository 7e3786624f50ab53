/*
 * Loads one image for loadUrlImage away from the caller's thread. It tries the local cache file
 * first, then the network, depending on the callback's load mode. A local hit is cached and
 * delivered at once. A download is downscaled by the sample size, cached and posted through the
 * handler, and in the combined mode the full-size download is also written to disk. An empty or
 * failed download reports null straight from this thread.
 */
package com.ralsadex.mhs.android.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;

import com.ralsadex.mhs.android.image.ImageLoader.ImageCallback;
import com.ralsadex.mhs.android.tools.ApiClient;

/**
 * url is the memory-cache key from loadUrlImage; in both network modes it is the image URL itself.
 */
class FallbackImageThread extends Thread {
    final ImageLoader imageLoader;
    final ImageCallback callback;
    final String localPath;
    final int sampleSize;
    final String url;
    final Handler handler;
    
    FallbackImageThread(ImageLoader imageLoader, ImageCallback callback, 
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

        // The callback's image URL is used as the directory under the cache root, and localPath is
        // used as the file name.
        if (callback.getLoadMode() == ImageCallback.MODE_LOCAL
                || callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
            localBitmap = ImageLoader.loadLocalBitmap(callback.getImageUrl(), localPath, sampleSize);
        }
        if (localBitmap != null) {
            imageLoader.cacheAndDeliver(url, localBitmap, handler, callback);
            return;
        }
        // Reached after a local miss, or directly in network mode; in local-only mode a miss ends
        // the thread with no callback.
        if (callback.getLoadMode() == ImageCallback.MODE_NETWORK
                || callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
            try {
                String reUrl = ApiClient.buildUrl(url, null);
                Bitmap bmp = ImageLoader.downloadBitmap(reUrl);
                if (bmp != null) {
                    Log.d(ImageLoader.TAG, "Loading image from Network: " + url);
                    try {
                        // A sample size above 1 downscales the download, e.g. 4 turns 800x600
                        // into 200x150; with 1 or less it is cached unchanged.
                        Bitmap scaledBitmap = bmp;
                        if (sampleSize > 1) {
                            Matrix matrix = new Matrix();
                            float scaleFixed = 1f / sampleSize;
                            matrix.postScale(scaleFixed, scaleFixed);
                            scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                                    bmp.getHeight(), matrix, true);
                        }
                        imageLoader.cacheAndDeliver(url, scaledBitmap, handler, callback);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // This saves bmp, the unscaled download, not scaledBitmap, so the disk copy
                    // keeps its full size and a later local load applies its own sample size.
                    if (callback.getLoadMode() == ImageCallback.MODE_LOCAL_AND_NETWORK) {
                        try {
                            imageLoader.saveBitmap(bmp, callback.getImageUrl(), localPath);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    // downloadBitmap returns null on any error, so this branch also covers network
                    // failures; the callback runs here on the worker thread.
                    if (callback != null) {
                        callback.onImageLoaded(null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                if (callback != null) {
                    callback.onImageLoaded(null);
                }
            }
        }
    }
}
