package com.ralsadex.mhs.phone.db.dao;

/**
 * Maps departments whose name contains a key. The rows map as in DepartmentQuery.
 */
class DepartmentSearchQuery extends DepartmentQuery {
	DepartmentSearchQuery(DbHelper helper) {
		super(helper);
	}
}
