/*
 * Receives a photo result for NewCaseFileFragment: when data is present it is loaded into the
 * given image view and appended to patientPhotos; the url argument is not used.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.ImageView;

import com.jalroza.consultantionsdk.callback.PairCallback;

class ImageUploadCallback implements PairCallback {
	final NewCaseFileFragment fragment;
	final ImageView imageView;
	ImageUploadCallback(NewCaseFileFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	public void onPairReceived(String url, String data) {
		// Null data leaves both the view and the photo list unchanged.
		if (data != null) {
			fragment.fileHelper.loadImage(imageView, data);
			imageView.setVisibility(View.VISIBLE);
			fragment.patientPhotos.add(data);
		}
	}
}
