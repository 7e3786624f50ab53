package com.ralsadex.mhs.phone;

import android.content.Context;

/**
 * init returns one of STATE_READY, STATE_LOADING or STATE_FAILED.
 */
public interface IBaseProgramInit {
	
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_FAILED = 3;
	
	/**
	 * 执行初始化操作
	 * 
	 * @return 返回当前初始化状态<br>
	 *         {@link #STATE_READY},<br>
	 *         {@link #STATE_LOADING},<br>
	 *         {@link #STATE_FAILED}
	 */
	public int init(final Context context);
}
