package com.ralsadex.mhs.phone.db.dao;

/**
 * Levels of the standard_department table.
 */
public class DepartmentConstants {

	/** Level of the department groups; their children are the departments. */
	public static final long TOP_LEVEL = 1;
}
