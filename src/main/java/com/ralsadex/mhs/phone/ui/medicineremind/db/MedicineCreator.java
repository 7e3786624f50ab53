/*
 * Rebuilds a Medicine from a Parcel for Medicine.CREATOR. It reads fields in the exact order
 * writeToParcel writes them: two longs, three strings, four ints, then the bitmap path.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineCreator implements Parcelable.Creator<Medicine> {

    @Override
    public Medicine createFromParcel(Parcel source) {
        return parseMedicine(source);
    }

    @Override
    public Medicine[] newArray(int size) {
        return newMedicineArray(size);
    }

    /**
     * Any change to the field order in Medicine.writeToParcel must be mirrored here, or every
     * later field reads the wrong data.
     */
    public Medicine parseMedicine(Parcel source) {
        Medicine medicine = new Medicine();
        medicine.setMedicineId(source.readLong());
        medicine.setDrugId(source.readLong());
        medicine.setDrugName(source.readString());
        medicine.setDrugNumber(source.readString());
        medicine.setDrugProducer(source.readString());
        medicine.setIllnessType(source.readInt());
        medicine.setServerId(source.readInt());
        medicine.setPatientId(source.readInt());
        medicine.setSync(source.readInt());
        medicine.setBitmapPath(source.readString());
        return medicine;
    }

    public Medicine[] newMedicineArray(int size) {
        return new Medicine[size];
    }
}
