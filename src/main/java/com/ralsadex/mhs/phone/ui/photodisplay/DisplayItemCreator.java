/*
 * Turns a Parcel back into a DisplayItem for DisplayItem.CREATOR, and makes typed arrays of it; a
 * null parcel gives a null item.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayItemCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
	
	public DisplayItem readItem(Parcel source) {
		DisplayItem item = null;
		if (null != source) {
			// The read order must match writeToParcel: local path first, then source path.
			String localPath = source.readString();
			String sourcePath = source.readString();
			item = new DisplayItem(localPath, sourcePath);
		}
		return item;
	}
	
	public DisplayItem[] newItemArray(int size) {
		return new DisplayItem[size];
	}
}
