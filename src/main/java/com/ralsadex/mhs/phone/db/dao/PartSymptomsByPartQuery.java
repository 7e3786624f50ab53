package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.Symptom;

/**
 * Maps part_symptom rows, queried part by part.
 */
class PartSymptomsByPartQuery extends DbHelper.ListQuery<Symptom> {
	PartSymptomsByPartQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Symptom mapCursor(Cursor c) {
		Symptom item = new Symptom();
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
