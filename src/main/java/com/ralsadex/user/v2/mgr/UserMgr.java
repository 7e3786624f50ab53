/*
 * Process-wide user manager that forwards login, logout, token and user info calls to
 * LocalUserService once UserServiceConnection has stored the bound service in userSvc. getInstance
 * must be called first: it keeps the application context and creates the Handler on the calling
 * thread, and the constructor records the device's ANDROID_ID in ApiClient and starts and binds
 * the service. Until the binding completes, the service-backed methods return false or null or do
 * nothing, and service exceptions are printed and turned into the same results. Personal and
 * config data live in ConfigStore preferences named per user id.
 */
package com.ralsadex.user.v2.mgr;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.e.ConfigStore;
import com.ralsadex.user.v2.bean.ConfigInfo;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.bean.PersonalInfo;
import com.ralsadex.user.v2.svc.LocalUserService;

public class UserMgr implements IUserMgr {

	private static String TAG = "UserMgrV2";
	public static String AppName = "FortuneDrPro";
	private static Context appCtx;
	/**
	 * Created on the thread of the first getInstance call; the login, logout and update listeners
	 * post their results to it.
	 */
	static Handler handler;

	/**
	 * Single instance created lazily by getInstance; later calls return it and ignore their
	 * context argument.
	 */
	public static UserMgr mgr = null;

	/**
	 * Stays null until UserServiceConnection receives the binder, so calls made right after
	 * getInstance find no service.
	 */
	static LocalUserService userSvc = null;
	private static ServiceConnection userSvcConn = new UserServiceConnection();

	/**
	 * Order matters here: appCtx and handler are set before the constructor runs, because the
	 * constructor and startSvc both read appCtx.
	 */
	public static UserMgr getInstance(Context ctx){
		if(mgr == null) {
			appCtx = ctx.getApplicationContext();
			handler = new Handler();
			mgr = new UserMgr();
		}
		return mgr;
	};

	private UserMgr(){
		ApiClient.appIndicate = Settings.Secure.getString(appCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
		startSvc();
	};

	/**
	 * Both starts and binds the service: the started service runs independently of the binding,
	 * and the binding supplies the LocalBinder that fills userSvc.
	 */
	private static void startSvc() {
		Log.e(TAG, "startSvc");
		appCtx.startService(new Intent(appCtx, LocalUserService.class));
		appCtx.bindService(new Intent(appCtx, LocalUserService.class), userSvcConn, Context.BIND_AUTO_CREATE);
	}

	private static void stopSvc() {
		Log.e(TAG, "stopSvc");
		appCtx.stopService(new Intent(appCtx, LocalUserService.class));
		appCtx.unbindService(userSvcConn);
	}



	@Override
	public boolean isLogin()
	{
		if(userSvc != null){
			try {
				return userSvc.isLoggedIn();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns true once the request is handed to the service; the login outcome itself arrives
	 * later through callback on the handler thread.
	 */
	@Override
	public boolean login(String account, String passwd
			, ResultCallback callback
	){
		if(userSvc != null){
			try {
				userSvc.login(account, passwd, new LoginListener(this, callback));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * As with login, true only means the request reached the service.
	 */
	@Override
	public boolean logout(ResultCallback callback)
	{
		if(userSvc != null){
			try {
				userSvc.logout(new LogoutListener(this, callback));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Reads the service's flagged state; returns false when the service is not bound or the call
	 * throws.
	 */
	@Override
	public boolean isVerify() {
		if(userSvc != null){
			try {
				return userSvc.isFlagged();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	public void setVerify(boolean v) {
		if(userSvc != null){
			try {
				userSvc.setFlagged(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public LoginInfo getLoginInfo()
	{
		if(userSvc != null){
			try {
				return userSvc.getUserInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * When the service is not bound nothing happens, and callback is never called.
	 */
	@Override
	public void updateLoginInfo(ResultCallback callback)
	{
		if(userSvc != null){
			try {
				userSvc.refreshUserInfo(new UpdateListener(this, callback));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public String getToken()
	{
		if(userSvc != null){
			try {
				return userSvc.getToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * RefreshListener calls the callback directly instead of posting it through handler.
	 */
	@Override
	public void refreshToken(ResultCallback callback)
	{
		if(userSvc != null){
			try {
				userSvc.refreshToken(new RefreshListener(this, callback));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public PersonalInfo getPersonalInfo(){
		if(userSvc != null){

			try {
				PersonalInfo personalInfo = new PersonalInfo();
				// Each user id gets its own store, so user 42 reads "u_pi_42". A null user info
				// throws inside the try, and the method then returns null.
				String identy = "u_pi_" + userSvc.getUserInfo().userId;
				ConfigStore cfgStore = new ConfigStore(appCtx, identy);
				cfgStore.loadFromPrefs();

				personalInfo.phone = cfgStore.getString("phone");
				personalInfo.email = cfgStore.getString("email");
				// The default arguments passed for these reads are sex true, height 170 and weight
				// 50.
				personalInfo.sex = cfgStore.getBoolean("sex", true);
				personalInfo.birthday = cfgStore.getString("birthday");
				personalInfo.height = cfgStore.getLong("height", 170l);
				personalInfo.weight = cfgStore.getLong("weight", 50l);
				personalInfo.mobile = cfgStore.getString("mobile");

				return personalInfo;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Writes go to the same per-user store name that getPersonalInfo reads, u_pi_ plus the user
	 * id. A null personalInfo returns early, before the service is checked.
	 */
	@Override
	public void savePersonalInfo(PersonalInfo personalInfo) {
		if(personalInfo == null){
			return ;
		}
		
		if(userSvc != null){
			try {
				String identy = "u_pi_" + userSvc.getUserInfo().userId;
				ConfigStore cfgStore = new ConfigStore(appCtx, identy);
				cfgStore.loadFromPrefs();
				cfgStore.putString("phone", personalInfo.phone);
				cfgStore.putString("email", personalInfo.email);
				cfgStore.putBoolean("sex", personalInfo.sex);
				cfgStore.putString("birthday", personalInfo.birthday);
				cfgStore.putLong("height", personalInfo.height);
				cfgStore.putLong("weight", personalInfo.weight);
				cfgStore.putString("mobile", personalInfo.mobile);
				cfgStore.saveToPrefs();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public ConfigInfo getConfigInfo(){
		if(userSvc != null){
			try {
				// Config data uses the u_ci_ prefix, kept apart from the u_pi_ personal store for
				// the same user.
				String identy = "u_ci_" + userSvc.getUserInfo().userId;
				ConfigStore cfgStore = new ConfigStore(appCtx, identy);
				cfgStore.loadFromPrefs();
				
				ConfigInfo configure = new ConfigInfo();
				configure.iconList = cfgStore.getString("iconList");
				configure.calendarJson = cfgStore.getString("calendarJson");
				configure.calendarAlert = cfgStore.getBoolean("calendarAlert", false);
				configure.customReply = cfgStore.getString("customReply");
				configure.privacyPassword = cfgStore.getBoolean("privacyPassword", false);
				configure.privacyPasswordText = cfgStore.getString("privacyPasswordText");

				// Default arguments for vibration, ringtone alert and ring time 6 match the
				// ConfigInfo initial values. The three app reminder flags below default to true
				// here, although a new ConfigInfo starts them at false.
				configure.vibratingAlert = cfgStore.getBoolean("vibratingAlert", true);
				configure.ringtoneAlert = cfgStore.getBoolean("ringtoneAlert", true);
				configure.ringtone = cfgStore.getString("ringtone");
				configure.ringTime = cfgStore.getLong("ringTime", 6l);

				configure.appWater = cfgStore.getBoolean("appWater", true);
				configure.appSedentary = cfgStore.getBoolean("appSedentary", true);
				configure.appDrug = cfgStore.getBoolean("appDrug", true);

				return configure;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void saveConfigInfo(ConfigInfo configure){
		// Every ConfigInfo field is written under its own name in the u_ci_ store, and all are
		// saved in a single saveToPrefs call.
		if(userSvc != null){
			try {
				String identy = "u_ci_" + userSvc.getUserInfo().userId;
				ConfigStore cfgStore = new ConfigStore(appCtx, identy);
				cfgStore.loadFromPrefs();

				cfgStore.putString("iconList", configure.iconList);
				cfgStore.putString("calendarJson", configure.calendarJson);
				cfgStore.putBoolean("calendarAlert", configure.calendarAlert);
				cfgStore.putString("customReply", configure.customReply);
				cfgStore.putBoolean("privacyPassword", configure.privacyPassword);
				cfgStore.putString("privacyPasswordText", configure.privacyPasswordText);

				cfgStore.putBoolean("vibratingAlert", configure.vibratingAlert);
				cfgStore.putBoolean("ringtoneAlert", configure.ringtoneAlert);
				cfgStore.putString("ringtone", configure.ringtone);
				cfgStore.putLong("ringTime", configure.ringTime);

				cfgStore.putBoolean("appWater", configure.appWater);
				cfgStore.putBoolean("appSedentary", configure.appSedentary);
				cfgStore.putBoolean("appDrug", configure.appDrug);
				cfgStore.saveToPrefs();

			} catch (Exception e) {
				e.printStackTrace();
			}
			}



		}


	/**
	 * Yes/no result used by checkDoctorStatus.
	 */
	public interface LoginCallback {
		void onResult(boolean result);
	}

	/**
	 * Answers true at once from cached login info when its doctor flag is set. Otherwise it
	 * refreshes the info and lets DoctorStatusCallback decide, so the answer may arrive later on
	 * the handler thread. When the service is not bound the refresh does nothing, and callback is
	 * never called.
	 */
	public void checkDoctorStatus(final LoginCallback callback) {
		LoginInfo li = this.getLoginInfo();
		if(li!=null && li.doctor) {
			if (callback != null)
				callback.onResult(true);
		} else {
			this.updateLoginInfo(new DoctorStatusCallback(this, callback));
		}
	}
}
