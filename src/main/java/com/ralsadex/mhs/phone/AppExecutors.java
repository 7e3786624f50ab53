package com.ralsadex.mhs.phone;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The executors that background tasks of the app run on.
 */
public class AppExecutors {

	/** Tasks run in parallel on the platform's shared pool. */
	public static final Executor THREAD_POOL = AsyncTask.THREAD_POOL_EXECUTOR;

	public static final Executor EXECUTOR = THREAD_POOL;

	public static final Executor executor = THREAD_POOL;
}
