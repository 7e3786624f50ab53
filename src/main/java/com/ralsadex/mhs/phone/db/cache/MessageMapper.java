/*
 * Turns one cursor row of the message table into a PushMessageDb.MessageRecord. DbRowQuery's query
 * calls mapCursor for each row, and mapCursor hands the work to mapMessage.
 */
package com.ralsadex.mhs.phone.db.cache;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.ralsadex.mhs.phone.db.dao.DbAdapter;

class MessageMapper extends DbAdapter.DbRowQuery<PushMessageDb.MessageRecord> {

	// DbRowQuery is an inner class of DbAdapter and needs its owning adapter
	MessageMapper(PushMessageDb db) {
		db.super();
	}

	@Override
	protected PushMessageDb.MessageRecord mapCursor(Cursor cursor) {
		return mapMessage(cursor);
	}

	protected PushMessageDb.MessageRecord mapMessage(Cursor cursor) {
		PushMessageDb.MessageRecord bean = new PushMessageDb.MessageRecord();
		try {
			// getColumnIndexOrThrow throws if a column is absent. The catch below then returns a
			// partly filled record: fields after the failing one keep 0 or null.
			bean._id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
			bean.time = cursor.getLong(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.TIME));
			bean.type = cursor.getInt(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.TYPE));
			bean.uid = cursor.getLong(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.UID));
			bean.mid = cursor.getLong(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.MID));
			bean.msg = cursor.getString(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.MSG));
			bean.extraData = cursor.getString(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.EXTRA_DATA));
			bean.status = cursor.getInt(cursor.getColumnIndexOrThrow(DbSchema.MessageColumns.STATUS));
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return bean;
	}
}
