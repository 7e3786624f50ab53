/*
 * A paged response whose data list holds DoctorSchedulePlan entries, each of which carries a date.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.phone.http.bean.PageResult;

/**
 * 获取医生会诊排班数据	 
 *
 */
public class DoctorConsultScheduleResp extends PageResult<DoctorSchedulePlan> {
	private static final String TAG = "DoctorConsuScheduleResp";
	
}
