/*
 * Posted 300 ms after an abort so the release-cancel prompt stays visible briefly; it then
 * dismisses the listener and moves the recorder to RECORD_END.
 */
package com.ralsadex.mhs.phone.chat.voice;

/**
 * 用于安全录音器（{@code SafeVoiceRecorder}）的异步停止工作。
 */
class SafeStopRecordTask implements Runnable {

	final SafeVoiceRecorder owner;

	SafeStopRecordTask(SafeVoiceRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.dismiss();
		}
		owner.state = SafeVoiceRecorder.RecordState.RECORD_END;
	}
}
