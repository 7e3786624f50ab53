/*
 * A saved search as a Parcelable: id, keyword, date and type travel in that order through
 * writeToParcel and the Parcel constructor.
 */
package com.ralsadex.mhs.phone.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved search: the keyword a user searched for, of which type (page), and when.
 */
public class SearchHistory implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SearchHistoryCreator();

    public int id;
    public String keyword;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String date;
    public String type;

    public SearchHistory() {
    }

    /**
     * Reads the int id, then keyword, date and type, matching writeToParcel; swapping two string
     * reads would silently exchange their values.
     */
    SearchHistory(Parcel source) {
        id = source.readInt();
        keyword = source.readString();
        date = source.readString();
        type = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(keyword);
        dest.writeString(date);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
