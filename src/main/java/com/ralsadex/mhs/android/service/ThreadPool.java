package com.ralsadex.mhs.android.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed number of worker threads that run the data workers.
 */
class ThreadPool {
	private final ExecutorService service;

	private ThreadPool(int size) {
		service = Executors.newFixedThreadPool(size);
	}

	static ThreadPool create(int size) {
		return new ThreadPool(size);
	}

	void execute(Runnable runnable) {
		service.execute(runnable);
	}
}
