/*
 * Maps a disease table row to a DiseaseInfo with its did and name, for DictDatabase.listDiseases.
 */
package com.ralsadex.mhs.phone.chat.c;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;

/**
 * 疾病字典查询器<br/>
 */
class DiseaseQuery extends DictDatabase.QueryTemplate {
    DiseaseQuery(DictDatabase dictDatabase) {
        dictDatabase.super();
        this.dictDatabase = dictDatabase;
    }

    @Override
    protected DiseaseInfo readRow(Cursor cursor) {
        return readDisease(cursor);
    }

    protected DiseaseInfo readDisease(Cursor cursor) {
        DiseaseInfo info = new DiseaseInfo();
        // If a column is missing, getColumnIndexOrThrow throws. The error is printed and a partly
        // filled DiseaseInfo is still returned, so no row is dropped.
        try {
            info.did = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
            info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    final DictDatabase dictDatabase;
}
