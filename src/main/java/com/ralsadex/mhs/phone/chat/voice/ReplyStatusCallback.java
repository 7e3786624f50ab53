/*
 * Receives the result of one consult-info query and, only on code 200, records the request's time
 * as the reporter's last successful report, which report() then uses to throttle further queries.
 */
package com.ralsadex.mhs.phone.chat.voice;

import com.jalroza.consultantionsdk.callback.ConsultItemCallback;
import com.jalroza.consultantionsdk.model.ConsultIdResponse;

class ReplyStatusCallback implements ConsultItemCallback {
	
	ReplyStatusCallback(ReplyStatusReporter parent, long time) {
		this.parent = parent;
		this.time = time;
	}
	final ReplyStatusReporter parent;
	final long time;
	
	@Override
	public void onItemLoaded(int code, ConsultIdResponse result) {
		if (code == 200) {
			parent.lastReportedTime = time;
		}
	}
}
