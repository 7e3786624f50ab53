/*
 * One schedule slot with an id, and with its start and end times kept as unparsed strings.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import java.io.Serializable;

public class DoctorSchedule implements Serializable{
	private static final String TAG = "DoctorSchedule";
	/**排班ID**/
	public long id;
	/**开始时间**/
	public String start;
	/**结束时间**/
	public String end;
	
	private static final long serialVersionUID = 1L;
}
