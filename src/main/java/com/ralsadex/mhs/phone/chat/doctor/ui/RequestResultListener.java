/*
 * Completes RecordRequester's lookup by saving the returned member to the local IM store and then
 * passing it, with the requester's message, to the callback.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.MemberInfo;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class RequestResultListener implements ResultListener {
	final RecordRequester owner;
	final RecordRequester.ResultCallback callback;
	RequestResultListener(RecordRequester owner, RecordRequester.ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(int result, ResultData data) {
		MemberInfo info = (MemberInfo) data;
		// With null data the method ends here, and the callback is never called.
		if (info != null) {
			// A save failure only prints its stack trace, so the callback still receives the
			// member.
			try {
				ImDao.getInstance().saveMember(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (callback != null) {
				callback.onResult(owner.message, info);
			}
		}
	}
}
