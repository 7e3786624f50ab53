/*
 * Callback interface delivering a status code and one ConsultantListResult page; the consult list
 * tasks report through it.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ConsultantListResult;

public interface ConsultPageResultCallback
{
	/**
	 * 返回讨论组分页信息
	 * @param status
	 * @param info
	 */
	public void onConsultPageResult(int status, ConsultantListResult info);
}
