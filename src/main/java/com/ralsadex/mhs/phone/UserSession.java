package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralsadex.mhs.android.auth.TokenKeeper;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.e.ConfigStore;
import com.ralsadex.mhs.phone.hello.HelloCrypto;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.http.bean.member.WeChatBinding;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Provides utility functionality of user session.
 */
public class UserSession {
	/**
	 * Used to persist the value of user data.
	 */
	public static ConfigStore prefs = null;
	
	/**
	 * Shared static state. Most methods dereference it, so one of loadSavedUser, loginUser,
	 * logoutUser or setCurrentUser must run first.
	 */
	private static UserInfo currentUser = null;
	/**
	 * Both are created once and never replaced. Later calls to startPeriodicSync reuse them.
	 */
	private static Timer	syncTimer = null;
	private static TimerTask syncTask = null;
	
	/**
	 * Gets the current user info
	 * @param context the app context
	 * @return the current user
	 */
	public static UserInfo getCurrentUser(Context context) {
		// The context is not read. This returns the same object as the no-argument overload.
		return currentUser;
	}
	
	public static UserInfo getCurrentUser() {
		return currentUser;
	}
	
	public static void setCurrentUser(UserInfo user) {
		currentUser = user;
	}
	
	/**
	 * Loads the user info by using information in config store
	 * @param context the app context
	 */
	public static void loadSavedUser(Context context) {
		// Loads last known user from config store
		ConfigStore cs = new ConfigStore(context, "cfg");
		cs.loadFromPrefs();
				
		// When no login is saved, this falls back to the anonymous user with id 0, the same values
		// logoutUser writes.
		String userName = cs.getStringOrDefault("last_user", "anonymous");
		Long userId = cs.getLong("last_user_id", 0L);
				
		// A restored user does not count as logged in until markLoggedIn runs.
		UserInfo user = new UserInfo(userName, userId);
		user.isNewUser = false;
		user.isLogged = false;
		
		currentUser = user;
		reloadCurrentUser(context);
	}
	
	/**
	 * Switch to the user specified
	 * @param user the new user
	 * @param context the app context
	 */
	public static void switchUser(Activity context, UserInfo user) {
		user.isNewUser = false; 
		user.isLogged = false;
		
		// The tokens are copied before the reload, because reloadCurrentUser does not set
		// chatToken or salt.
		user.chatToken = currentUser.chatToken;
		user.salt = currentUser.salt;
		
		// reloadCurrentUser overwrites the password with the stored one, or with an empty string.
		// The caller's password is kept here and put back afterwards.
		String password = user.password;
		currentUser = user;
		reloadCurrentUser(context);
		currentUser.password = password;
	}
	
	/**
	 * Marks the current user as logged
	 */
	public static void markLoggedIn() {
		currentUser.isLogged = true;
	}
	
	/**
	 * Logs in new user.
	 */
	public static void loginUser(Context context, UserInfo user) {
		currentUser = user;
		currentUser.isNewUser = true;
		
		// The caller's profile values are captured before reloadCurrentUser replaces them with
		// stored values.
		boolean sex = currentUser.sex;
		Long weight = currentUser.weight;
		Long height = currentUser.height;
		
		String birthday = currentUser.birthday;
		
		String nickname = currentUser.nickname;
		
		String password = user.password;
		
		reloadCurrentUser(context);
		currentUser.password = password;
		
		// Stored values are replaced only by a positive weight or height and by non-empty text.
		// Sex is always taken from the caller.
		if (weight != null && weight > 0) {
			currentUser.weight = weight;
		}
		
		if (!TextUtils.isEmpty(birthday)) {
			currentUser.birthday = birthday;
		}
		
		if (!TextUtils.isEmpty(nickname)) {
			currentUser.nickname = nickname;
		}
		
		if (height != null && height > 0) {
			currentUser.height = height;
		}
		
		currentUser.sex = sex;
		
		// Persists the merged profile and publishes the tokens to ApiClient.
		saveUserToPrefs(context);
		
		// Only logged-in email or phone accounts become the remembered last user. For other
		// accounts last_user stays as it was.
		if ((user.loginType == UserInfo.LoginType.email || user.loginType == UserInfo.LoginType.phone) && user.isLogged) {
			// Save the real logged in account
			ConfigStore cs = new ConfigStore(context, "cfg");
			cs.loadFromPrefs();
			String lastAccount = cs.getString("last_non_anonymous_user");
			// The change broadcast fires only when an earlier named account is replaced by a
			// different one. It does not fire on the first login.
			if (lastAccount != null && lastAccount != "anonymous" && !lastAccount.equals(user.account)) {
				// Sends broadcast that the account has changed
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralsadex.mhs.phone.ACTION_LOGIN_USER_CHANGED"));
			}
			cs.putString("last_user", user.account);
			cs.putLong("last_user_id", user.userId);
			cs.putString("last_non_anonymous_user", user.account);
			cs.saveToPrefs();
		}
		
		// Sends broadcast message that the account is logged in/out
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED"));
	}
	
	/**
	 * Log out current user
	 * @param context the app context
	 */
	public static void logoutUser(Context context) {
		// Log out current user
		UserInfo user = new UserInfo("anonymous", 0L);
		user.isNewUser = false;
		user.isLogged = false;
		// The reload below then opens the anonymous user's store, and prefs points there
		// afterwards.
		currentUser = user;
		
		reloadCurrentUser(context);
		
		ConfigStore cs = new ConfigStore(context, "cfg");
		cs.loadFromPrefs();
		// The next loadSavedUser starts as anonymous.
		cs.putString("last_user", "anonymous");
		cs.putLong("last_user_id", 0L);
		cs.saveToPrefs();
		
		// Sends broadcast message that the account is logged out
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED"));
	}
	
	/**
	 * Saves the current user info from <code>currentUser</code>
	 * @param context the app context
	 */
	public static void saveUserToPrefs(Context context) {
		// Apply user profile
		prefs.putString("password", HelloCrypto.getInstance().encryptString(context, currentUser.password));
		// Writes go to prefs, the store opened by the last load or reload. That store must belong
		// to currentUser.
		prefs.putBoolean("sex", currentUser.sex);
		prefs.putString("birthday", currentUser.birthday);
		prefs.putLong("height", currentUser.height);
		prefs.putLong("weight", currentUser.weight);
		prefs.putString("mobile", currentUser.mobile);
		prefs.putString("iconList3", currentUser.iconList);
		prefs.putString("targetWeight", currentUser.targetWeight);
		prefs.putBoolean("appWater", currentUser.appWater);
		prefs.putBoolean("appSedentary", currentUser.appSedentary);
		prefs.putBoolean("appDrug", currentUser.appDrug);
		prefs.putBoolean("privacyPassword", currentUser.privacyPassword);
		prefs.putString("privacyPasswordText", currentUser.privacyPasswordText);
		prefs.putBoolean("vibratingAlert", currentUser.vibratingAlert);
		prefs.putBoolean("ringtoneAlert", currentUser.ringtoneAlert);
		prefs.putString("ringtone", currentUser.ringtone);
		prefs.putLong("ringTime", currentUser.ringTime);
		prefs.putString("token_type", currentUser.tokenType);
		prefs.putString("scope", currentUser.scope);
		prefs.putLong("expires_in", currentUser.expiresIn);
		// The salt is stored encrypted under refresh_token, the same way the password is stored.
		prefs.putString("refresh_token", HelloCrypto.getInstance().encryptString(context, currentUser.salt));
		if (currentUser.bindingAttributes != null) {
			// wxstatus is written only when a binding exists. Otherwise the previously saved value
			// stays.
			prefs.putLong("wxstatus", Long.valueOf(currentUser.bindingAttributes.wxStatus));
		}
		prefs.saveToPrefs();
		
		// Runs after the save, so API calls from here on use this user's tokens.
		ApiClient.accessToken = currentUser.chatToken;
		ApiClient.cachedToken = currentUser.salt;
	}
	
	/**
	 * Constructs the UserInfo object from config store with the user name
	 * @param context the app context
	 * @param userName the user name
	 * @param uid the user ID
	 * @return the loaded user info
	 */
	public static UserInfo loadUserFromPrefs(Context context, String userName, long uid) {
		UserInfo ui = new UserInfo(userName, uid);
		
		// Side effect: this replaces the shared prefs, so a later saveUserToPrefs writes to this
		// user's store.
		prefs = new ConfigStore(context.getApplicationContext(), ui.userTag);
		prefs.loadFromPrefs();
		
		// Load user info from config store
		ui.password = prefs.getStringOrDefault("password", "");
		// An empty string means nothing is stored. Only non-empty values are decrypted.
		if (ui.password.length() > 0) {
			ui.password = HelloCrypto.getInstance().decryptString(context, ui.password);
		}
		
		ui.nickname = prefs.getStringOrDefault("nick", "");
		ui.sex = prefs.getBoolean("sex", true);
		// Defaults when unset: birthday 1970-01-01, height 170, weight 600.
		ui.birthday = prefs.getStringOrDefault("birthday", "1970-01-01");
		ui.height = prefs.getLong("height", 170L);
		ui.weight = prefs.getLong("weight", 600L);
		ui.mobile = prefs.getString("mobile");
		
		ui.iconList = prefs.getString("iconList3");
		ui.appWater = prefs.getBoolean("appWater", false);
		ui.appSedentary = prefs.getBoolean("appSedentary", true);
		ui.appDrug = prefs.getBoolean("appDrug", true);
		ui.privacyPassword = prefs.getBoolean("privacyPassword", false);
		ui.privacyPasswordText = prefs.getString("privacyPasswordText");
		ui.vibratingAlert = prefs.getBoolean("vibratingAlert", true);
		ui.ringtoneAlert = prefs.getBoolean("ringtoneAlert", true);
		ui.ringtone = prefs.getString("ringtone");
		// Always 6, whatever value was saved.
		ui.ringTime = 6L;
		ui.bindingAttributes = new WeChatBinding();
		ui.bindingAttributes.wxStatus = prefs.getLong("wxstatus", 0L);
		
		return ui;
	}
	
	/**
	 * Load current user info from config store
	 * @param context the runtime context
	 */
	public static void reloadCurrentUser(Context context) {
		// Opens the config store of the current user
		prefs = new ConfigStore(context.getApplicationContext(), currentUser.userTag);
		// From here on prefs is the current user's store.
		prefs.loadFromPrefs();
		
		// Load user info from config store
		currentUser.password = prefs.getStringOrDefault("password", "");
		if (currentUser.password.length() > 0) {
			currentUser.password = HelloCrypto.getInstance().decryptString(context, currentUser.password);
		}
		
		currentUser.nickname = prefs.getStringOrDefault("nick", "");
		currentUser.sex = prefs.getBoolean("sex", true);
		currentUser.birthday = prefs.getStringOrDefault("birthday", "1970-01-01");
		currentUser.height = prefs.getLong("height", 170L);
		currentUser.weight = prefs.getLong("weight", 600L);
		currentUser.mobile = prefs.getString("mobile");
		
		currentUser.iconList = prefs.getString("iconList3");
		currentUser.targetWeight = prefs.getStringOrDefault("targetWeight", "");
		currentUser.appWater = prefs.getBoolean("appWater", false);
		currentUser.appSedentary = prefs.getBoolean("appSedentary", true);
		currentUser.appDrug = prefs.getBoolean("appDrug", true);
		currentUser.privacyPassword = prefs.getBoolean("privacyPassword", false);
		currentUser.privacyPasswordText = prefs.getString("privacyPasswordText");
		currentUser.vibratingAlert = prefs.getBoolean("vibratingAlert", true);
		currentUser.ringtoneAlert = prefs.getBoolean("ringtoneAlert", true);
		currentUser.ringtone = prefs.getString("ringtone");
		// Always 6, whatever value was saved.
		currentUser.ringTime = 6L;
		currentUser.bindingAttributes = new WeChatBinding();
		currentUser.bindingAttributes.wxStatus = prefs.getLong("wxstatus", 0L);
	}
	
	/**
	 * Checks the user session
	 */
	public static void checkSession(final Context context) {
		// Checks account availability
		TokenKeeper.ensureLogin(context, new ForegroundSyncCallback());
	}
	
	/**
	 * Starts the periodical update timer task
	 */
	static void startPeriodicSync(Context context) {
		// The task keeps the context from the first call.
		if (syncTask == null) {
			syncTask = new PeriodicSyncTask(context);
		}
		
		try {
			if (syncTimer == null) {
				// Daemon timer. The first run is immediate, then every 7,200,000 ms (2 × 3600 ×
				// 1000). Scheduling exceptions are ignored.
				syncTimer = new Timer(true);
				// runs every two hours
				syncTimer.schedule(syncTask, 0L, 7200000L);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uploads current user info to service and saves it locally on success.
	 * @param context the runtime context
	 */
	public static void uploadUserInfo(Context context) {
		// The user is saved locally only when the upload returns status 200.
		new UserService(context).clientCredentialsUserLogin(currentUser, new SaveUserCallback(context));
	}
	
	/**
	 * Checks login and starts the periodic sync if the token was refreshed. The callback is then
	 * called whatever the outcome.
	 */
	public static void checkSessionThen(final Context context, final Callback callback) {
		// Checks account status
		TokenKeeper.ensureLogin(context, new SessionCheckCallback(callback));
	}
	
	/**
	 * On status 200 this saves locally and then calls the callback. Any other status does neither.
	 */
	public static void uploadUserInfoThen(final Context context, final Callback callback) {
		new UserService(context).clientCredentialsUserLogin(currentUser, new UploadCallback(context, callback));
	}
	
	/**
	 * Defines the callback to send after login checking.
	 */
	public static interface Callback {
		/**
		 * On account status checking finished
		 */
		public void onFinished();
	}

	/** The chat page's name for getCurrentUser. */
	public static UserInfo getUser(Context context) {
		return getCurrentUser(context);
	}
}
