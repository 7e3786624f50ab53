/*
 * Delivers events to onEvent on the thread of one static Handler, created by the first EventWorker
 * constructed. post wraps its arguments in an EventTask and queues it, so post may be called from
 * any thread.
 */
package com.ralsadex.mhs.android.service;

import android.os.Handler;

public abstract class EventWorker {
private static Handler handler;
	
	private Object target;
	
	private static String LOG_TAG = "EventServiceWorker";
	
	public EventWorker( Object target ) {
		synchronized (this)
		{
			if ( handler == null )
			{
				handler = new Handler();
			}
		}
		
		this.target = target;
	}
	
	protected Object getTarget() {
		return target;
	}
	
	public void post(Object... args) {
		handler.post(new EventTask(args));
	}
	
	/**
	 * 处理事件（子类实现，在Handler线程中调用）
	 * 
	 * @param args
	 */
	public abstract void onEvent( Object... args );
	
	protected class EventTask implements Runnable {
		private Object args[];
		public EventTask(Object...args ) {
			super();
			this.args = args;
		}
		@Override
		public void run() {
			onEvent(args);
		}
	}
}
