/*
 * A static helper that only builds the Intent. The caller launches it and reads the cropped image
 * from the output Uri it passed in.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the system crop request: square aspect, the given output size, JPEG written to output.
 */
public class CropIntentFactory {

	public static Intent createCropIntent(Uri source, Uri output, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY are both 1, which locks the crop frame to a square whatever outputX
		// and outputY are.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// The format is passed as the enum's name, which is the string "JPEG".
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		return intent;
	}
}
