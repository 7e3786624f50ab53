package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

/**
 * Reads the text column of search_history rows (most recent first).
 */
class RecentSearchQuery extends DbHelper.ListQuery<String> {
	RecentSearchQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected String mapCursor(Cursor c) {
		return c.getString(c.getColumnIndexOrThrow("text"));
	}
}
