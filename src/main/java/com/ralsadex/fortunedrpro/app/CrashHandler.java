/*
 * Singleton uncaught-exception handler. init saves the current default handler and installs this
 * one. On a crash it logs, starts a toast thread, waits three seconds, then passes the exception
 * to the saved handler. init must run only once, because a second call would save this instance as
 * defaultHandler and the chain would call itself.
 */
package com.ralsadex.fortunedrpro.app;

import android.content.Context;

import com.ralsadex.mhs.android.tools.MhsLog;

/**
 * 调试渠道下的未捕获异常处理：记录异常，提示用户，再交给系统原有的处理器
 *
 */
class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	static CrashHandler getInstance()
	{
		return INSTANCE;
	}

	void init(Context context)
	{
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		MhsLog.errorWithThrowable(TAG, "uncaught exception in " + thread.getName(), ex);
		// The toast is shown on its own thread, since the crashing thread is about to end.
		new UnknownErrorToastThread(this).start();
		try
		{
			// Gives the toast thread time to show before the saved handler runs. An interrupted
			// sleep just continues.
			Thread.sleep(3000);
		}
		catch (InterruptedException e)
		{
		}
		// Null when no default handler existed at init; then this method simply returns.
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
