/*
 * Schedule slots grouped under a start date and an end date, with both dates held as strings.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import java.io.Serializable;
import java.util.List;

public class DoctorScheduleList implements Serializable{

	private static final long serialVersionUID = 1L;
	/**开始日期*/
	public String startDate;
	/**结束日期*/
	public String endDate;
	/**排班列表数据*/
	public List<DoctorSchedule> data;
	
}
