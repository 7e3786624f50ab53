/*
 * Serializable user profile of plain public fields with no methods. The sex, age and time fields
 * start at 0, and deptName, hospitalName and jobTite start empty. The name, headPortrait, voipId
 * and GroupID fields start null.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	public long userId;
	public String GroupID;
	public String name;
	public int sex=0;
	public int age=0;
	public int delete;
	public String headPortrait;
	public String voipId;
	public long createTime=0;
	public long updateTime=0;
	public String deptName="";
	public String hospitalName="";
	public String jobTite="";

}
