/*
 * Parcelable.Creator for FeedbackMessage: createFromParcel reads nothing from the parcel and
 * returns a new FeedbackMessage with default fields, in step with writeToParcel writing nothing,
 * and newArray returns an array of the given size filled with nulls.
 */
package com.ralsadex.mhs.phone.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FeedbackMessage的Parcelable.Creator
 */
final class FeedbackMessageCreator implements Parcelable.Creator
{

    public Object createFromParcel(Parcel source)
    {
        FeedbackMessage o = createFeedbackMessage(source);
        return o;
    }

    public Object[] newArray(int size)
    {
        return createFeedbackMessageArray(size);
    }

    public FeedbackMessage createFeedbackMessage(Parcel source)
    {
        FeedbackMessage o = new FeedbackMessage();
        return o;
    }

    public FeedbackMessage[] createFeedbackMessageArray(int size)
    {
        FeedbackMessage[] result = new FeedbackMessage[size];
        return result;
    }

}
