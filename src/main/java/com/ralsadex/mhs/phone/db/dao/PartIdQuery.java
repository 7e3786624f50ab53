package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

/**
 * Reads the pid of a body part: the first column of the first row.
 */
class PartIdQuery extends DbHelper.SingleQuery<Long> {
	PartIdQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected Long mapRow(Cursor c) {
		return c.getLong(0);
	}
}
