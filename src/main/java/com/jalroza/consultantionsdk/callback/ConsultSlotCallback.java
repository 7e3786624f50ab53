package com.jalroza.consultantionsdk.callback;

import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.jalroza.consultantionsdk.model.SubAccount;

/**
 * Delivers a sub-account and a consultation result under one status code.
 */
public interface ConsultSlotCallback
{
	/**
	 * 返回讨论组子账号信息
	 * @param status
	 * @param subAccount
	 * @param result
	 */
	public void onSlotLoaded(int status, SubAccount subAccount, ConsultationResult result);
}
