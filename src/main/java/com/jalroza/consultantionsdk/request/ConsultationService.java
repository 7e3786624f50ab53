/*
 * Each method wraps an id and a listener in the matching ConsultationApi task and hands it to the
 * inherited execute; results reach the listener, not a return value.
 */
package com.jalroza.consultantionsdk.request;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;

/**
 * Runs the consultation requests.
 */
public class ConsultationService extends DataExecutor {

	public void loadGroupDetail(String groupId, ResultListener callback) {
		this.execute(new ConsultationApi.GroupDetailTask(callback, groupId));
	}

	public void loadFriendByVoip(String voipId, ResultListener callback) {
		this.execute(new ConsultationApi.FriendByVoipTask(callback, voipId));
	}

}
