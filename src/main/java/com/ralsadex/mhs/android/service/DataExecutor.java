/*
 * Runs data workers on one shared ThreadPool built by ThreadPool.create(8) when the first instance
 * is constructed; every later instance reuses that static pool, and execute simply hands each
 * Runnable to it.
 */
package com.ralsadex.mhs.android.service;

/**
 * 数据服务执行器
 *
 */
public class DataExecutor{
	private static String LOG_TAG = "DataService";
	private static ThreadPool executor;
	
	/**
	 * 创建实例
	 * 
	 */
	public DataExecutor() {
		synchronized(this) {
			if ( executor == null ) {
				executor = ThreadPool.create(8);
			}
		}
	}
	
	/**
	 * 执行DSWorker
	 * 
	 * @param runnable DSWorker
	 */
	protected void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
