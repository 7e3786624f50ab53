/*
 * Delivers a loaded image to its callback on the thread that created this handler;
 * ImageLoader.load builds one per request and cacheAndDeliver posts the drawable as msg.obj.
 */
package com.ralsadex.fortunedrpro.emr.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final ImageLoader owner;
    final ImageLoader.ImageCallback callback;
    
    ImageHandler(ImageLoader owner, ImageLoader.ImageCallback callback) {
        super();
        
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void handleMessage(Message msg) {
        if(callback != null)
            callback.onDrawableReady((Drawable)msg.obj);
    }
}
