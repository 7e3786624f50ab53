/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the listener of instant-message events.
 */
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

public interface OnIMListener {
	void onSendInstanceMessage(CloopenReason reason, InstanceMsg msg);

	void onReceiveInstanceMessage(InstanceMsg msg);

	void onDownloadAttached(CloopenReason reason, String localPath);

	void onConfirmIntanceMessage(CloopenReason reason);

	void onFinishedPlaying();

	void onRecordingAmplitude(double amplitude);

	void onRecordingTimeOut(long millis);
}
