package com.ralsadex.mhs.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * Writes the image at srcPath to dest as a JPEG whose longer side is at most maxSize pixels
	 * (smaller images keep their size). Returns false, leaving dest untouched, when the source
	 * cannot be decoded or dest cannot be written.
	 */
	public static boolean compressImage(String srcPath, File dest, float maxSize) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, bounds);
		int longer = Math.max(bounds.outWidth, bounds.outHeight);
		if (longer <= 0) {
			MhsLog.error(TAG, "compressImage: cannot decode " + srcPath);
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		while (longer / (opts.inSampleSize * 2) >= maxSize) {
			opts.inSampleSize = opts.inSampleSize * 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return false;
		}
		float scale = maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			MhsLog.errorWithThrowable(TAG, "compressImage: cannot write " + dest, e);
			return false;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try { out.close(); } catch (IOException e) { }
			}
		}
	}
}
