/*
 * Row mapper for searchDrugsByName: each drug_genic row becomes a DrugSummary holding name, letter
 * and genicid. A missing column prints its error and leaves that field and any later ones unset.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugSummary;

class DrugNameQuery extends DbHelper.ListQuery {

	DrugNameQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return toDrugSimple(cursor);
	}
	
	protected DrugSummary toDrugSimple(Cursor cursor) {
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
