/*
 * Finishes one download started by EMRHealthRecordFrg.loadImage. It makes the bound view visible,
 * and when a local path arrives it draws that file through the fragment's ImageLoader and stores
 * the path so a tap can open it.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ApiClient;

class ImageLoadCallback implements ApiClient.ResultCallback
{
    final EMRHealthRecordFrg owner;
    final ImageView imageView;

    ImageLoadCallback(EMRHealthRecordFrg owner,ImageView imageView)
    {
        this.owner = owner;
        this.imageView=imageView;
    }


	@Override
	public void onResult(String url, String localpath) {
		// Visibility is set before the null check, so the view appears even when no path is
		// delivered.
		imageView.setVisibility(View.VISIBLE);
		if(localpath!=null){
			owner.imageLoader.loadImageFromCache(imageView, localpath);
		owner.imageViewPaths.put(imageView, localpath);
		}
	}
	
}
