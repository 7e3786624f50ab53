/*
 * Holds the app's current user session as a bindable Android service. When started it runs
 * autoLogin, which loads the last saved user and token and picks the first usable route: reuse an
 * unexpired saved token, refresh it with its refresh token, log in with the saved username and
 * password, or fetch an anonymous client token. Each route ends in a package listener that writes
 * results into this service's package-private fields and ApiClient's static tokens, broadcasts,
 * and calls saveState. onCreate must run first, since it sets the context and Gson that the other
 * methods use.
 */
package com.ralsadex.user.v2.svc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.e.ConfigStore;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService.Token;

/**
 * 本地用户服务, UserService 的包装
 */
public class LocalUserService extends Service {
    // ~ Static fields/initializers -------------------------------------
    
    /** 配置文件名称 */
    private static String PREFS_NAME = "cfg_last_user";
    
    /** 账号 */
    private static String keyUsername = "username";
    
    /** 密码 */
    private static String keyPassword = "password";
    
    /** 令牌 */
    private static String keyToken = "token";
    
    /** 用户信息 */
    private static String keyLoginInfo = "login_info";

    // ~ Instance fields ------------------------------------------------

    public LocalBinder binder;
    
    /**
     * Application context set in onCreate; listeners use it to send broadcasts when asynchronous
     * results arrive.
     */
    Context context;
    private Gson gson;
    
    /** 上次用户的 用户名 */
    String username;
    
    /** 上次用户的 密码 */
    String password;
    
    /** 当前用户信息 */
    LoginInfo userInfo = null;
    
    /** 当前用户令牌 */
    Token tokenInfo = null;
    
    /** 保存的用户令牌 */
    Token savedTokenInfo = null;
    
    /** 保存的当前用户信息 */
    LoginInfo savedUserInfo = null;
    
    /** 令牌完成广播的最小间隔 */
    long tokenRefreshIntervalMs = 5 * 60 * 1000;
    
    /** 上次广播令牌完成的时间 */
    long lastTokenEndBroadcastMs = 0L;
    
    /**
     * Read by TokenExpiryListener's first throttle test on the token end broadcast; it starts at 0
     * and is not assigned in this class.
     */
    long lastTokenRefreshMs = 0L;
    
    // ~ Methods --------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        
        binder = new LocalBinder();
        context = getApplicationContext();
        gson = new Gson();
        // Starting as the anonymous user gives getUserInfo and refreshUserInfo a non-null user
        // before any login result arrives.
        userInfo = createEmptyUserInfo();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        
        // Each start request runs the full auto-login with no callback, so results reach other
        // components only through the login end broadcasts.
        autoLogin(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    /**
     * 加载保存的用户状态
     */
    private void loadSavedState() {
        ConfigStore store = new ConfigStore(context, PREFS_NAME);
        store.loadFromPrefs();
        
        username = store.getString(keyUsername);
        password = store.getString(keyPassword);
        String s1 = store.getString(keyToken);
        String s2 = store.getString(keyLoginInfo);
        
        try {
            // The token is parsed first. If the user string then fails to parse, the new
            // savedTokenInfo stays, savedUserInfo keeps its previous value, and the exception is
            // only printed.
            savedTokenInfo = gson.fromJson(s1, Token.class);
            savedUserInfo = gson.fromJson(s2, LoginInfo.class);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 保存用户状态
     */
    final void saveState() {
        ConfigStore store = new ConfigStore(context, PREFS_NAME);
        store.loadFromPrefs();

        // Only a user with a non-null, non-anonymous id keeps stored credentials, and the loggedIn
        // flag is not consulted here. Anonymous or null users take the else branch, which blanks
        // every key.
        if (userInfo != null && userInfo.userId != null && !userInfo.userId.equals(LoginInfo.anonymousId)) {
            // 已经登录的用户, 保存账号、密码和用户信息
            try {
                store.putString(keyUsername, username);
                store.putString(keyPassword, password);
                String s1 = gson.toJson(userInfo);
                store.putString(keyLoginInfo, s1);
                String s2 = gson.toJson(tokenInfo);
                store.putString(keyToken, s2);
                store.saveToPrefs();
            } catch (Exception ex){
                ex.printStackTrace();
            }
        } else {
            // 注销
            store.putString(keyUsername, "");
            store.putString(keyPassword, "");
            store.putString(keyLoginInfo, "");
            store.putString(keyToken, "");
            store.saveToPrefs();
        }
    }
    
    /**
     * 创建空用户
     */
    final LoginInfo createEmptyUserInfo() {
        // Numeric id 0, LoginInfo.anonymousId and an empty account mark the anonymous user;
        // saveState and isLoggedIn recognise it by the id.
        LoginInfo info = new LoginInfo();
        info.numericId = 0L;
        info.userId = LoginInfo.anonymousId;
        info.account = "";
        return info;
    }
    
    /**
     * 判断当前用户是否已经登录, 非匿名用户
     * @return true / false
     */
    public boolean isLoggedIn() {
        return userInfo != null && userInfo.loggedIn && userInfo.userId != null && !userInfo.userId.equals(LoginInfo.anonymousId);
    }
    
    /**
     * 自动登录
     * 
     * @param callback 消息回调
     */
    public void autoLogin(final StatusCallback callback) {
        // Reloading on every call means that username, password and the saved token come from
        // storage, not from memory.
        loadSavedState();
        
        if (savedTokenInfo != null && savedUserInfo != null) {
            // time is compared as an expiry instant in milliseconds. With time one minute ahead of
            // now, the saved session is reused and no request is made; once now reaches time, the
            // refresh path below runs.
            if (System.currentTimeMillis() < savedTokenInfo.time) {
                // Token有效, 使用保存的Token
                ApiClient.accessToken = savedTokenInfo.token;
                ApiClient.cachedToken = savedTokenInfo.refresh_token;
                userInfo = savedUserInfo;
                tokenInfo = savedTokenInfo;
                context.sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(UserServiceConstants.loginEndAction));
                
                if (callback != null) {
                    callback.onMessage("\u767b\u9646\u6210\u529f");
                    callback.onCode(200);
                }
                return;
            }
            
            // An expired token with an empty refresh token falls through to the credential login
            // below.
            if (!TextUtils.isEmpty(savedTokenInfo.refresh_token)) {
                // Token无效, 刷新Token
                ApiClient.accessToken = savedTokenInfo.token;
                ApiClient.cachedToken = savedTokenInfo.refresh_token;
                
                if (callback != null) {
                    callback.onMessage("\u6b63\u5728\u66f4\u65b0\u767b\u9646\u4fe1\u606f");
                }
                UserService.refreshToken(context, new AutoLoginListener(this, callback));
                return;
            }
        }
        
        // Reached when no saved token or user was loaded, or when the expired token had no refresh
        // token.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // 使用用户名和密码登录
            login(username, password, new ForwardingStatusCallback(this, callback));
            
        } else {
            // 获取匿名用户信息
            fetchUserInfo(callback);
        }
    }

    /**
     * 获取 匿名用户 令牌和信息
     * @param callback
     */
    private void fetchUserInfo(final StatusCallback callback) {
        // Switching to the anonymous user before the request makes isLoggedIn false while the
        // client token is being fetched.
        userInfo = createEmptyUserInfo();
        
        if (callback != null) {
            callback.onMessage("\u6b63\u5728\u83b7\u53d6\u4fe1\u606f");
        }
        UserService.fetchClientToken(context, new FetchInfoListener(this, callback));
    }

    /**
     * 登录
     * 
     * @param username
     * @param password
     * @param callback
     */
    public void login(final String username, final String password, final LocalUserService.StatusCallback callback) {
        if (callback != null) {
            callback.onMessage("\u6b63\u5728\u767b\u9646");
        }
        // The credentials are held by the listener and copied into this service only on success,
        // so a failed attempt keeps the previous username and password.
        UserService.login(context, username, password, new LoginListener(this, username, password, callback));
    }
    
    /**
     * 注销
     * @param callback
     */
    public void logout(final LocalUserService.StatusCallback callback) {
        // The local reset comes first: the user becomes anonymous and a client-token request
        // starts, and on success that request's saveState clears the stored login. Logout end then
        // goes out on both channels before the server logout, whose result LogoutListener ignores.
        fetchUserInfo(callback);
        context.sendBroadcast(new Intent(UserServiceConstants.logoutEndAction));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(UserServiceConstants.logoutEndAction));
        
        UserService.logout(context, new LogoutListener(this));
    }
    
    /**
     * 获取当前用户信息
     * @return
     */
    public LoginInfo getUserInfo() {
        return userInfo;
    }
    
    /**
     * 刷新当前用户信息
     * @param callback
     */
    public void refreshUserInfo(final LocalUserService.StatusCallback callback) {
        context.sendBroadcast(new Intent(UserServiceConstants.tokenBeginAction));
        // The request uses the access token carried on the current user object, which
        // TokenExpiryListener updates on each successful refresh.
        UserService.getUserInfo(context, userInfo.accessToken, new UserInfoUpdateListener(this, callback));
    }
    
    /**
     * 当前用户的标记
     * @return
     */
    public boolean isFlagged() {
        return userInfo != null ? userInfo.flagged : false;
    }
    
    /**
     * 设置当前用户的标记
     * @param value
     */
    public void setFlagged(boolean value) {
        if (userInfo != null) {
            userInfo.flagged = value;
        }
    }
    
    /**
     * 获取 保存的用户Token
     * @return
     */
    public String getToken() {
        // Returns the token that storage gave the last loadSavedState, not the in-memory
        // tokenInfo. It is null before autoLogin runs or when nothing parsed.
        return savedTokenInfo != null ? savedTokenInfo.token : null;
    }
    
    /**
     * 刷新用户Token
     * @param callback
     */
    public void refreshToken(final LocalUserService.StatusCallback callback) {
        // Token begin goes out only as a system broadcast. TokenExpiryListener handles the result,
        // including a logout on code 400.
        context.sendBroadcast(new Intent(UserServiceConstants.tokenBeginAction));
        UserService.refreshToken(context, new TokenExpiryListener(this, callback));
    }
    
    // ~ Classes --------------------------------------------------------------------
    
    /**
     * 本地用户服务绑定器
     */
    public class LocalBinder extends Binder {
        
        /**
         * 获取 本地用户服务入口
         * @return
         */
        public LocalUserService getService() {
            // Local binding hands out this instance itself, so callers invoke its methods
            // directly.
            return LocalUserService.this;
        }
    }
    
    /**
     * 消息回调器
     */
    public static interface StatusCallback {
        
        /**
         * 消息返回
         * @param message
         */
        void onMessage(String message);
        
        /**
         * 状态返回
         * @param status
         */
        void onCode(int status);
    }
}
