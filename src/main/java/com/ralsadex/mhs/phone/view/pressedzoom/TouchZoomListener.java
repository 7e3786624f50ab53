package com.ralsadex.mhs.phone.view.pressedzoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Plays the pressed zoom of a PressedZoomImageView while it is touched. Given the image itself,
 * it also takes the touch and passes a tap to the image's click listener; given a parent and the
 * image's id, it leaves the touch to the parent.
 */
public class TouchZoomListener implements View.OnTouchListener {

	private final PressedZoomImageView image;
	private final boolean consume;

	public TouchZoomListener(PressedZoomImageView image) {
		this.image = image;
		this.consume = true;
	}

	public TouchZoomListener(View parent, int imageViewId) {
		View view = parent.findViewById(imageViewId);
		this.image = view instanceof PressedZoomImageView ? (PressedZoomImageView) view : null;
		this.consume = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (image == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			image.onPressed();
			break;
		case MotionEvent.ACTION_UP:
			image.onReleased();
			if (consume && image.clickListener != null) {
				image.clickListener.onClick(image);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			image.onReleased();
			break;
		default:
			break;
		}
		return consume;
	}
}
