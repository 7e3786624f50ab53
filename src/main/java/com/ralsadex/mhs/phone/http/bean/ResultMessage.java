/*
 * A ResultData pairing a numeric result code with a text message.
 */
package com.ralsadex.mhs.phone.http.bean;

import com.ralsadex.mhs.android.service.data.ResultData;

public class ResultMessage implements ResultData {
	private static final long serialVersionUID = 1L;
	public int result;
	public String  message;
}
