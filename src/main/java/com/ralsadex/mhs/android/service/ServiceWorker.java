/*
 * Worker that packs a ResultListener with either plain arguments or a TaskCallback, lets the
 * subclass build a ResultTask from them, and reports that task's code and data to the listener on
 * the handler thread. Whenever no task can be built, the listener receives code 201 with null
 * data.
 */
package com.ralsadex.mhs.android.service;

import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.service.data.TaskCallback;

/**
 * 服务工作者类，定义了简单的服务数据共享规则
 */
public abstract class ServiceWorker extends DataWorker {

	/**
	 * 创建对象，并指定任务参数
	 * 
	 * @param listener  结果回调接口
	 * @param args 任务参数
	 */
	public ServiceWorker(ResultListener listener, Object... args) {
		// The varargs array is stored whole as the second element, so createCallback sees two
		// entries: the listener and an Object[].
		super(new Object[]{listener, args});
	}

	/**
	 * 创建对象，并指定任务对象
	 * 
	 * @param listener  结果回调接口
	 * @param task 任务对象
	 */
	public ServiceWorker(ResultListener listener, TaskCallback task) {
		super(new Object[]{listener, task});
	}
	
	/* (non-Javadoc)
	 * @see com.ralsadex.mhs.android.service.DataWorker#createCallback(java.lang.Object[])
	 */
	@Override
	public Runnable createCallback( Object[] args ) {
		ResultTask task = null;
		try
		{
			// Both constructors store exactly two entries, so the length-two branch is the one
			// they reach; a longer array leaves task null and ends in the fallback below.
			if ( args == null || args.length < 1 ) {
				return null;
			}
			else if ( args.length < 2 ) {
				task = this.createTask( (TaskCallback) null );
			}
			else if ( args.length < 3 ) {
				if ( args[1] instanceof TaskCallback ) {
					task = this.createTask( (TaskCallback) args[1] );
				} else {
					// Plain arguments go to createDefaultTask, which returns null unless
					// overridden, so with no override the listener gets code 201.
					task = createDefaultTask( (Object[]) args[1] );
				}
			}
			
			if ( task != null ) {
				task.setListener((ResultListener) args[0]);
				return task;
			}
		} catch ( Exception e ) {

		}

		// Reached when a branch produced no task or threw, for example when a ClassCastException
		// comes from a wrong argument type; args[0] must still be the listener.
		task = new ResultTask(201, null) ;
		task.setListener((ResultListener) args[0]);
		return task;
	}
	
	/**
	 * 创建默认的任务对象，如果参数错误或不支持
	 * 
	 * @param args 参数
	 * @return 任务对象
	 */
	protected ResultTask createDefaultTask(Object[] args) {
		return null;
	}
	
	/**
	 * 创建任务对象（子类实现）
	 * 
	 * @param task 任务对象，如果为null则创建默认的任务对象
	 * @return 任务对象
	 */
	protected abstract ResultTask createTask(TaskCallback task);
	
	/**
	 * 结果任务类
	 * 
	 */
	public class ResultTask implements Runnable {

		int code;
		ResultData result;
		ResultListener listener;
		
		
		public ResultTask( int resultCode, ResultData result ) {
			this.code = resultCode;
			this.result = result;
		}
		
		public void setListener( ResultListener listener ) {
			this.listener = listener;
		}
		@Override
		public void run() {
			// A null listener means the result is dropped; exceptions thrown by the listener are
			// swallowed.
			if ( listener != null ) {
				try {
					listener.onResult(this.code, this.result);
				} catch ( Exception e ) {
				}
			}
		}
		
	}

}
