package com.ralsadex.mhs.phone.view.wheelview;

/**
 * Told when the user starts and stops scrolling a wheel.
 */
public interface WheelScrollListener {

	void onScrollStart(AbstractWheel wheel);

	void onScrollEnd(AbstractWheel wheel);
}
