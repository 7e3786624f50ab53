/*
 * Builds one DiseaseInfo per row from did, name and letter; DiseasePageQuery inherits this mapping
 * unchanged.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;

/**
 * Maps disease rows (did, name, letter).
 */
class DiseaseListQuery extends DbHelper.ListQuery<DiseaseInfo> {
	DiseaseListQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected DiseaseInfo mapCursor(Cursor c) {
		DiseaseInfo item = new DiseaseInfo();
		// Each column is looked up by name on every row, so the column order in the query does not
		// matter; a missing column only prints a stack trace.
		try {
			item.did = c.getLong(c.getColumnIndexOrThrow("did"));
			item.name = c.getString(c.getColumnIndexOrThrow("name"));
			item.letter = c.getString(c.getColumnIndexOrThrow("letter"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
