/*
 * Runs SafeVoiceRecorder.startRecording on the worker thread that beginRecordingAsync creates, so
 * the delegate's file creation stays off the touch thread.
 */
package com.ralsadex.mhs.phone.chat.voice;

/**
 * 用于安全录音器（{@code SafeVoiceRecorder}）的异步开始工作。
 */
class SafeStartRecordTask implements Runnable {

	final SafeVoiceRecorder owner;

	SafeStartRecordTask(SafeVoiceRecorder owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.startRecording();
	}
}
