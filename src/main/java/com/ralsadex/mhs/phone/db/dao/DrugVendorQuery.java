/*
 * Maps the joined drug rows fetched per genic in searchDrugs into DrugDetail objects. Only id,
 * taken from did, and companyName, taken from vendor, are filled.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;

class DrugVendorQuery extends DbHelper.ListQuery {

	DrugVendorQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Object mapCursor(Cursor cursor) {
		return toDrugVendor(cursor);
	}
	
	protected DrugDetail toDrugVendor(Cursor cursor) {
		DrugDetail item = new DrugDetail();
		
		try {
			// If did is missing, the error is printed before companyName is read, so both fields
			// stay unset.
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.companyName = cursor.getString(cursor.getColumnIndexOrThrow("vendor"));
		} catch (Exception err) {
			err.printStackTrace();
		}
		
		return item;
	}
}
