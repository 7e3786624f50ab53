/*
 * Callback interface delivering a status code and a ConsultantListResult page of discussion-group
 * entries.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ConsultantListResult;

public interface ConsultPageCallback
{
	/**
	 * 返回讨论组分页信息
	 * @param status
	 * @param info
	 */
	public void onConsultPageLoaded(int status, ConsultantListResult info);
}
