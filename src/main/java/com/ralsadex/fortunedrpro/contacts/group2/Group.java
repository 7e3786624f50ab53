/*
 * Plain serializable record of one contact group, which Gson fills from the group list response
 * body.
 */
package com.ralsadex.fortunedrpro.contacts.group2;

import java.io.Serializable;

public class Group implements Serializable {
	private static final long serialVersionUID = -2091628788407739599L;
	
	public Long id;
	public Long doctorId;
	public String name;
	public Integer type;
	public Long patientNum;
	public String createTime;
	public String updateTime;
}
