/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the listener of call events.
 */
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;

public interface OnVoIPListener {
	void onCallAlerting(String callId);

	void onCallAnswered(String callId);

	void onCallProceeding(String callId);

	void onCallReleased(String callId);

	void onCallPaused(String callId);

	void onCallPausedByRemote(String callId);

	void onCallTransfered(String callId, String destination);

	void onMakeCallFailed(String callId, DeviceListener.Reason reason);

	void onCallback(int status, String self, String dest);

	void onCallMediaUpdateRequest(String callId, int reason);

	void onCallMediaUpdateResponse(String callId, int reason);

	void onCallVideoRatioChanged(String callId, int width, int height);

	void onCallVideoRatioChanged(String callId, String resolution);

	void onCallMediaInitFailed(String callId, int reason);

	void onCallMediaInitFailed(String callId, Device.CallType callType);

	void onSwitchCallMediaTypeRequest(String callId, Device.CallType callType);

	void onSwitchCallMediaTypeResponse(String callId, Device.CallType callType);

	void onTransferStateSucceed(String callId, boolean result);
}
