/*
 * Maps rows into KeyValue objects for DbHelper.ListQuery, taking _id, genicid as id and name as
 * key; mapCursor returns Object.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.KeyValue;

class KeyMapper extends DbHelper.ListQuery {

	final DbHelper helper;

	KeyMapper(DbHelper helper) {
		helper.super();
		this.helper = helper;
	}

	@Override
	protected Object mapCursor(Cursor c) {
		return readKey(c);
	}
	
	protected KeyValue readKey(Cursor c) {
		KeyValue key = new KeyValue();
		
		// A column read failure is printed, and the partly filled KeyValue is returned.
		try {			
			key._id = c.getLong(c.getColumnIndexOrThrow("_id"));
			key.id = c.getLong(c.getColumnIndexOrThrow("genicid"));
			key.key = c.getString(c.getColumnIndexOrThrow("name"));
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		return key;
	}

}
