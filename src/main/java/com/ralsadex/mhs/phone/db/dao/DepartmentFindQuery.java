package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

/**
 * Maps departments found by name.
 */
class DepartmentFindQuery extends DbHelper.ListQuery<DbHelper.Department> {
	DepartmentFindQuery(DbHelper helper) {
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
