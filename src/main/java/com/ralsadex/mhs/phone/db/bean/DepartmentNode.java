/*
 * Serializable tree node for a department list with did, which is -1 until set, parent id, level
 * and name.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class DepartmentNode implements Serializable {


	private static final long serialVersionUID = 1L;
	public long did = -1;
	public long parentId;
	public long level;
	public String name;
}
