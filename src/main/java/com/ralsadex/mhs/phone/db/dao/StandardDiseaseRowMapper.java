/*
 * Maps standard_disease rows into TreeNode objects, taking _id as the id along with name,
 * parent_id and level.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.TreeNode;

class StandardDiseaseRowMapper extends DbAdapter.DbRowQuery<TreeNode> {

	final StandardDiseaseAdapter adapter;

	StandardDiseaseRowMapper(StandardDiseaseAdapter adapter) {
		adapter.super();
		this.adapter = adapter;
	}

	@Override
	protected TreeNode mapCursor(Cursor c) {
		return readDisease(c);
	}

	protected TreeNode readDisease(Cursor c) {
		
		// A null cursor gives a null entry in the result list.
		if(c == null)
			return null;
		
		TreeNode node = new TreeNode();
		
		// getColumnIndex returns -1 for a missing column rather than throwing, so the failure
		// shows up on the read instead.
		node.id = c.getLong(c.getColumnIndex("_id"));
		node.name = c.getString(c.getColumnIndex("name"));
		node.parentId = c.getLong(c.getColumnIndex("parent_id"));
		node.level = c.getLong(c.getColumnIndex("level"));

		return node;
	}
}
