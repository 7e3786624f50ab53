/*
 * A ResultData holding the list of service pack schemes together with the user's address in one
 * response.
 */
package com.ralsadex.mhs.phone.http.bean.serverpk;

import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.member.UserAddress;

import java.util.List;

/**
 * 当前服务包<br>服务包列表
 */
public class ServerPkPackCombo implements ResultData {
	private static final long serialVersionUID = 1L;
	/**
	 * 服务包列表
	 */
	public List<ServerPkScheme> packComboList;
	/**用户地址信息**/
	public UserAddress address;
}
