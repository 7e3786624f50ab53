/*
 * Holds the image address of one rotating banner as a TaskCallback.
 */
package com.ralsadex.mhs.phone.http.bean.ad;

import com.ralsadex.mhs.android.service.data.TaskCallback;

/**
 * 轮播广告
 * 
 */
public class AdBanner implements TaskCallback {
	
	private static final long	serialVersionUID	= 1L;
	
	/**轮播图片地址**/
	public String banner;
}
