/*
 * Handles the range query started by SearchResultItemClickListener for a tapped search result. It
 * dismisses the progress dialog, then either opens the chat for that consultation or shows an
 * error toast, depending on the status code. The stored position refers to consultList as it was
 * when tapped, so the list must not be replaced or shortened while the query is pending.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.SubAccount;
import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.ConsultReplyAuthCallback.java</li>
 *</ul>
 *
 */
class ConsultReplyAuthCallback implements ConsultSlotCallback{
	final SearchResultItemClickListener parentListener;
	final int position;
	ConsultReplyAuthCallback(SearchResultItemClickListener _listener, int _position) {
		parentListener = _listener;
		position = _position;
	}

	@Override
	public void onSlotLoaded(int code, SubAccount subAccount,
			ConsultationResult result) {
		MhsLog.printOut("onConsultantionReplyAuth:code="+code);
		parentListener.fragment.dismissProgressDialog();
		// Status 200 opens the chat for the consultation, passing 1 as the last argument.
		if (code == 200) {
			MhsLog.printOut("onConsultantionReplyAuth:subAccountName="+subAccount.subAccountName);
			ImConsultation consult = parentListener.fragment.consultList.get(position);
			if (consult != null) {
				DoctorNavigator.startChat(parentListener.fragment, consult.id + "", 1);
			}
		} else if (code == 500){
			if (result != null) {
				MhsLog.printOut("onConsultantionReplyAuth:errorResponse="+result.errCode);
				switch (result.errCode) {
				case 12301:
					ToastUtils.showToast(parentListener.fragment.mContext, R.string.chat_free_cs_has_reply);
					break;
				case 12302:
					ToastUtils.showToast(parentListener.fragment.mContext, R.string.chat_free_cs_get_doctor_error);
					break;
				// Error 12303 still opens the chat, but passes 3 instead of 1 as the last
				// argument.
				case 12303:
					ImConsultation consult = parentListener.fragment.consultList.get(position);
					if (consult != null) {
						DoctorNavigator.startChat(parentListener.fragment, consult.id + "", 3);
					}
					break;
				default:
					ToastUtils.showToast(parentListener.fragment.mContext, R.string.chat_free_cs_get_failed);
					break;
				}
			} else {
				ToastUtils.showToast(parentListener.fragment.mContext, R.string.chat_free_cs_get_failed);
			}
		} else {
			ToastUtils.showToast(parentListener.fragment.mContext, R.string.chat_free_cs_get_failed);
		}
	}
}
