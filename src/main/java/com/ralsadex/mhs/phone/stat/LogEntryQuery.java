/*
 * Turns each cursor row of the log table into a LogEntry for ListQuery, reading the five columns
 * by name.
 */
package com.ralsadex.mhs.phone.stat;

import android.database.Cursor;

import com.ralsadex.mhs.phone.stat.LogDatabase.ListQuery;
import com.ralsadex.mhs.phone.stat.LogDatabase.LogEntry;

class LogEntryQuery extends ListQuery<LogEntry> {

	final LogDatabase owner;
	
	LogEntryQuery(LogDatabase owner) {
		// owner.super() binds this object to the LogDatabase whose readable database and permits
		// ListQuery uses, because ListQuery is an inner class.
		owner.super();
		this.owner = owner;
	}

	@Override
	protected LogEntry mapRow(Cursor cursor) {
		return toLogEntry(cursor);
	}

	protected LogEntry toLogEntry(Cursor cursor) {
		LogEntry entry = new LogEntry();
		// A missing column throws and is swallowed here, which leaves that field and all later
		// ones at their defaults, so a partly filled entry is still returned.
		try {
			entry.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			entry.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
			entry.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
			entry.action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
			entry.msg = cursor.getString(cursor.getColumnIndexOrThrow("msg"));
		} catch (Exception ex) {
		}
		return entry;
	}
}
