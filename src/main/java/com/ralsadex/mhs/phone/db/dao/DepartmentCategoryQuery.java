/*
 * Builds one DepartmentCategory per row from its id and name columns.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

/**
 * Maps top-level department rows (parent_id 0).
 */
class DepartmentCategoryQuery extends DbHelper.ListQuery<DbHelper.DepartmentCategory> {
	DepartmentCategoryQuery(DbHelper helper) {
		// ListQuery is an inner class of DbHelper, so its constructor needs this enclosing helper
		// instance.
		helper.super();
	}

	@Override
	protected DbHelper.DepartmentCategory mapCursor(Cursor c) {
		DbHelper.DepartmentCategory item = new DbHelper.DepartmentCategory();
		try {
			item.id = c.getLong(c.getColumnIndexOrThrow("id"));
			item.name = c.getString(c.getColumnIndexOrThrow("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
