/*
 * Maps call-end reasons from the voice library's Reason type to user-facing message strings. Each
 * message lives in its own static field, and messageFor picks one field through a chain of
 * identity checks.
 */
package com.jalroza.consultantionsdk.call;

import com.hisun.phone.core.voice.DeviceListener.Reason;

public class ReasonMessages {
	/**
	 * These fields are public and not final, so any code can replace a message at runtime.
	 * messageFor reads the field when it is called, so a replaced text shows up in every later
	 * lookup.
	 */
	public static String declinedMessage = "对方拒绝您的呼叫请求";
	public static String busyMessage = "对方正忙";
	public static String noAnswerMessage = "呼叫无应答";
	public static String systemErrorMessage = "系统错误";
	public static String serverNoResponseMessage = "云通讯服务器无响应";
	public static String versionNotSupportedMessage = "版本不支持音频或视频";
	public static String peerVersionNotSupportedMessage = "对方版本不支持音频或视频";
	public static String authAddressFailedMessage = "第三方鉴权地址连接失败";
	public static String appIdNotFoundMessage = "第三方应用ID未找到";
	public static String testNumberRestrictedMessage = "第三方应用未上线限制呼叫已配置测试号码";
	public static String subAccountBalanceMessage = "第三方鉴权失败，子账号余额";
	public static String networkUnstableMessage = "网络不稳定";
	public static String authFailedMessage = "鉴权失败";
	public static String userOfflineMessage = "对方不在线或为空号";
	public static String networkErrorMessage = "网络连接异常";
	public static String invalidProxyMessage = "参数错误,无效的代理";
	public static String callTimeoutMessage = "呼叫超时";
	public static String mediaConsultFailedMessage = "媒体协商失败";
	public static String mainAccountBalanceMessage = "第三方主账号余额不足";
	public static String localLineBusyMessage = "本地线路忙";


	// Any reason not listed here, including null, maps to the unstable-network message.
	public static String messageFor(Reason reason){
		// Branches compare with ==, so a reason matches only the identical constant object. The
		// first matching branch returns, and no constant is tested twice. For example,
		// messageFor(Reason.BUSY) fails the DECLINED test and then returns whatever busyMessage
		// holds at that moment.
		if (reason == Reason.DECLINED) return declinedMessage;
		else if (reason == Reason.BUSY) return busyMessage;
		else if (reason == Reason.CALLMISSED) return noAnswerMessage;
		else if (reason == Reason.UNKNOWN) return systemErrorMessage;
		else if (reason == Reason.NOTRESPONSE) return serverNoResponseMessage;
		else if (reason == Reason.VERSIONNOTSUPPORT) return versionNotSupportedMessage;
		else if (reason == Reason.OTHERVERSIONNOTSUPPORT) return peerVersionNotSupportedMessage;
		else if (reason == Reason.AUTHADDRESSFAILED) return authAddressFailedMessage;
		else if (reason == Reason.MAINACCOUNTINVALID) return appIdNotFoundMessage;
		else if (reason == Reason.CALLERSAMECALLED) return testNumberRestrictedMessage;
		else if (reason == Reason.SUBACCOUNTPAYMENT) return subAccountBalanceMessage;
		else if (reason == Reason.AUTHFAILED) return authFailedMessage;
		else if (reason == Reason.NOTFOUND) return userOfflineMessage;
		else if (reason == Reason.NOTNETWORK) return networkErrorMessage;
		else if (reason == Reason.INVALIDPROXY) return invalidProxyMessage;
		else if (reason == Reason.TIME_OUT) return callTimeoutMessage;
		else if (reason == Reason.MEDIACONSULTFAILED) return mediaConsultFailedMessage;
		else if (reason == Reason.MAINACCOUNTPAYMENT) return mainAccountBalanceMessage;
		else if (reason == Reason.LOCAL_CALL_BUSY) return localLineBusyMessage;
		else return networkUnstableMessage;
	}
}
