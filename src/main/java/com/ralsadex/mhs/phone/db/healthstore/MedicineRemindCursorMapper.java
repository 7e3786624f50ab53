/*
 * Turns each medicine_remind cursor row into a MedicineRemind for HealthDbHelper's
 * medicineRemindQuery, reading every column by name. Because AbstractQuery is an inner class, the
 * helper passed in becomes the outer instance that supplies the database and the shared query
 * permits.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import android.database.Cursor;

import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;

class MedicineRemindCursorMapper extends HealthDbHelper.AbstractQuery {
    final HealthDbHelper helper;

    MedicineRemindCursorMapper(HealthDbHelper helper) {
        // helper.super() binds the inner AbstractQuery to this helper, whose readable database and
        // semaphore query then uses.
        helper.super();
        this.helper = helper;
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return toMedicineRemind(cursor);
    }

    protected MedicineRemind toMedicineRemind(Cursor cursor) {
        MedicineRemind mr = new MedicineRemind();

        // A missing column is printed, and the reminder keeps the fields set before it.
        try {
            mr.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            mr.setMedicineName(cursor.getString(cursor.getColumnIndexOrThrow("medicine_name")));
            mr.setTimes(cursor.getString(cursor.getColumnIndexOrThrow("times")));
            mr.setVolume(cursor.getString(cursor.getColumnIndexOrThrow("volume")));
            mr.setBitmapPath(cursor.getString(cursor.getColumnIndexOrThrow("bitmap_path")));
            // The TEXT column remind_time is read with getLong.
            mr.setRemindTime(cursor.getLong(cursor.getColumnIndexOrThrow("remind_time")));
            mr.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
            mr.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow("seen")));
            mr.setSync(cursor.getInt(cursor.getColumnIndexOrThrow("sync")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return mr;
    }
}
