/*
 * Starts or tears down the chat SDK session in response to user-state broadcasts. Login end,
 * login-status change and VOIP retry start a session through CcpManager.initSession, answered by
 * RegisterCallback, but only for a signed-in, non-anonymous user with a profile. Logout, or an
 * anonymous account, installs UnregisterCallback instead.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalroza.consultantionsdk.im.CcpManager;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.http.bean.member.SubAccount;
import com.ralsadex.user.v2.svc.UserServiceConstants;

/*
 * User state changed receiver
*/
public class ChatModuleUserStateReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {

		// 通讯模块的注册和反注册
		MhsLog.info("IMSDK", "onReceive " + intent.getAction());
		// On a VOIP retry, an initWakeLock state of 1 or 2 stops here so no second registration
		// starts; other states fall through to the login branch.
		if (IntentActions.withPackagePrefix(context, ".ACTION_LOGIN_VOIP_LOGIN_RETRY").equalsIgnoreCase(intent.getAction())) {
			// 状态为1或2时不重复注册
			if (CcpManager.getInstance(context).initWakeLock() == 1
					|| CcpManager.getInstance(context).initWakeLock() == 2) {
				return;
			}
		}
		
		// A null user or missing profile blocks registration. An anonymous account reaches the
		// unregister branch even on a login action.
		final UserInfo userInfo = UserSession.getCurrentUser(context);
		// 登录回调相关
		if ((UserServiceConstants.loginEndAction.equalsIgnoreCase(intent.getAction())
				|| ("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED"
				.equalsIgnoreCase(intent.getAction()) || IntentActions.withPackagePrefix(context, ".ACTION_LOGIN_VOIP_LOGIN_RETRY")
				.equalsIgnoreCase(intent.getAction())))
				&& userInfo != null
				&& userInfo.profile != null
				&& !"anonymous".equalsIgnoreCase(userInfo.account)
				) {
			// 用户信息
			SubAccount subAccount = userInfo.profile;
			MhsLog.info("IMSDK", "注册容联SDK");

			// Passes the profile's credentials and three package-prefixed actions, including the
			// IM_NEWS_RECIVE and IM_NEWS_GROUP_RECIVE_CIRCLE actions that ChatModuleBaseNewsRecv
			// listens for. The result arrives in RegisterCallback.
			CcpManager.getInstance(context).initSession(subAccount.userId, subAccount.subAccountName, subAccount.subToken,
					subAccount.subAccountName, subAccount.subAccountPwd,
					IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE"),
					IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE_CIRCLE"),
					IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE"),
                    new RegisterCallback(this, context));
		} 
		/****
		 * 退出登录
		 */
		else if (UserServiceConstants.logoutEndAction.equalsIgnoreCase(intent.getAction()) || (userInfo != null && "anonymous".equalsIgnoreCase(userInfo.account))) {
			MhsLog.info("IMSDK", "解注册容联SDK");
			// Teardown is driven by installing a state callback; UnregisterCallback clears stored
			// data when it gets code 1.
			CcpManager.getInstance(context).setStateCallback(new UnregisterCallback(this, context));
		}
	}
}
