package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel type the patient-side send screen declares; it scrolls and draws like the vertical
 * wheel.
 */
public class WheelHorizontalView extends WheelVerticalView {

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
