/*
 * Callback interface delivering a status code and a ConsultIdResponse holding consultation-item
 * type data.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ConsultIdResponse;

public interface ConsultTypeCallback
{
	/**
	 * 返回咨询项类型信息
	 * @param status
	 * @param idResponse
	 */
	public void onTypeLoaded(int status, ConsultIdResponse idResponse);
}
