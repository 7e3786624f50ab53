package com.jalroza.consultantionsdk.callback;

import com.jalroza.messaging.model.DiscussGroupInfo;

/**
 * Delivers the messaging package's DiscussGroupInfo together with a status code.
 */
public interface ConsultInfoCallback
{
	/**
	 * 返回讨论组信息
	 * @param status
	 * @param info
	 */
	public void onInfoLoaded(int status, DiscussGroupInfo info);
}
