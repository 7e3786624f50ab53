/*
 * Adapts an ImageView to the loader callback: it reports the mode and image path given at
 * construction and shows each delivered drawable fit-centered in the view.
 */
package com.ralsadex.mhs.android.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ralsadex.mhs.android.image.ImageLoader.ImageCallback;

public class ImageViewTarget implements ImageCallback {
    private ImageView imageView;
    private int mode = MODE_LOCAL_AND_NETWORK;
    private String imageUrl = "";

    public ImageViewTarget(ImageView imageView, String imageUrl, int mode) {
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.mode = mode;
    }

    @Override
    public int getLoadMode() {
        return mode;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable) {
        imageView.setScaleType(ScaleType.FIT_CENTER);
        // A null drawable, as sent after a failed fallback load, clears the view.
        imageView.setImageDrawable(imageDrawable);
    }

}
