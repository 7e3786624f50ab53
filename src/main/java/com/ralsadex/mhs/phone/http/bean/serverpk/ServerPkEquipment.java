/*
 * One device with its name and image url, and with a cost price and a separate real price as
 * floats.
 */
package com.ralsadex.mhs.phone.http.bean.serverpk;

import java.io.Serializable;

public class ServerPkEquipment implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 设备名称 */
	public String name;
	/** 价格 */
	public float costPrice;
	/** 设备图片 */
	public String url;
	public float realPrice;
}
