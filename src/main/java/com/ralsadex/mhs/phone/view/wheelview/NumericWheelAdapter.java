package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;

/**
 * Wheel items for the numbers minValue..maxValue, step apart (1 unless given), each shown
 * through the format (e.g. "%02d"); with no format the plain number is shown.
 */
public class NumericWheelAdapter extends WheelColorAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private final int step;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this(context, minValue, maxValue, format, 1);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, int step) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.step = step;
	}

	@Override
	protected CharSequence getItemTextAt(int index) {
		int value = minValue + index * step;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return (maxValue - minValue) / step + 1;
	}
}
