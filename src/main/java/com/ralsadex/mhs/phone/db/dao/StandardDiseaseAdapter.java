/*
 * Reads standard_disease rows from the DbHelper database by level or by parent id, with no ORDER
 * BY, and maps them to TreeNode objects through one shared StandardDiseaseRowMapper that both
 * queries lock.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.bean.TreeNode;

import java.util.List;

public class StandardDiseaseAdapter extends DbAdapter {
	
	private static final String TAG = "StDiseaseDBAdapter";
	
	DbRowQuery<TreeNode> diseaseQuery = new StandardDiseaseRowMapper(this);
	
	public StandardDiseaseAdapter(Context context) {
		super(context);
	}

	/**
	 * 按疾病级别来查询 
	 * 
	 * @return 所有级别疾病信息
	 */
	public List<TreeNode> queryByLevel(long level) {
		synchronized (diseaseQuery) {
			// Example: level 1 formats to SELECT * FROM standard_disease WHERE level = 1, with
			// rows in the order SQLite returns them.
			String sqlFormat = "SELECT * FROM %s WHERE %s = %d";
			
			return diseaseQuery.query(sqlFormat,
					"standard_disease",
					"level",
					level);
		}
	}
	
	/**
	 * 按父疾病id来查询
	 * 
	 * @return 所有疾病列表
	 */
	public List<TreeNode> queryByParentId(long parentId) {
		synchronized (diseaseQuery) {
			String sqlFormat = "SELECT * FROM %s WHERE %s = %d";
			
			return diseaseQuery.query(sqlFormat,
					"standard_disease",
					"parent_id",
					parentId);
		}
	}

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new DbHelper(context);
	}
}
