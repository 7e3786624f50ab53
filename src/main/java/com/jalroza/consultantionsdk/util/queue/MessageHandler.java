/*
 * Handler bound to the main looper, so work posted from queue worker threads runs on the UI
 * thread. It can be constructed on any thread.
 */
package com.jalroza.consultantionsdk.util.queue;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler：队列工作线程经它把提示（ToastRunnable）交给界面线程。
 */
class MessageHandler extends Handler {

	MessageHandler() {
		super(Looper.getMainLooper());
	}
}
