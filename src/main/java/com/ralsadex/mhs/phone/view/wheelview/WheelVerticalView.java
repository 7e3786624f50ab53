/*
 * Gives the vertical wheel its scroller, a FlingScroller built on the view's context; the shorter
 * constructors pass null attributes and style 0, and WheelHorizontalView reuses all of this.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel whose items run from top to bottom.
 */
public class WheelVerticalView extends AbstractWheelView {

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected WheelScroller createScroller(ScrollingListener listener) {
		return new FlingScroller(getContext(), listener);
	}
}
