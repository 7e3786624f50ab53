/*
 * Data record implementing ResultData that pairs a consultation id with a doctor's name, user id
 * and head portrait.
 */
package com.jalroza.consultantionsdk.model;

import com.ralsadex.mhs.android.service.data.ResultData;

public class DoctorInfo implements ResultData {
	private static final long serialVersionUID = 1L;
	public long consultId;
	public String doctorName;
	public long doctorUserId;
	public String headPortrait;
}
