/*
 * Callback interface delivering a status code with a ConsultIdResponse for consultation-item
 * grouping data.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ConsultIdResponse;

public interface ConsultItemCallback
{
	/**
	 * 返回咨询项分组信息
	 * @param status
	 * @param idResponse
	 */
	public void onItemLoaded(int status, ConsultIdResponse idResponse);
}
