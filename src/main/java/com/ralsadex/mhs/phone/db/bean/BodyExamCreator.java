/*
 * Parcelable.Creator for BodyExam: createFromParcel reads nothing and returns a new BodyExam with
 * default fields, in step with writeToParcel writing nothing, and newArray returns an array of the
 * given size filled with nulls.
 */
package com.ralsadex.mhs.phone.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * BodyExam的Parcelable.Creator
 */
final class BodyExamCreator implements Parcelable.Creator
{

    public Object createFromParcel(Parcel source)
    {
        BodyExam o = createBodyExam(source);
        return o;
    }

    public Object[] newArray(int size)
    {
        return createBodyExamArray(size);
    }

    public BodyExam createBodyExam(Parcel source)
    {
        BodyExam o = new BodyExam();
        return o;
    }

    public BodyExam[] createBodyExamArray(int size)
    {
        BodyExam[] result = new BodyExam[size];
        return result;
    }

}
