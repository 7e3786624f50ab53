/*
 * Serves an array's elements to a wheel; the range check before each lookup comes from
 * WheelColorAdapter.getItemText.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;

/**
 * Wheel items from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends WheelColorAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemTextAt(int index) {
		T item = items[index];
		// CharSequence items are returned unchanged, keeping any styling, and a null element shows
		// as "null".
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}
}
