package com.ralsadex.mhs.android.service;

import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * 结果回调接口
 *
 */
public interface ResultListener {
	/**
	 * 回调结果
	 * 
	 * @param resultCode	结果代码
	 * @param data		结果数据，类型和内容根据每个函数具体定义
	 */
	public void onResult( int resultCode, ResultData data );

}
