/*
 * Maps a drug table row to a DrugSummary with its name and genicid, for DictDatabase.listDrugs.
 */
package com.ralsadex.mhs.phone.chat.c;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugSummary;

class DrugQuery extends DictDatabase.QueryTemplate {
    DrugQuery(DictDatabase dictDatabase) {
        dictDatabase.super();
        this.dictDatabase = dictDatabase;
    }

    @Override
    protected DrugSummary readRow(Cursor cursor) {
        return readDrug(cursor);
    }

    protected DrugSummary readDrug(Cursor cursor) {
        DrugSummary summary = new DrugSummary();
        // name is read before genicid, so a missing genicid column still leaves name filled. The
        // exception is printed and the summary is returned anyway.
        try {
            summary.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            summary.genicid = cursor.getLong(cursor.getColumnIndexOrThrow("genicid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summary;
    }

    final DictDatabase dictDatabase;
}
