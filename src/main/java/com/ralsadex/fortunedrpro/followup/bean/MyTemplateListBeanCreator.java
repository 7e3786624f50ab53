/*
 * Parcelable creator that rebuilds MyTemplateListBean objects by reading id, name and count from a
 * Parcel.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MyTemplateListBeanCreator implements Parcelable.Creator<MyTemplateListBean> {
    MyTemplateListBeanCreator() {
    }

    public MyTemplateListBean createFromParcel(Parcel parcel) {
        return parseMyTemplateList(parcel);
    }

    public MyTemplateListBean[] newArray(int size) {
        return newMyTemplateListArray(size);
    }

    public MyTemplateListBean parseMyTemplateList(Parcel parcel) {
        MyTemplateListBean bean = new MyTemplateListBean();
        // The read order long, String, int must match the bean's write order exactly; unlike
        // DepartmentBeanCreator there is no type field.
        bean.id = parcel.readLong();
        bean.name = parcel.readString();
        bean.count = parcel.readInt();
        return bean;
    }

    public MyTemplateListBean[] newMyTemplateListArray(int size) {
        // Returns an array of nulls of the given size, as Parcelable.Creator expects.
        return new MyTemplateListBean[size];
    }
}
