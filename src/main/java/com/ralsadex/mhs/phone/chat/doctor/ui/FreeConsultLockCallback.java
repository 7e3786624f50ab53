/*
 * Result of the first lock step, for a free consult, in DoctorChatFragment. It dismisses the
 * progress dialog first; on code 200 it sets isSubAccountMatch and reports true. On code 500 it
 * shows a toast chosen by the result's error code, and every path that does not return clears
 * isSubAccountMatch and reports false.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.jalroza.consultantionsdk.model.SubAccount;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;

/**
 * Handles the free-consult slot lock. It reports true only on code 200, and
 * false in every other case.
 */
class FreeConsultLockCallback implements ConsultSlotCallback {
	final DoctorChatFragment owner;
	final DoctorChatFragment.ConsultOrderCallback callback;
	FreeConsultLockCallback(final DoctorChatFragment chatFragment, final DoctorChatFragment.ConsultOrderCallback listener){
		owner = chatFragment;
		callback = listener;
	}
	@Override
	public void onSlotLoaded(int code, SubAccount subAccount, ConsultationResult consultItem) {
		
		
		// Logged at error level for every code.
		MhsLog.error("ChatFragment", "lock1 code="+code);
		owner.dismissProgressDialog();
		if(code == 200){
			try {
				owner.isSubAccountMatch = true;
				if(callback != null){
					callback.onResult(true);
				}
				// Returning here skips the failure reset below. The granted sub-account is already
				// stored by the authorization task.
				return;
			} catch (Exception e) {
				// If the callback throws, the exception is printed and control falls through to
				// the failure path below, so the callback can receive true and then false.
				e.printStackTrace();
			}
		}
		else if(code == 500){
			if(consultItem != null){
				// For example, errCode 12303 shows chat_free_cs_has_closed, while an unlisted code
				// such as 0 shows chat_free_cs_get_failed.
				switch(consultItem.errCode){
					case 12301:
						//已有其他医生在回复
						ToastUtils.showToast(owner.mContext, R.string.chat_free_cs_has_reply);
						break;
					case 12302:
						//查询客服信息失败
						ToastUtils.showToast(owner.mContext, R.string.chat_free_cs_get_doctor_error);
						break;
					case 12303:
						//该问题已关闭
						ToastUtils.showToast(owner.mContext, R.string.chat_free_cs_has_closed);
						break;
					case 12304:
						//该问题仍未关闭
						ToastUtils.showToast(owner.mContext, R.string.chat_free_cs_un_closed);
						break;
					default:
						ToastUtils.showToast(owner.mContext, R.string.chat_free_cs_get_failed);
						break;
				}
							
			}
			else{
				// A 500 result with no result body still gets the generic failure toast.
				ToastUtils.showToast(owner.mContext, R.string.chat_free_cs_get_failed);
			}
		}
		// Codes other than 200 and 500 reach this point without any toast.
		owner.isSubAccountMatch = false;
		if(callback != null){
			callback.onResult(false);
		}
	}
	
}
