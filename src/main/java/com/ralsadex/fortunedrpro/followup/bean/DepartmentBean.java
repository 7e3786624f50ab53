/*
 * Lets a department travel in an Intent or Bundle. A field added here must be written in
 * writeToParcel and read by DepartmentBeanCreator, with the same type at the same place.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随访模板库的科室
 */
public class DepartmentBean implements Parcelable {

	/**
	 * Android finds the unparcelling factory through this field, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<DepartmentBean> CREATOR = new DepartmentBeanCreator();

	public long id;
	public String name;
	public int count;
	public String type;

	@Override
	public int describeContents() {
		// 0 because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * Same order as DepartmentBeanCreator reads: id, name, count, type.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeString(name);
		parcel.writeInt(count);
		parcel.writeString(type);
	}
}
