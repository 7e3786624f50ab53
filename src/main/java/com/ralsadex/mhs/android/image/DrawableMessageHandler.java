/*
 * Hands a decoded drawable from a loader thread to the callback on the thread whose Looper this
 * handler was bound to; loadUrlImage builds one per request for FallbackImageThread.
 */
package com.ralsadex.mhs.android.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.image.ImageLoader.ImageCallback;

class DrawableMessageHandler extends Handler {
    final ImageLoader imageLoader;
    final ImageCallback callback;    
    
    DrawableMessageHandler(ImageLoader imageLoader, ImageCallback callback){
        this.imageLoader = imageLoader;
        this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message message) {
        if ( callback != null ){
            // message.obj holds the Drawable that cacheAndDeliver posts.
            callback.onImageLoaded((Drawable) message.obj);
        }
    }
}
