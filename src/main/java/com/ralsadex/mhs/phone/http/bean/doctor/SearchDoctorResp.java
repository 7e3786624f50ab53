/*
 * A paged response to a doctor search, whose data list holds Doctor entries.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.phone.http.bean.PageResult;

public class SearchDoctorResp extends PageResult<Doctor> {
	
	private static final String TAG = "SearchDoctorResp";
	
	private static final long	serialVersionUID	= 1L;
	
}
