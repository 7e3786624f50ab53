package com.jalroza.consultantionsdk.util;

import com.hisun.phone.core.voice.Device;

/**
 * SDK运行时配置：当前登录的CCP账号、服务器设置及消息广播的action。
 * The session managers (CcpManager / SecondaryCcpManager.initSession) fill the account fields
 * and the three broadcast actions; release clears the account fields.
 */
public class AppConfig {

	/** CCP服务器地址（设置）；可用系统属性 ccp.server.ip / ccp.server.port 指向本机 */
	public static String serverIp = System.getProperty("ccp.server.ip", "localhost");
	public static String serverPort = System.getProperty("ccp.server.port", "8883");

	/** 当前登录用户 */
	public static long ownerId;
	public static String currentAccount;

	/**
	 * initSession 的四个账号参数。voipAccount 是当前用户的IM账号（设备的发送方、消息表的 VOIP 列），
	 * voipPassword 是其令牌；voipServer 是子账号名（聊天页当作自己的账号：会话的 doctorSubAccountName、自己所发消息的发送方），voipDomain 是其密码。
	 */
	public static String voipAccount = "";
	public static String voipPassword = "";
	public static String voipServer = "";
	public static String voipDomain = "";

	/** 新消息、医生圈、通知三个广播的action：initSession 的后三个参数 */
	public static String voipAppId;
	public static String voipAppKey;
	public static String voipRegion;

	/** 通话类型：P2PCall / VoipCall 的 dial() 发起的视频通话 */
	public static final Device.CallType CALL_TYPE = Device.CallType.VIDEO;

}
