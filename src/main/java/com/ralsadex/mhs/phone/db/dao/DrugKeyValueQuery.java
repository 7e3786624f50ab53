package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.KeyValue;

/**
 * Maps a drug joined with its generic: key is the generic name, value the vendor.
 */
class DrugKeyValueQuery extends DbHelper.ListQuery<KeyValue> {
	DrugKeyValueQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected KeyValue mapCursor(Cursor c) {
		KeyValue item = new KeyValue();
		try {
			item.id = c.getLong(c.getColumnIndexOrThrow("did"));
			item.key = c.getString(c.getColumnIndexOrThrow("name"));
			item.value = c.getString(c.getColumnIndexOrThrow("vendor"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
