/*
 * A ResultData carrying a single string in its url field.
 */
package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.android.service.data.ResultData;

public class IKangUrlResp implements ResultData {
	private static final String TAG = "IKangURLResp";
	public String url;
}
