package com.ralsadex.mhs.phone.combine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A group avatar: the members' bitmaps drawn as one round collage (BitmapCollage). Without
 * bitmaps it is a plain ImageView.
 */
public class CircularImageView extends ImageView {

	private ArrayList<Bitmap> bitmaps;

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmaps(ArrayList<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmaps == null || bitmaps.isEmpty()) {
			super.onDraw(canvas);
			return;
		}
		BitmapCollage.drawCollage(canvas, Math.min(getWidth(), getHeight()), bitmaps);
	}
}
