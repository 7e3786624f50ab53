package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineRemindCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMedicineRemindArray(size);
    }

    /**
     * The values are read in a fixed sequence of types. Whatever writes a MedicineRemind to a
     * parcel must write them in this same order, or every later field is misread.
     */
    public MedicineRemind fromParcel(Parcel source) {
        MedicineRemind remind = new MedicineRemind();
        remind.setId(source.readLong());
        remind.setName(source.readString());
        remind.setDosage(source.readString());
        remind.setTakeFrequency(source.readString());
        remind.setMedicinePicPath(source.readString());
        remind.setNextWarnTime(source.readLong());
        remind.setClosed(source.readInt());
        remind.setType(source.readInt());
        remind.setStatus(source.readInt());
        remind.setMedicineName(source.readString());
        remind.setTimes(source.readString());
        remind.setVolume(source.readString());
        remind.setBitmapPath(source.readString());
        remind.setRemindTime(source.readLong());
        remind.setState(source.readInt());
        remind.setSeen(source.readInt());
        remind.setSync(source.readInt());
        return remind;
    }

    public MedicineRemind[] newMedicineRemindArray(int size) {
        return new MedicineRemind[size];
    }
};
