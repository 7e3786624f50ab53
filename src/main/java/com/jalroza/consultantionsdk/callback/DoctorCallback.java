package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ChatPageResult;

/**
 * Delivers a single ChatPageResult from im.model together with a status code.
 */
public interface DoctorCallback
{
	/**
	 * 返回分页信息
	 * @param status
	 * @param pageInfo
	 */
	public void onDoctorLoaded(int status, ChatPageResult pageInfo);
}
