/*
 * Callback interface that hands back a status code and a ConsultIdResponse holding
 * consultation-item category data.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ConsultIdResponse;

public interface ConsultCategoryCallback
{
	/**
	 * 返回咨询项类别信息
	 * @param status
	 * @param idResponse
	 */
	public void onCategoryLoaded(int status, ConsultIdResponse idResponse);
}
