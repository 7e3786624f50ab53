/*
 * Background thread that fetches one banner image through the fragment's image loader and passes
 * it to the handler as a message with what 0 and the bitmap as obj.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BannerBitmapLoader extends Thread {

    final DoctorNewsFragment fragment;
    final String url;
    final Handler callback;

    BannerBitmapLoader(DoctorNewsFragment parent, String url, Handler handler) {
        super();
        this.fragment = parent;
        this.url = url;
        this.callback = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = fragment.imageLoader.loadImageFromNet(url);
        // A null or recycled bitmap sends no message, so the handler's slot keeps its previous
        // drawable.
        if (bitmap != null && !bitmap.isRecycled()) {
            Message msg = callback.obtainMessage(0, bitmap);
            callback.sendMessage(msg);
        }
    }
}
