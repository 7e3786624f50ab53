/*
 * Maps rows into DrugSummary objects with name, letter and genicid for DbHelper.ListQuery, and
 * returns each one as an Object.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugSummary;

class LetterNameMapper extends DbHelper.ListQuery {

	final DbHelper helper;

	LetterNameMapper(DbHelper helper) {
		helper.super();
		this.helper = helper;
	}

	@Override
	protected Object mapCursor(Cursor c) {
		return readLetterName(c);
	}
	
	protected DrugSummary readLetterName(Cursor c) {
		DrugSummary summary = new DrugSummary();
		// A column read failure is printed, and the partly filled summary is returned, so the
		// fields after the failure keep their defaults.
		try {
			summary.name =  c.getString(c.getColumnIndexOrThrow("name"));
			summary.letter = c.getString(c.getColumnIndexOrThrow("letter"));
			summary.genicid = c.getLong(c.getColumnIndexOrThrow("genicid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return summary;
	}

}
