/*
 * Inserts one log row inside DbTask's write transaction, mapping its four parameters onto the ts,
 * tag, action and msg columns.
 */
package com.ralsadex.mhs.phone.stat;

import android.content.ContentValues;

import com.ralsadex.mhs.phone.stat.LogDatabase.DbTask;

class InsertLogTask extends DbTask {

	final LogDatabase owner;
	
	InsertLogTask(LogDatabase owner, LogDatabase database) {
		super(database);
		this.owner = owner;
	}

	@Override
	protected void run(Object... params) {
		// Parameters must come in this order and with these types: a Long timestamp, then the tag,
		// action and message strings; a wrong type throws ClassCastException.
		long timestamp = (Long) params[0];
		String tag  = (String) params[1];
		String action = (String) params[2];
		String msg = (String) params[3];
		
		ContentValues values = new ContentValues();
		values.put("ts", timestamp);  
		values.put("tag", tag);  
		values.put("action", action);  
		values.put("msg", msg);  
		owner.insertRow(DbSchema.Table.tableName, values);
	}

}
