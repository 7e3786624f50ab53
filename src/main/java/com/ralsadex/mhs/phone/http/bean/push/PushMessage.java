/*
 * Models one push message: a title, a description and a CustomContent block. The PUSH_MSG_TYPE_
 * constants are string values for CustomContent.msgType, and that type decides what ext holds.
 * ConsultPushInfo carries the order, service-record and consult ids plus the service type for
 * consultation pushes.
 */
package com.ralsadex.mhs.phone.http.bean.push;

import java.io.Serializable;

/**
 * Push推送消息
 * 
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** Push消息类型 - App数据 */
	public static final String PUSH_MSG_TYPE_APP_DATA = "app_data";
	/** Push消息类型 - 版本请求 */
	public static final String PUSH_MSG_TYPE_PUSH_VER_REQ = "push_ver_req";
	/** Push消息类型 - Push消息请求 */
	public static final String PUSH_MSG_TYPE_PUSH_INFO_REQ = "push_info_req";
	/** Push消息类型 - 系统消息通知 */
	public static final String PUSH_MSG_TYPE_NOTIFICATION = "notification";

	public String title;
	public String description;
	public CustomContent custom_content;

	/**
	 * Detail carried by a push. Besides the type and id, it can hold a version number, a url and a
	 * uid, alongside the ext string.
	 */
	public static class CustomContent implements Serializable {
		private static final long serialVersionUID = 1L;
		/** Push消息类型 */
		public String msgType;
		/** 类型 */
		public int type;
		/** Push通知的id号 */
		public long id;
		/**
		 * Push内容，由msgType决定
		 */
		public String ext;

		/** 版本号 */
		public long version;

		public String url;
		public int uid;
	}

	public static class ConsultPushInfo implements Serializable {
		/**
		 * The serialized form is tied to this explicit id. Keep it when fields change compatibly,
		 * because a different id makes Java deserialization reject data written under the old one.
		 */
		private static final long serialVersionUID = 3376072111918970041L;
		/*
		 * orderId:订单id recordId:服务记录id consultId:问诊id serviceType:问诊类别
		 */
		public long orderId;
		public long recordId;
		public long consultId;
		public int serviceType;
	}
}
