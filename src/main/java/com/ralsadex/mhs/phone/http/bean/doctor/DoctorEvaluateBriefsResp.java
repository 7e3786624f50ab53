/*
 * A paged response whose data list holds brief DoctorEvaluate entries.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.phone.http.bean.PageResult;

/**
 * 用户对医生服务的评价列表<简要>
 *
 */
public class DoctorEvaluateBriefsResp extends PageResult<DoctorEvaluate> {
	
	private static final String TAG = "DoctorEvaluateBriefsResp";
}
