/*
 * Advertisement settings: the last update time, the switching interval and the list of ads,
 * printable as a JSON-like string.
 */
package com.ralsadex.mhs.phone.http.bean.ad;

import com.ralsadex.mhs.android.service.data.ResultData;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementConfig implements ResultData {
 
	private static final long	serialVersionUID	= 1L;
	// 广告最后更新时间
	public long	updateTime;
	// 切换间隔
	public int	switchingTime;
	/**
	 * Starts as an empty list, so a config built here prints [] when no ads are added.
	 */
	public List<Advertisement> advertisements = new ArrayList<Advertisement>();
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("{");
		// Both numbers are quoted, so updateTime 5 becomes "updateTime":"5".
		result.append("\"updateTime\":").append("\"")
		.append(updateTime).append("\"");
		result.append(", \"switchingTime\":").append("\"")
		.append(switchingTime).append("\"");
		// The list's toString wraps each Advertisement.toString result in brackets, separated by a
		// comma and a space.
		result.append(", \"advertisements\":").append(advertisements.toString());
		result.append("}");
		return result.toString();
	}
	
}
