/*
 * Parcelable creator that rebuilds a LoginInfo from a parcel through its Parcel constructor and
 * makes LoginInfo arrays. The untyped interface methods hand off to the typed helpers.
 */
package com.ralsadex.user.v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return parseLoginInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newLoginInfoArray(size);
    }

    public LoginInfo parseLoginInfo(Parcel in){
        return new LoginInfo(in);
    }

    public LoginInfo[] newLoginInfoArray(int size){
        return new LoginInfo[size];
    }
}
