/*
 * Runs VoiceRecorder.beginRecording on the worker thread started by beginRecordingAsync.
 */
package com.ralsadex.mhs.phone.chat.voice;

class StartRecordTask implements Runnable {

	final VoiceRecorder owner;

	StartRecordTask(VoiceRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.beginRecording();
	}
}
