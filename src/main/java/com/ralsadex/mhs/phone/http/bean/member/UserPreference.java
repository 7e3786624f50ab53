/*
 * Holds a user's preference settings; so far only a target weight, a primitive float that reads
 * 0.0 when unset.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: UserPreference
* @Description: 用户偏好设置
*/ 

public class UserPreference implements Serializable
{

	private static final String TAG = "UserPreference";
	
	private static final long serialVersionUID = 1L;

	public float targetWeight;  // 目标体重
	

}
