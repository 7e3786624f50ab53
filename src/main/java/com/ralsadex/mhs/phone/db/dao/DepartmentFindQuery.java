package com.ralsadex.mhs.phone.db.dao;

/**
 * Maps departments found by name. The rows map as in DepartmentQuery.
 */
class DepartmentFindQuery extends DepartmentQuery {
	DepartmentFindQuery(DbHelper helper) {
		super(helper);
	}
}
