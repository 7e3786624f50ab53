/*
 * Builds one Symptom per cursor row from its sid, symptom and part columns.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.Symptom;

/**
 * Maps every part_symptom row; DbHelper groups them by part.
 */
class AllSymptomsQuery extends DbHelper.ListQuery<Symptom> {
	AllSymptomsQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Symptom mapCursor(Cursor c) {
		Symptom item = new Symptom();
		// A missing column throws at its lookup, leaving that field and every later one unset
		// while the item is still returned; without sid, symptom and part stay null.
		try {
			item.sid = c.getLong(c.getColumnIndexOrThrow("sid"));
			item.symptom = c.getString(c.getColumnIndexOrThrow("symptom"));
			item.part = c.getString(c.getColumnIndexOrThrow("part"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
