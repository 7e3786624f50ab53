/*
 * Maps each joined row from DeviceAdapter.queryByDevices into a DrugDetail, reading did, name,
 * letter and genicid by column name.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;

class DeviceRowMapper extends DbAdapter.DbRowQuery<DrugDetail>{

	final DeviceAdapter adapter;

	DeviceRowMapper(DeviceAdapter adapter) {
		adapter.super();
		this.adapter = adapter;
	}

	@Override
	protected DrugDetail mapCursor(Cursor c) {
		return readDevice(c);
	}
	
	protected DrugDetail readDevice(Cursor c) {
		
		DrugDetail drugDetail = new DrugDetail();
		
		// A missing column stops the reads there; the failure is printed, and the partly filled
		// DrugDetail is still returned.
		try {	
			drugDetail.id = c.getLong(c.getColumnIndexOrThrow("did"));
			drugDetail.name = c.getString(c.getColumnIndexOrThrow("name"));
			drugDetail.letter = c.getString(c.getColumnIndexOrThrow("letter"));
			drugDetail.genicid = c.getLong(c.getColumnIndexOrThrow("genicid"));
		} catch (Exception e) {	
			e.printStackTrace();
		}	
		return drugDetail;
	}
}
