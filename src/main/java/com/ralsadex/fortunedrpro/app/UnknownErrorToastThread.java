/*
 * Shows a long toast from a background thread. Looper.prepare gives the thread the looper that
 * Toast needs, and Looper.loop then keeps the thread running.
 */
package com.ralsadex.fortunedrpro.app;

import android.os.Looper;
import android.widget.Toast;

class UnknownErrorToastThread extends  Thread
{
	final CrashHandler handler;

	UnknownErrorToastThread(CrashHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context,"很抱歉,程序出现未知错误", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
