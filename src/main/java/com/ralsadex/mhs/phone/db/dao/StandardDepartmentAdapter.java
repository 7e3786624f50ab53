/*
 * Reads standard_department rows from the DbHelper database by level, parent id or did, each
 * result sorted by letter. All three queries lock one shared StandardDepartmentRowMapper, so on
 * one adapter they run one at a time. Across adapters the semaphore in DbAdapter still bounds
 * concurrent reads.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

import java.util.List;

public class StandardDepartmentAdapter extends DbAdapter {
	
	private static final String TAG = "StDepartmentDBAdapter";
	
	DbRowQuery<DepartmentNode> departmentQuery = new StandardDepartmentRowMapper(this);
	
	public StandardDepartmentAdapter(Context context) {
		super(context);
	}
	

	/**
	 * 按科室级别来查询
	 * 
	 * @return 所有科室列表
	 */
	public List<DepartmentNode> queryByLevel(long level) {
		// Example: level 2 formats to SELECT * FROM standard_department WHERE level = 2 ORDER BY
		// letter; %d takes the long argument as is.
		synchronized (departmentQuery) {
			String sqlFormat = "SELECT * FROM %s WHERE %s = %d ORDER BY %s";
			
			return departmentQuery.query(sqlFormat,
					"standard_department",
					"level",
					level,
					"letter");
		}
	}
	
	/**
	 * 按父科室id来查询
	 * 
	 * @return 所有科室列表
	 */
	public List<DepartmentNode> queryByParentId(long parentId) {
		synchronized (departmentQuery) {
			String sqlFormat = "SELECT * FROM %s WHERE %s = %d ORDER BY %s";
			
			return departmentQuery.query(sqlFormat,
					"standard_department",
					"parent_id",
					parentId,
					"letter");
		}
	}
	
	/**
	 * 按科室did来查询某项科室信息
	 * 
	 * @param did 按科室did来查询
	 * @return 某项科室列表
	 */
	public List<DepartmentNode> queryByDid(long did) {
		// Returns a list rather than one node, so it is empty when no row has that did.
		synchronized (departmentQuery) {
			String sqlFormat = "SELECT * FROM %s WHERE %s = %d ORDER BY %s";
			
			return departmentQuery.query(sqlFormat,
					"standard_department",
					"did",
					did,
					"letter");
		}
	}


	@Override
	protected SQLiteOpenHelper createHelper() {
		return new DbHelper(context);
	}

	/** The department dialog's names for queryByLevel and queryByParentId. */
	public List<DepartmentNode> getDepartments(long level) {
		return queryByLevel(level);
	}

	public List<DepartmentNode> getSubDepartments(long parentId) {
		return queryByParentId(parentId);
	}
}
