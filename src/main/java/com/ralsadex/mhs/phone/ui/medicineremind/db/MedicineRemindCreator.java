/*
 * Rebuilds MedicineRemind objects from a Parcel. It reads the ids, time and dosage text,
 * frequency, state, seen flag and server id, then a nested Medicine, then the sync value.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineRemindCreator implements Parcelable.Creator<MedicineRemind>
{
    @Override
    public MedicineRemind createFromParcel(Parcel source) {
        return parseMedicineRemind(source);
    }

    @Override
    public MedicineRemind[] newArray(int size) {
        return newMedicineRemindArray(size);
    }

    public MedicineRemind parseMedicineRemind(Parcel source) {

        MedicineRemind remind = new MedicineRemind();
        remind.setId(source.readLong());
        remind.setDrugId(source.readLong());
        remind.setRemindTime(source.readString());
        remind.setDosage(source.readString());
        remind.setFrequency(source.readLong());
        remind.setState(source.readInt());
        remind.setSeen(source.readInt());
        remind.setServerId(source.readInt());
        // The nested Medicine is read with its own class loader; a null or non-Medicine entry
        // leaves setMedicine uncalled. sync is still read afterwards, so the writer must keep this
        // same order.
        Parcelable p = source.readParcelable(Medicine.class.getClassLoader());
        if (p instanceof Medicine) {
            remind.setMedicine((Medicine) p);
        }
        remind.setSync(source.readInt());

        return remind;
    }

    public MedicineRemind[] newMedicineRemindArray(int size) {
        return new MedicineRemind[size];
    }
    
}
