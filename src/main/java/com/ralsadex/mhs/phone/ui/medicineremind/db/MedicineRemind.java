/*
 * Holds one medicine_remind row together with the Medicine it points at, and travels between
 * components as a Parcelable. Several accessors are aliases over a single field: getTimes,
 * getRemindTimes and setTimes work on remindTime, getVolume and setVolume on dosage, getRemindId
 * on id and setMedicineId on drugId. The medicine field starts as an empty Medicine, so the null
 * branches of getMedicineName and getBitmapPath are taken only after setMedicine(null).
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述 : 服药提醒设置<br>
 * The remind times ("H:M;H:M") are kept in the remind_time column and the dosage
 * ("amount,unitIndex") in the dosage column; times and volume are their names on the edit pages.
 */
public class MedicineRemind implements Parcelable {

    /**
     * Parcelable requires this public static field; the framework uses it to rebuild a remind from
     * a parcel that writeToParcel filled.
     */
    public static final Creator<MedicineRemind> CREATOR = new MedicineRemindCreator();

    /**
     * Stays 0 until insertRemind stores the row and writes back the id the database gave it, or -1
     * when that insert fails.
     */
    private long id = 0;

    /**
     * Row id of the medicine this remind belongs to; queryReminds looks the medicine up by it.
     */
    private long drugId = 0;

    private String remindTime;

    /**
     * MedicineRemindFormatter splits this on the comma and parses the second part as an index into
     * the dose unit names, so both parts must be present.
     */
    private String dosage;

    private long frequency;

    private int state = Medicine.VALUE_UNSET;

    private int seen = Medicine.VALUE_ZERO;

    private int serverId = Medicine.VALUE_UNSET;

    private int sync;

    private int illnessType = Medicine.VALUE_UNSET;

    private int remindType;

    private int remindStatus;

    private int takeStatus;

    /**
     * Starts as an empty Medicine, which queryReminds replaces only when a medicine row with the
     * remind's drug id exists.
     */
    private Medicine medicine = new Medicine();

    @Override
    public int describeContents() {
        // 0 tells the framework the parcel holds no file descriptors.
        return 0;
    }

    /** The order matches MedicineRemindCreator. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels are read back by position, so any write added, removed or reordered here needs
        // the same change in the creator.
        dest.writeLong(id);
        dest.writeLong(drugId);
        dest.writeString(remindTime);
        dest.writeString(dosage);
        dest.writeLong(frequency);
        dest.writeInt(state);
        dest.writeInt(seen);
        dest.writeInt(serverId);
        // The medicine is nested as its own parcelable, between serverId and sync.
        dest.writeParcelable(medicine, flags);
        dest.writeInt(sync);
    }

    @Override
    public String toString() {
        // Shows only the row, drug, time and dosage fields; the medicine is left out.
        return "MedicineRemind[id=" + id + ", drugId=" + drugId + ", remindTime=" + remindTime + ", dosage=" + dosage + "]";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Same value as getId: the remind's own row id, not the drug id.
     */
    public long getRemindId() {
        return id;
    }

    public long getDrugId() {
        return drugId;
    }

    public void setDrugId(long drugId) {
        this.drugId = drugId;
    }

    /** The medicine's id is the drug id of the remind. */
    public void setMedicineId(long medicineId) {
        this.drugId = medicineId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * Same field as getRemindTime; setTimes overwrites it as well.
     */
    public String getTimes() {
        return remindTime;
    }

    public void setTimes(String times) {
        this.remindTime = times;
    }

    public String getRemindTimes() {
        return remindTime;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    /**
     * Same field as getDosage; setVolume overwrites it as well.
     */
    public String getVolume() {
        return dosage;
    }

    public void setVolume(String volume) {
        this.dosage = volume;
    }

    public long getFrequency() {
        return frequency;
    }

    public void setFrequency(long frequency) {
        this.frequency = frequency;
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

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getIllnessType() {
        return illnessType;
    }

    public void setIllnessType(int illnessType) {
        this.illnessType = illnessType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public void setTakeStatus(int takeStatus) {
        this.takeStatus = takeStatus;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    /** The name of the remind's medicine (null without one). */
    public String getMedicineName() {
        return medicine == null ? null : medicine.getDrugName();
    }

    /** The picture path of the remind's medicine (null without one). */
    public String getBitmapPath() {
        return medicine == null ? null : medicine.getBitmapPath();
    }
}
