/*
 * Callback for ImageLoader that shows the loaded drawable in an ImageView, scaled to fit, and
 * supplies its key as both the cache key and the image directory.
 */
package com.ralsadex.fortunedrpro.emr.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 一个辅助完成{@link ImageLoader}加载图片完成而设置{@link ImageView}背景的回调
 *
 */
public class ImageViewTarget implements ImageLoader.ImageCallback {
    private ImageView view;
    private String key = "";
    
    public ImageViewTarget(ImageView view, String key) {
        this.view = view;
        this.key = key;
    }
    
    @Override
    public String getKey() {
        return key;
    }
    
    @Override
    public void onDrawableReady(Drawable drawable) {
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageDrawable(drawable);
    }
}
