/*
 * Maps one oridata cursor row to an OridataRecord for DbRowQuery queries issued by PushMessageDb.
 */
package com.ralsadex.mhs.phone.db.cache;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.dao.DbAdapter;

class OridataMapper extends DbAdapter.DbRowQuery<OridataRecord> {

	// DbRowQuery is an inner class of DbAdapter and needs its owning adapter
	OridataMapper(PushMessageDb db) {
		db.super();
	}

	@Override
	protected OridataRecord mapCursor(Cursor cursor) {
		return mapOridata(cursor);
	}

	protected OridataRecord mapOridata(Cursor cursor) {
		OridataRecord bean = new OridataRecord();
		// getColumnIndex returns -1 for an absent column instead of throwing. The INTEGER pushId
		// comes back as its decimal text, e.g. 42 becomes "42".
		bean.pushId = cursor.getString(cursor
				.getColumnIndex(DbSchema.OridataColumns.PUSH_ID));
		bean.pushData = cursor.getString(cursor
				.getColumnIndex(DbSchema.OridataColumns.PUSH_DATA));
		return bean;
	}
}
