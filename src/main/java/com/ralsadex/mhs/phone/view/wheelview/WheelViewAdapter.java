package com.ralsadex.mhs.phone.view.wheelview;

/**
 * The items a wheel shows.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** The text of the item at index, or null outside 0..getItemsCount()-1. */
	CharSequence getItemText(int index);

	/** Text colour of the item at index, as a colour value. */
	int getItemTextColor(int index);
}
