package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.im.model.PageResult;

/**
 * Delivers a single PageResult from im.model together with a status code.
 */
public interface DoctorCallback
{
	/**
	 * 返回分页信息
	 * @param status
	 * @param pageInfo
	 */
	public void onDoctorLoaded(int status, PageResult pageInfo);
}
