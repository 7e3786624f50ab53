package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

/**
 * Maps departments whose name contains a key.
 */
class DepartmentSearchQuery extends DbHelper.ListQuery<DbHelper.Department> {
	DepartmentSearchQuery(DbHelper helper) {
		helper.super();
	}

	@Override
	protected DbHelper.Department mapCursor(Cursor c) {
		DbHelper.Department item = new DbHelper.Department();
		try {
			item.id = c.getLong(c.getColumnIndexOrThrow("id"));
			item.name = c.getString(c.getColumnIndexOrThrow("name"));
			item.parentId = c.getLong(c.getColumnIndexOrThrow("parent_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
