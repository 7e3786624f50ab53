/*
 * A service pack entry with an id, a name, a description, an image and an integer status.
 */
package com.ralsadex.mhs.phone.http.bean.serverpk;

import java.io.Serializable;

public class ServerPkService implements Serializable {
	private static final long serialVersionUID = 1L;
	/**ID**/
	public long id;
	/**服务包名称**/
	public String name;
	/**描述**/
	public String description;
	/**图片**/
	public String image;
	/**状态**/
	public int status;
}
