package com.ralsadex.pay.sdk.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * activity 管理栈
 * 
 */
public class ActivityStack {

	/**
	 * Activity栈集合
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

}
