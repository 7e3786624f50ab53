package com.ralsadex.mhs.phone.view.photoview;

import android.view.MotionEvent;

public class Compat {

	/** Index of the pointer that an ACTION_POINTER_DOWN/UP action refers to. */
	public static int getPointerIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
