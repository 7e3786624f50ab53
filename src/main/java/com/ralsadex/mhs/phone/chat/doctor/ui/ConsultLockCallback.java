/*
 * Result of the second lock step for DoctorChatFragment. Code 200 marks the fragment as doctor
 * side, syncs messages and reports true; any other code clears the flag and reports false. The
 * callback may be null and is skipped in that case.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.MhsLog;

class ConsultLockCallback implements ResultListener {
	final DoctorChatFragment owner;
	final DoctorChatFragment.ConsultOrderCallback callback;
	ConsultLockCallback(final DoctorChatFragment chatFragment, final DoctorChatFragment.ConsultOrderCallback listener){
		owner = chatFragment;
		callback = listener;
	}
	@Override
	public void onResult(int code, ResultData result) {
		// This line is logged at error level for every result, including success.
		MhsLog.error("ChatFragment", "lock2 code="+code);
		
		if (code == 200) {
			owner.isDoctorSide = true;
			owner.syncMessages();
			if(callback != null){
				callback.onResult(true);
			}
		} 
		else {
			owner.isDoctorSide = false;
			if(callback != null){
				callback.onResult(false);
			}
		}
	}
	
}
