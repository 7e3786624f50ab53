/*
 * One scheme of a service pack: its id, name, price, duration as text and parent pack id. Devices
 * appear twice, as an equipments string and as a list of ServerPkEquipment.
 */
package com.ralsadex.mhs.phone.http.bean.serverpk;

import java.io.Serializable;
import java.util.List;

public class ServerPkScheme implements Serializable {
	private static final String TAG = "ServerPkSchemeItem";
	private static final long serialVersionUID = 1L;
	
	/** 方案ID */
	public long id;
	/** 方案名称 */
	public String name; 
	/**原价**/
	public float price;
	/**持续使用时间**/
	public String duration;
	/**服务包ID**/
	public long servicePackId;
	/**设备编号**/
	public String equipments;
	
	/**设备**/
	public List<ServerPkEquipment> equipment;
}
