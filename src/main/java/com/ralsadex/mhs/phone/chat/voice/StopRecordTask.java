/*
 * Posted 300 ms after VoiceRecorder aborts a recording; it dismisses the popup and only then sets
 * RECORD_END.
 */
package com.ralsadex.mhs.phone.chat.voice;

class StopRecordTask implements Runnable {

	final VoiceRecorder owner;

	StopRecordTask(VoiceRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.dismiss();
		}
		owner.state = VoiceRecorder.RecordState.RECORD_END;
	}
}
