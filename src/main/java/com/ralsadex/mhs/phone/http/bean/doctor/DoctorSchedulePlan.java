/*
 * One date's plan: the doctor's schedule slots, the appointment time ranges, the consultation
 * duration and the time slice length, with the current time given as a string.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import java.io.Serializable;
import java.util.List;

public class DoctorSchedulePlan implements Serializable{

	private static final long serialVersionUID = 1L;
	/**当前时间**/
	public String currentTime;
	/**日期**/
	public String date;
	/**排班List**/
	public List<DoctorSchedule> schedules;
	/**约诊List**/
	public List<TimeRange> appointments;
	/**会诊 时长**/
	public int duration;
	/**时间片长度**/
	public int timeslice;
}
