/*
 * Builds one DrugDetail per row; the item's id comes from the did column and companyName from
 * vendor, so the query must select columns with those names.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;

/**
 * Maps a drug joined with its generic to a DrugDetail.
 */
class DrugDetailQuery extends DbHelper.ListQuery<DrugDetail> {
	DrugDetailQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected DrugDetail mapCursor(Cursor c) {
		DrugDetail item = new DrugDetail();
		try {
			item.id = c.getLong(c.getColumnIndexOrThrow("did"));
			item.genicid = c.getLong(c.getColumnIndexOrThrow("genicid"));
			item.name = c.getString(c.getColumnIndexOrThrow("name"));
			item.companyName = c.getString(c.getColumnIndexOrThrow("vendor"));
			// letter is read last, so a missing letter column still leaves the other four fields
			// filled.
			item.letter = c.getString(c.getColumnIndexOrThrow("letter"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
