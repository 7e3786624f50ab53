/*
 * Completes one image download for EmrHealthRecordFragment. It shows the target view and, when a
 * local result path came back, loads that file into the view and records the path so a tap can
 * preview it.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ApiClient;

class ImageLoadCallback implements ApiClient.ResultCallback {
    final EmrHealthRecordFragment fragment;
    final ImageView imageView;

    ImageLoadCallback(EmrHealthRecordFragment owner, ImageView imageView)
    {
        this.fragment = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResult( String url, String result )
    {
        // The view is made visible even when result is null, which leaves whatever drawable it
        // already had.
        imageView.setVisibility( android.view.View.VISIBLE );
        if( result != null )
        {
            fragment.imageLoader.loadImageFromCache( imageView, result );
            fragment.imageViewPaths.put(imageView, result);
        }
    }
}
