/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: the image of a share,
 * kept as the app gave it (a resource id, a bitmap, a file or a url).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
