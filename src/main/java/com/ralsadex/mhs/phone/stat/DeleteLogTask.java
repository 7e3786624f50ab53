/*
 * Deletes log rows inside the write transaction that DbTask.execute opens; params[0] must be a
 * List of LogEntry, and the row for each entry's id is deleted one at a time.
 */
package com.ralsadex.mhs.phone.stat;

import java.util.List;

import com.ralsadex.mhs.phone.stat.LogDatabase.DbTask;
import com.ralsadex.mhs.phone.stat.LogDatabase.LogEntry;

class DeleteLogTask extends DbTask {

	final LogDatabase owner;
	
	DeleteLogTask(LogDatabase owner, LogDatabase database) {
		super(database);
		this.owner = owner;
	}

	@Override
	protected void run(Object... params) {
		@SuppressWarnings("unchecked")
		List<LogEntry> logs = (List<LogEntry>) params[0];
		for (LogEntry entry : logs) {
			database.deleteById(entry.id);
		}
	}
}
