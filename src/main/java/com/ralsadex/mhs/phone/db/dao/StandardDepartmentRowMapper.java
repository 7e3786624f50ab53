/*
 * Maps standard_department rows into DepartmentNode objects holding did, name, parent id and
 * level.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

class StandardDepartmentRowMapper extends DbAdapter.DbRowQuery<DepartmentNode> {

	final StandardDepartmentAdapter adapter;

	StandardDepartmentRowMapper(StandardDepartmentAdapter adapter) {
		adapter.super();
		this.adapter = adapter;
	}

	@Override
	protected DepartmentNode mapCursor(Cursor c) {
		return readDepartment(c);
	}
	
	protected DepartmentNode readDepartment(Cursor c) {
		
		// A null cursor gives a null entry in the result list.
		if(c == null)
			return null;
		
		DepartmentNode dn = new DepartmentNode();
		
		// getColumnIndex returns -1 for a missing column rather than throwing, so the failure
		// shows up on the read instead of at the lookup.
		dn.did = c.getLong(c.getColumnIndex("did"));
		dn.name = c.getString(c.getColumnIndex("name"));
		dn.parentId = c.getLong(c.getColumnIndex("parent_id"));
		dn.level = c.getLong(c.getColumnIndex("level"));

		return dn;
	}
}
