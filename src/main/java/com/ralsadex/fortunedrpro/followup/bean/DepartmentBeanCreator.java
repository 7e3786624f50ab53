/*
 * Parcelable creator that rebuilds DepartmentBean objects by reading id, name, count and type from
 * a Parcel.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DepartmentBeanCreator implements Parcelable.Creator<DepartmentBean> {
    DepartmentBeanCreator() {
    }

    public DepartmentBean createFromParcel(Parcel parcel) {
        return parseDepartment(parcel);
    }

    public DepartmentBean[] newArray(int size) {
        return newDepartmentArray(size);
    }

    public DepartmentBean parseDepartment(Parcel parcel) {
        DepartmentBean bean = new DepartmentBean();
        // Reads must follow the exact order and types the bean is written in (long, String, int,
        // String); any mismatch shifts every later field.
        bean.id = parcel.readLong();
        bean.name = parcel.readString();
        bean.count = parcel.readInt();
        bean.type = parcel.readString();
        return bean;
    }

    public DepartmentBean[] newDepartmentArray(int size) {
        // Returns an array of nulls of the given size, as Parcelable.Creator expects.
        return new DepartmentBean[size];
    }
}
