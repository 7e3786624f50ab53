/*
 * Row mapper for the paged name search in searchDrugs: each drug_genic row becomes a DrugSummary.
 * searchDrugs then uses its genicid to fetch that genic's drugs.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugSummary;

class DrugSearchQuery extends DbHelper.ListQuery {

	DrugSearchQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return toDrug(cursor);
	}
	
	protected DrugSummary toDrug(Cursor cursor) {
		DrugSummary item = new DrugSummary();
		
		try {
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			item.letter = cursor.getString(cursor.getColumnIndexOrThrow("letter"));
			item.genicid = cursor.getLong(cursor.getColumnIndexOrThrow("genicid"));
		} catch (Exception err) {
			err.printStackTrace();
		}
		
		return item;
	}
}
