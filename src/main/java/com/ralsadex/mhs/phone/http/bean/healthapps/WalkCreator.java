/*
 * Rebuilds Walk objects from a Parcel on behalf of Walk.CREATOR; newArray supplies typed Walk
 * arrays for parcelled arrays and lists.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;

final class WalkCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newWalkArray(size);
    }

    /**
     * Reads long, long, four strings, then an int, matching Walk.writeToParcel. sourceIds goes
     * through setSourceIds, so valid is recomputed here. sync, ringCount and noiseCount come back
     * at their defaults of 0 and null.
     */
    public Walk fromParcel(Parcel source) {
        Walk walk = new Walk();
        walk.setStartTime(source.readLong());
        walk.setDate(source.readLong());
        walk.setMode(source.readString());
        walk.setSourceIds(source.readString());
        walk.setRemark(source.readString());
        walk.setExtra(source.readString());
        walk.setStepCount(source.readInt());
        return walk;
    }

    public Walk[] newWalkArray(int size) {
        return new Walk[size];
    }
};
