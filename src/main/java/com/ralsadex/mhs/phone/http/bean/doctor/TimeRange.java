/*
 * An appointment time span, with its start and end kept as strings.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import java.io.Serializable;

/**
 * 约诊时间
 *
 */
public class TimeRange implements Serializable{

	private static final long serialVersionUID = 1L;
	/**开始时间**/
	public String start;
	/**结束时间**/
	public String end;
}
