/*
 * Turns each row of a BodyExamDbHelper query into a BodyExam.Condition: mapCursor hands the
 * cursor's current row to toBodyExam, which copies five columns through the Condition setters.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.BodyExam;

class BodyExamConditionQuery extends BodyExamDbHelper.BodyExamQuery {
    BodyExamConditionQuery(BodyExamDbHelper helper) {
        helper.super();
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return toBodyExam(cursor);
    }

    protected BodyExam.Condition toBodyExam(Cursor cursor) {
        BodyExam.Condition item = new BodyExam.Condition();
        // A missing column is printed and the item comes back with only the fields set before it;
        // note that the exam_item_id column is stored as the sort order.
        try {
            item.setConditionId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            item.setSortOrder(cursor.getLong(cursor.getColumnIndexOrThrow("exam_item_id")));
            item.setSexLimit(cursor.getString(cursor.getColumnIndexOrThrow("sex")));
            item.setAgeRange(cursor.getString(cursor.getColumnIndexOrThrow("age_range")));
            item.setNormalValue(cursor.getString(cursor.getColumnIndexOrThrow("value_range")));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return item;
    }
}
