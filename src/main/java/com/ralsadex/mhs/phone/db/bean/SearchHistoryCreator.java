/*
 * Parcelable.Creator for SearchHistory: unlike the other creators here, createFromParcel passes
 * the parcel to a SearchHistory constructor that takes a Parcel, and newArray returns an array of
 * the given size filled with nulls.
 */
package com.ralsadex.mhs.phone.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SearchHistory的Parcelable.Creator
 */
final class SearchHistoryCreator implements Parcelable.Creator
{

    public Object createFromParcel(Parcel source)
    {
        SearchHistory o = createSearchHistory(source);
        return o;
    }

    public Object[] newArray(int size)
    {
        return createSearchHistoryArray(size);
    }

    public SearchHistory createSearchHistory(Parcel source)
    {
        SearchHistory o = new SearchHistory(source);
        return o;
    }

    public SearchHistory[] createSearchHistoryArray(int size)
    {
        SearchHistory[] result = new SearchHistory[size];
        return result;
    }

}
