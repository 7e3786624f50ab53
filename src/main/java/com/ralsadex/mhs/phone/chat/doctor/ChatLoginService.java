/*
 * Bound in-process service that keeps the IM SDK session registered for the logged-in user.
 * login() marks the service as logged in and starts one polling thread that re-runs registerImSdk
 * every 30 seconds when the SDK state is 0 or 3. registerImSdk registers at most once until
 * logout() clears sdkRegistered. logout() also stops the thread through its running flag and, if
 * the SDK state is 2, installs an UnregisterCallback.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalroza.consultantionsdk.im.SecondaryCcpManager;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.umeng.socialize.utils.Log;

public class ChatLoginService extends Service {

	public LocalBinder binder;
	private static final String TAG = "ChatLoginService";
	Context context = null;
	/** 当前登陆的线程标识 */
	private LoginThread loginThread = null;
	private int loginState = 0; // 1 表示处于登陆状态

	/**
	 * Lets clients in the same process get this service instance directly from the binder.
	 */
	public class LocalBinder extends Binder {

		public ChatLoginService getService() {

			return ChatLoginService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		binder = new LocalBinder();
		context = this.getApplicationContext();
	}

	/**
	 * Set to 1 before initSession is called, so later polls skip registration until logout resets
	 * it, whether or not that call succeeded.
	 */
	int sdkRegistered = 0;

	private void registerImSdk() {
		Log.e(TAG, "login_inner");

		if (sdkRegistered == 0) {
			LoginInfo loginInfo = UserMgr.getInstance(
					context).getLoginInfo();
			// With no login info or the anonymous account nothing is marked, so the next poll
			// tries again.
			if (loginInfo == null || loginInfo.account.equals("anonymous"))
				return;

			sdkRegistered = 1;
			MhsLog.error(TAG, "医生版注册容联SDK");

			// 注册到SDK的统一接口
			try {
				// The three action strings match the ones the chat receivers compare against
				// through the same withPackagePrefix calls, which is how incoming messages reach
				// them.
				SecondaryCcpManager
						.getInstance(context)
						.initSession(
								loginInfo.userId,
								loginInfo.voipId,
								loginInfo.imSubToken,
								loginInfo.voipId,
								loginInfo.imVoipPassword,
								IntentActions.withPackagePrefix(context,
										".chat.initiator.action.IM_NEWS_RECIVE"),
								IntentActions.withPackagePrefix(context,
										".chat.initiator.action.IM_NEWS_RECIVE_CIRCLE"),
								IntentActions.withPackagePrefix(context,
										".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE"),
						new LoginRegisterCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登陆
	 */
	public void login() {
		Log.e(TAG, "login");
		loginState = 1;
		// Repeated login calls reuse the running thread instead of starting another.
		if (loginThread == null) {
			loginThread = new LoginThread();
			loginThread.running = true;
			loginThread.start();
		}
	}

	/**
	 * 退出登陆
	 * */
	public void logout() {
		Log.e(TAG, "logout");
		loginState = 0;
		if (loginThread != null) {
			// The thread sees the cleared flag when it wakes from its current sleep and exits;
			// dropping the reference lets a later login start a fresh thread.
			loginThread.running = false;
			loginThread = null;
		}
		
		sdkRegistered = 0;

		// 取消注册
		SecondaryCcpManager chatManager = SecondaryCcpManager
				.getInstance(context);
		if (chatManager != null) {
			MhsLog.error(TAG, "医生"+chatManager.getState());
			if (chatManager.getState() == 2) {
				MhsLog.error(TAG, "医生版解注册容联SDK");
				chatManager
						.setStateCallback(new UnregisterCallback(this));
			}
		}
	}

	/** 每30秒检查一次SDK状态,需要时重新注册 */
	private class LoginThread extends Thread {

		public boolean running = false;

		@Override
		public void run() {
			while (running) {

				try {
					if (loginState == 1) { // 当前在登陆中状态
						int status = SecondaryCcpManager
								.getInstance(ChatLoginService.this.context)
								.getState();
						// States 3 and 0 trigger registration; any other state is left alone.
						if (status == 3) {
							registerImSdk();
						} else if (status == 0) {
							registerImSdk();
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
				try {
					// The check runs before the sleep, so the first poll happens right after the
					// thread starts.
					Thread.sleep(30 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

}
