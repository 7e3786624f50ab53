/*
 * Routes SafeVoiceRecorder messages: what 1000 carries a UI event in arg1 and goes to
 * handleMessage, and what 1001 is the recording timeout and goes to handleTimeout; other codes are
 * dropped.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

/**
 * SafeVoiceRecorder 的消息处理器。
 */
class SafeRecorderHandler extends WeakReferenceHandler {

	SafeRecorderHandler(SafeVoiceRecorder owner, Object reference) {
		super(reference);
		this.owner = owner;
	}

	final SafeVoiceRecorder owner;
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 1000: {
			owner.handleMessage(msg);
			break;
		}
		case 1001: {
			owner.handleTimeout(msg);
			break;
		}
		}
	}
}
