/*
 * Rebuilds Drink objects from a Parcel on behalf of Drink.CREATOR; newArray supplies typed Drink
 * arrays for parcelled arrays and lists.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;

final class DrinkCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDrinkArray(size);
    }

    /**
     * Reads long, long, string, then int, which is the order Drink.writeToParcel writes them in.
     * Only these four values cross the parcel, so sync comes back at its default 0.
     */
    public Drink fromParcel(Parcel source) {
        Drink drink = new Drink();
        drink.setStartTime(source.readLong());
        drink.setEndTime(source.readLong());
        drink.setDrinkName(source.readString());
        drink.setAmount(source.readInt());
        return drink;
    }

    public Drink[] newDrinkArray(int size) {
        return new Drink[size];
    }
};
