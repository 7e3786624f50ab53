/*
 * Saves one medicine reminder through HealthDataSource and reads it back the way the screens
 * would. It then writes that stored copy into a Parcel and rebuilds it with
 * MedicineRemind.CREATOR. Every field the test set, and the id the store gave the reminder, must
 * come out of the parcel unchanged.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health tools' local store, through HealthDataSource as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class HealthStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredMedicineRemindCrossesAParcelWhole() {
        MedicineRemind remind = new MedicineRemind();
        remind.setMedicineName("Aspirin");
        remind.setTimes("3");
        remind.setVolume("1 tablet");
        remind.setBitmapPath("/sdcard/aspirin.jpg");
        remind.setRemindTime(1700000000000L);
        remind.setState(1);
        remind.setSeen(1);
        HealthDataSource.getInstance(context).saveMedicineReminder(remind);
        // The reminder is read back from the store rather than used directly, so the id checked
        // below is the one the store assigned.
        MedicineRemind stored = HealthDataSource.getInstance(context).getMedicineReminds().get(0);

        Parcel parcel = Parcel.obtain();
        stored.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would begin reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        MedicineRemind passed = MedicineRemind.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(stored.getId(), passed.getId());
        assertEquals("Aspirin", passed.getMedicineName());
        assertEquals("3", passed.getTimes());
        assertEquals("1 tablet", passed.getVolume());
        assertEquals("/sdcard/aspirin.jpg", passed.getBitmapPath());
        assertEquals(1700000000000L, passed.getRemindTime());
        assertEquals(1, passed.getState());
        assertEquals(1, passed.getSeen());
    }
}
