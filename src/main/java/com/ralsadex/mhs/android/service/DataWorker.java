/*
 * Base for background jobs whose result is delivered on the Handler's thread. A worker runs on a
 * pool thread, asks the subclass through createCallback for a Runnable built from the stored args,
 * and posts that Runnable to one static Handler shared by all workers. CallbackTask is a
 * ready-made callback that picks a method of a given class by reflection and invokes it on a
 * target with fixed arguments.
 */
package com.ralsadex.mhs.android.service;

import android.os.Handler;

import com.ralsadex.mhs.android.tools.MhsLog;

import java.lang.reflect.Method;

public abstract class DataWorker implements Runnable {
	/**
	 * Created by the first DataWorker constructed; new Handler() binds to that thread's Looper, so
	 * every callback from every worker runs on that thread.
	 */
	private static Handler handler;
	private static String LOG_TAG = "DataServiceWorker";
	private Object[] args;
	
	/**
	 * 创建对象实例
	 * 
	 * @param args 参数数组
	 */
	public DataWorker( Object[] args ) {
		synchronized (this)
		{
			if ( handler == null )
			{
				handler = new Handler();
			}
		}
		this.args = args;
	}

	@Override
	public void run() {
		// Runs on the executing thread, so createCallback does the slow work and only the returned
		// Runnable crosses over to the handler thread.
		Runnable callback = createCallback(args);
		if ( callback != null ) {
			handler.post(callback);
		} else {
			MhsLog.error(LOG_TAG, "Got null DSCallback!");
		}
	}
	
	/**
	 * 创建调用回调的runnable执行体（子类实现）
	 * 
	 * @param args
	 * @return  Runnable，若不需要回调或出错则返回null
	 */
	public abstract Runnable createCallback(Object[] args);
	
	public class CallbackTask implements Runnable {
		private Object[] args;
		private Method method;
		protected Object target;
		
		/**
		 * With exactly one declared method on clazz it is used without checking args; otherwise a
		 * method is looked up by argument types, and method stays null when none matches, making
		 * run do nothing.
		 */
		public CallbackTask(Class<?> clazz, Object target, Object... args) {
			super();
			
			this.target = target;
			this.args = args;
			
			Method methods[] = clazz.getDeclaredMethods();
			
			if ( methods != null && methods.length > 0  ) {
				if ( methods.length == 1 ) {
					method = methods[0];
				} else {
					method = findMatchingMethod(methods, args);
				}
			}
		}
		
		/**
		 * Returns the first declared method whose parameter classes equal the argument classes
		 * exactly, position by position; a String parameter matches a String argument, but an int
		 * parameter never matches an Integer argument and no supertype is accepted.
		 */
		private Method findMatchingMethod(Method methods[], Object[] args) {
			for ( int n = 0; n < methods.length; n++ ) {
				Class<?> paramClass[] = methods[n].getParameterTypes();
				if (paramClass == null || args == null) {
					// Reference comparison, so this only returns when both are null.
					if (paramClass == args) {
						return methods[n];
					} else {
						continue;
					}
		        }

		        if (paramClass.length != args.length) {
		            continue;
		        }

		        boolean typeMatched = true;
		        for (int i = 0; i < paramClass.length; i ++) {
		            if (paramClass[i] != args[i].getClass()) {
		                typeMatched = false;
		                break;
		            }
		        }
		        if (typeMatched) {
		            return methods[n];
		        }
			}
			
			return null;
		}
		
		@Override
		public void run() {
			String m = method != null ? method.getName() : null;
			// Any failure from invoke is logged with the method name and swallowed, so a broken
			// callback never reaches the handler thread's caller.
			try {
				if ( method != null ) {
					method.invoke(target, args);
					MhsLog.info(LOG_TAG, m + " callback");
				}
			} catch (Exception e) {
				MhsLog.error(LOG_TAG, m + " error");
				e.printStackTrace();
			}
		}
	}
}
