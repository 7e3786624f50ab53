/*
 * Row mapper for searchDiseasesByName: each matched disease row becomes a DiseaseInfo with did,
 * name and letter. A mapping error is printed and the partly filled item is still returned.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;

class DiseaseLikeQuery extends DbHelper.ListQuery {
	DiseaseLikeQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return toDiseaseLike(cursor);
	}
	
	protected DiseaseInfo toDiseaseLike(Cursor cursor) {
		DiseaseInfo item = new DiseaseInfo();
		try {
			item.did = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			// letter uses getColumnIndex, which gives -1 rather than throwing when the column is
			// missing.
			item.letter = cursor.getString(cursor.getColumnIndex("letter"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
