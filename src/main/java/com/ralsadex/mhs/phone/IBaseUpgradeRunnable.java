/*
 * Base for an upgrade task run as a Runnable, holding the context and listener given at
 * construction for subclasses, which supply run. UpgradeListener receives the task, one of the
 * three state codes and a string argument.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

public abstract class IBaseUpgradeRunnable implements Runnable {
	public static final int STATE_CHECKING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_DONE = 3;

	public static interface UpgradeListener {

		/**
		 * 通知升级结果
		 * 
		 * @param runnable
		 *            当前任务
		 * @param state
		 *            当前状态
		 * @param arg
		 *            参数
		 */

		public void onUpgradeResult(IBaseUpgradeRunnable runnable, int state, String arg);

	}

	protected UpgradeListener listener;
	protected Context context;

	public IBaseUpgradeRunnable(Context context, UpgradeListener listener) {
		this.context = context;
		this.listener = listener;
	}
}
