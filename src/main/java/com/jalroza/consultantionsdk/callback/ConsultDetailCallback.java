/*
 * Callback interface delivering a status code together with a DiscussConsultation describing one
 * discussion group.
 */
package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.DiscussConsultation;

public interface ConsultDetailCallback
{
	/**
	 * 返回讨论组信息
	 * @param status
	 * @param consultation
	 */
	public void onDetailLoaded(int status, DiscussConsultation consultation);
}
