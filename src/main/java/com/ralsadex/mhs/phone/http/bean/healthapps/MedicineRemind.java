/*
 * Parcelable model of a medicine remind carrying two separate field sets side by side;
 * writeToParcel flattens every field in a fixed order that MedicineRemindCreator must read back
 * the same way, and the accessors only store and return values.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服药提醒: a medicine remind as the health tools keep it. The local table (HealthDbHelper) stores
 * medicineName, times, volume, bitmapPath, remindTime, state, seen and sync; the upload
 * (HealthToolsWorkers) sends name, takeFrequency, dosage, medicinePicPath, nextWarnTime and closed.
 */
public class MedicineRemind implements Parcelable {

    /**
     * Android finds this static field by name when rebuilding a MedicineRemind from a Parcel;
     * removing or renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<MedicineRemind> CREATOR = new MedicineRemindCreator();

    private long id;
    private String name;
    private String dosage;
    private String takeFrequency;
    private String medicinePicPath;
    private long nextWarnTime;
    private int closed;
    /**
     * type and status have setters but no getters here, yet both are still written to the parcel.
     */
    private int type;
    private int status;

    /**
     * This second group is independent of the first: setting name never updates medicineName, nor
     * nextWarnTime remindTime, so each group must be filled on its own.
     */
    private String medicineName;
    private String times;
    private String volume;
    private String bitmapPath;
    private long remindTime;
    private int state;
    private int seen;
    /**
     * sync has only a setter here; it is parcelled like the rest.
     */
    private int sync;

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /** The order matches MedicineRemindCreator.fromParcel. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen values go out: the id-to-status group, then the medicineName-to-sync group;
        // adding a field means writing it here and reading it at the same position in the creator,
        // or every later value lands in the wrong field.
        dest.writeLong(id);
        // writeString accepts null, so an unset string travels as null and comes back as null if
        // the reader uses readString; flags is ignored, so the same values are written whatever
        // the caller asks.
        dest.writeString(name);
        dest.writeString(dosage);
        dest.writeString(takeFrequency);
        dest.writeString(medicinePicPath);
        dest.writeLong(nextWarnTime);
        dest.writeInt(closed);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(medicineName);
        dest.writeString(times);
        dest.writeString(volume);
        dest.writeString(bitmapPath);
        dest.writeLong(remindTime);
        dest.writeInt(state);
        dest.writeInt(seen);
        dest.writeInt(sync);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getTakeFrequency() {
        return takeFrequency;
    }

    public void setTakeFrequency(String takeFrequency) {
        this.takeFrequency = takeFrequency;
    }

    public String getMedicinePicPath() {
        return medicinePicPath;
    }

    public void setMedicinePicPath(String medicinePicPath) {
        this.medicinePicPath = medicinePicPath;
    }

    public long getNextWarnTime() {
        return nextWarnTime;
    }

    public void setNextWarnTime(long nextWarnTime) {
        this.nextWarnTime = nextWarnTime;
    }

    /** 1 when the remind is switched off, as the upload sends it. */
    public int isClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
