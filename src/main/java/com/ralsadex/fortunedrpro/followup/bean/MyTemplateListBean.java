/*
 * Lets a template list entry travel in an Intent or Bundle. A field added here must be written in
 * writeToParcel and read by MyTemplateListBeanCreator, with the same type at the same place.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随访模板列表项
 */
public class MyTemplateListBean implements Parcelable {

	/**
	 * Android looks this field up by name when unparcelling, so it must keep this public static
	 * form.
	 */
	public static final Parcelable.Creator<MyTemplateListBean> CREATOR = new MyTemplateListBeanCreator();

	public long id;
	public String name;
	public int count;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as MyTemplateListBeanCreator reads: id, name, count.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(id);
		parcel.writeString(name);
		parcel.writeInt(count);
	}
}
