package com.ralsadex.mhs.phone.view.wheelview;

/**
 * What a WheelScroller reports to its wheel.
 */
public interface ScrollingListener {

	/** The wheel moved by distance pixels. */
	void onScroll(int distance);

	void onStarted();

	/** Scrolling stopped; the wheel settles on an item. */
	void onFinished();
}
