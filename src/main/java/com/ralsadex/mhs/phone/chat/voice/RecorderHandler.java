/*
 * Routes messages for a VoiceRecorder: what 1000 goes to handleMessage, which reads the real event
 * from arg1, and what 1001 goes to handleTimeout; any other code is ignored.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.os.Message;

import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

class RecorderHandler extends WeakReferenceHandler {

	RecorderHandler(VoiceRecorder owner, Object reference) {
		super(reference);
		this.owner = owner;
	}

	final VoiceRecorder owner;
	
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
