/*
 * Runs the account network calls (password login, logout, user-info lookup, refresh-token and
 * client-credentials token requests), each on a new background thread, and reports the outcome
 * through Callback.onResult. Each public method packs its Callback, Context and any strings into
 * an Object array for a private Runnable, which casts them back by position in run. The token
 * tasks send the OAuth grant parameters to the token endpoint and turn the reply into a Token
 * whose time is an absolute expiry in milliseconds. Login then fetches the profile with the new
 * access token and maps it into a LoginInfo. Result codes: 200 on success, 404 when an exception
 * is thrown, 201 when a request completes without usable data; login and refresh also pass certain
 * server codes through.
 */
package com.ralsadex.user.v2.svc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.auth.HttpUtil;
import com.ralsadex.mhs.android.auth.RequestSigner;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.http.bean.member.OAuthToken;
import com.ralsadex.mhs.phone.http.bean.member.UserInfo;
import com.ralsadex.user.v2.bean.LoginInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装所有涉及用户体系的网络请求  以及后台的线程管理
 */
public class UserService {

    /**
     * Endpoints shared by the tasks: logoutUrl by LogoutTask, tokenUrl by the login, refresh and
     * client-credentials tasks, userInfoUrl by LoginTask and UserInfoTask.
     */
    private static String logoutUrl = "http://api.service.example:80/1/sso/logout";
    private static String tokenUrl = "https://api.service.example:443/oauth/token";
    private static String userInfoUrl = "https://api.service.example:443/1/users/info/by_access_token";
    /**
     * Tag for the class-name and error logs; the login progress logs use the literal tag "login"
     * instead.
     */
    private static String logTag = "UserNetWork";

    /**
     * 用户登录接口
     *
     * @param context   上下文环境
     * @param userName  用户名
     * @param psd       密码
     * @param inputArgs 结果回调
     */
    public static void login(Context context, String userName, String psd, Callback inputArgs) {
        // Returns at once; onResult is invoked later on this new thread, not on the caller's
        // thread, so any UI work in the callback must be handed to the main thread.
        Thread userNetWork = new Thread(new LoginTask(inputArgs, context, userName, psd));
        userNetWork.start();
    }


    /**
     * Expects args in the order callback, context, userName, password, as packed by login. run
     * casts them by index before its try block, so a different order throws on the worker thread
     * without any callback.
     */
    private static class LoginTask implements Runnable {
        private Object[] args;
        private String className = this.getClass().getName();

        public LoginTask(Object... args) {
            this.args = args;
        }

        @Override
        public void run() {
            Log.i(logTag, className);

            Log.e("login","begin");
            Callback callback = (Callback) args[0];
            Context context = (Context)args[1];
            String userName = (String) args[2];
            String psd = (String) args[3];
            try {
                Gson gson = new Gson();
                // Password grant: the client id and secret come from ApiClient, the user's name
                // and password from the caller, and redundancy is sent as a fixed value.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("client_id", ApiClient.appName);
                params.put("client_secret", ApiClient.secretKey);
                params.put("grant_type", "password");
                params.put("username", userName);
                params.put("password", psd);
                params.put("redundancy", "account_separation_after");
                Log.e("login","token begin");
                HttpResponse2 response2 = ApiClient.getSigned(tokenUrl, params);
                Log.e("login","token end");


                // On a non-200 reply the body is parsed as ErrorResponse and its errCode, not the
                // HTTP status, goes to the callback; if that parsing throws, the catch reports 404
                // instead.
                if (response2 == null || response2.statusCode != 200) {
                    String err = new String(response2.body);
                    Log.e(logTag, className + " login [" + response2.statusCode + "] " + err);
                    ErrorResponse errorResponse = gson.fromJson(err, ErrorResponse.class);
                    callback.onResult(context, errorResponse.errCode,null,null);
                    return;
                }
                // A 200 reply without an access_token skips the profile fetch and falls through to
                // the final 201.
                OAuthToken oAuthToken = gson.fromJson(new String(response2.body), OAuthToken.class);
                if (oAuthToken != null && !TextUtils.isEmpty(oAuthToken.access_token)) {
                    HashMap<String, String> paramsInfo = new HashMap<String, String>();
                    paramsInfo.put("access_token", oAuthToken.access_token);
                    Log.e("login","info begin");
                    // The profile request carries only the newly issued access token as its
                    // parameter.
                    HttpResponse2 response3 = ApiClient.getSigned(userInfoUrl, paramsInfo);
                    Log.e("login","info end");
                    // If this fails, the status and body are logged below and control falls
                    // through to 201, so the caller gets no Token even though one was issued.
                    if (response3 != null && response3.statusCode == 200)
                    {
                        UserInfo userInfo = gson.fromJson(new String(response3.body), UserInfo.class);
                        Token token = new Token();
                        token.token = oAuthToken.access_token;
                        token.refresh_token = oAuthToken.refresh_token;
                        // expires_in is in seconds; multiplying by 1000L keeps the arithmetic in
                        // long, so an expires_in of 7200 gives now plus 7,200,000 ms as an
                        // absolute expiry.
                        token.time = System.currentTimeMillis() + oAuthToken.expires_in * 1000L;
                        // LoginInfo gets the credentials and raw token fields even when the
                        // profile body parses to null, in which case only these are set;
                        // loginInfo.h keeps expires_in in seconds, unlike Token.time.
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.account = userName;
                        loginInfo.password = psd;
                        loginInfo.accessToken = oAuthToken.access_token;
                        loginInfo.cachedToken = oAuthToken.refresh_token;
                        loginInfo.h = oAuthToken.expires_in;
                        if (userInfo != null)
                        {
                            loginInfo.userId = userInfo.id ;
                            loginInfo.nickname = userInfo.nickname;
                            loginInfo.loggedIn =true;
                            loginInfo.flagged = false ;
                            if(userInfo.ssoUser!=null){
                                // flagged is true only when the SSO user's isActive equals 0; a
                                // missing ssoUser leaves it false.
                                loginInfo.flagged = (userInfo.ssoUser.isActive == 0) ;
                            }
                            loginInfo.avatarUrl=userInfo.headPortrait;
                            loginInfo.clinicEnabled=false ;
                            // Doctor status 2 turns on clinicEnabled; status is tested for null
                            // first so the comparison never sees null. The doctor's head portrait
                            // then replaces the user's avatar only when it is non-empty.
                            if(userInfo.doctorIdentifyInfo!=null && userInfo.doctorIdentifyInfo.status != null
                                    && userInfo.doctorIdentifyInfo.status == 2){
                                loginInfo.clinicEnabled = true ;
                                if(userInfo.doctorIdentifyInfo.doctorInfo!=null
                                        && !TextUtils.isEmpty(userInfo.doctorIdentifyInfo.doctorInfo.headPortrait)){
                                    loginInfo.avatarUrl=userInfo.doctorIdentifyInfo.doctorInfo.headPortrait;
                                }
                            }
                            loginInfo.fortuneNo=userInfo.fortuneNo;


                            // Sub-account fields are copied only when yunSubAccount is present;
                            // otherwise they keep their LoginInfo defaults.
                            if(userInfo.yunSubAccount != null){
                            loginInfo.m=userInfo.yunSubAccount.userId;
			    loginInfo.n=userInfo.yunSubAccount.loginName;
			    loginInfo.o=userInfo.yunSubAccount.subAccountId;
			    loginInfo.voipId=userInfo.yunSubAccount.subAccountName;
			    loginInfo.imVoipPassword=userInfo.yunSubAccount.subAccountPwd;
			    loginInfo.imSubToken=userInfo.yunSubAccount.subToken;
			    loginInfo.s=userInfo.yunSubAccount.subAccountType;
		    	    loginInfo.t=userInfo.yunSubAccount.subAccountStatus;
                            loginInfo.extra=userInfo.yunSubAccount.extend;}

                        }
                        // Success passes both the Token and the LoginInfo.
                        callback.onResult(context, 200, token,loginInfo);
                        Log.e("login","end 1");
                        return;
                    }
                    Log.e(logTag, className + " info [" + response3.statusCode + "] " + new String(response3.body));
                }
            } catch (Exception e) {
                callback.onResult(context, 404, null,null);
                Log.e("login","end 2");
                return;

            }
            // Reached when the token reply lacks an access token or the profile request failed.
            callback.onResult(context, 201, null,null);
            Log.e("login","end 3");
        }

    }

    /**
     * Result of the login, refresh and client-credentials calls; time is an absolute expiry in
     * epoch milliseconds, not a lifetime.
     */
    public static class Token implements Serializable {
        private static final long serialVersionUID = 3015666917905639506L;
        public String token;
        public String refresh_token;
        public long time;
    }

    //登出接口
    public static void logout(Context context, Callback inputArgs) {
        Thread userNetWork = new Thread(new LogoutTask(inputArgs, context));
        userNetWork.start();
    }


    /**
     * Expects args in the order callback, context, as packed by logout.
     */
    private static class LogoutTask implements Runnable {
        private Object[] args;

        public LogoutTask(Object... args) {
            this.args = args;
        }

        @Override
        public void run() {
            Callback callback = (Callback) args[0];
            Context context = (Context)args[1];
            try {
                // Sends a signed request with null params; only a 200 counts as success, and any
                // other reply falls through to 201.
                HttpResponse2 response2 = ApiClient.getSigned(logoutUrl, null);
                if (response2 != null && response2.statusCode == 200) {
                    callback.onResult(context, 200,null,null);
                    return;
                }
            } catch (Exception e) {
                callback.onResult(context, 404,null,null);
                return;
            }
            callback.onResult(context, 201,null,null);
        }
    }

    //获取用户信息接口
    public static void getUserInfo(Context context, String token, Callback inputArgs) {

        Thread userNetWork = new Thread(new UserInfoTask(inputArgs, context, token));
        userNetWork.start();
    }


    /**
     * Same profile mapping as LoginTask, but the access token comes from the caller and the
     * callback gets a null Token; args order is callback, context, token.
     */
    private static class UserInfoTask implements Runnable {
        private Object[] args;
        private String className = this.getClass().getName();

        public UserInfoTask(Object... args) {
            this.args = args;
        }

        @Override
        public void run() {
            Log.i(logTag, className);
            Callback callback = (Callback) args[0];
            Context context = (Context)args[1];
            String token = (String) args[2];
            try {
                Gson gson = new Gson();
                HashMap<String, String> paramsInfo = new HashMap<String, String>();
                paramsInfo.put("access_token", token);
                HttpResponse2 response2 = ApiClient.getSigned(userInfoUrl, paramsInfo);
                // A failed reply is only logged; execution then reaches the 201 at the end of run.
                if (response2 == null || response2.statusCode != 200) {
                    Log.e(logTag, className + " info [" + response2.statusCode + "] " + new String(response2.body));
                } else {

                    UserInfo userInfo = gson.fromJson(new String(response2.body), UserInfo.class);
                    LoginInfo loginInfo = new LoginInfo();
                    // A body that parses to null still yields 200 with an empty LoginInfo.
                    if (userInfo != null) {
                        loginInfo.userId = userInfo.id;
                        loginInfo.nickname = userInfo.nickname;
                        loginInfo.loggedIn = true;
                        loginInfo.flagged = false;
                        if (userInfo.ssoUser != null) {
                            loginInfo.flagged = (userInfo.ssoUser.isActive == 0);
                        }
                        loginInfo.avatarUrl = userInfo.headPortrait;
                        loginInfo.clinicEnabled = false;
                        if (userInfo.doctorIdentifyInfo != null && userInfo.doctorIdentifyInfo.status != null
                                && userInfo.doctorIdentifyInfo.status == 2) {
                            loginInfo.clinicEnabled = true;
                            if (userInfo.doctorIdentifyInfo.doctorInfo != null
                                    && !TextUtils.isEmpty(userInfo.doctorIdentifyInfo.doctorInfo.headPortrait)) {
                                loginInfo.avatarUrl = userInfo.doctorIdentifyInfo.doctorInfo.headPortrait;
                            }
                        }
                        loginInfo.fortuneNo = userInfo.fortuneNo;


                        // Keep this mapping in step with LoginTask, which copies the same fields.
                        if(userInfo.yunSubAccount != null){
                            loginInfo.m=userInfo.yunSubAccount.userId;
                            loginInfo.n=userInfo.yunSubAccount.loginName;
                            loginInfo.o=userInfo.yunSubAccount.subAccountId;
                        loginInfo.voipId=userInfo.yunSubAccount.subAccountName;
                        loginInfo.imVoipPassword=userInfo.yunSubAccount.subAccountPwd;
                        loginInfo.imSubToken=userInfo.yunSubAccount.subToken;
                        loginInfo.s=userInfo.yunSubAccount.subAccountType;
                        loginInfo.t=userInfo.yunSubAccount.subAccountStatus;
                        loginInfo.extra=userInfo.yunSubAccount.extend;}
                    }
                    callback.onResult(context, 200,null,loginInfo);
                    return;
                }
            } catch (Exception e) {
                callback.onResult(context, 404,null,null);
                return;
            }
            callback.onResult(context, 201,null,null);
        }
    }

    //刷新token接口
    public static void refreshToken(Context context, Callback inputArgs) {
        Thread userNetWork = new Thread(new RefreshTokenTask(inputArgs, context));
        userNetWork.start();
    }

    /**
     * Takes the refresh token from ApiClient.cachedToken rather than from args, so that shared
     * value has to be set before refreshToken is called.
     */
    private static class RefreshTokenTask implements Runnable {
        private Object[] args;

        public RefreshTokenTask(Object... args) {
            this.args = args;
        }

        @Override
        public void run() {

            Callback callback = (Callback) args[0];
            Context context = (Context)args[1];
            try {
                Gson gson = new Gson();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("client_id", ApiClient.appName);
                params.put("client_secret", ApiClient.secretKey);
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", ApiClient.cachedToken);
                // Unlike the other token requests, this one builds the signed headers itself
                // through RequestSigner.addHeaders and sends them with HttpUtil.request.
                Map<String, String> headers = RequestSigner.addHeaders(null, ApiClient.appName);
                HttpResponse2 response2 = HttpUtil.request(true, tokenUrl, headers, params);
                if (response2 == null || response2.statusCode != 200) {
                    String err = new String(response2.body);
                    Log.e(logTag, "RefreshToken [" + response2.statusCode + "] " + err);
                    // Only a 400 is passed on with its own status; other failed statuses are
                    // logged and fall through to 201, so the caller can tell a rejected refresh
                    // token from other failures.
                    if (response2.statusCode == 400) {
                        callback.onResult(context, response2.statusCode,null,null);
                        return;
                    }
                } else {
                    // The new refresh token from the reply is returned inside Token;
                    // ApiClient.cachedToken is not updated here, so the caller has to store it.
                    OAuthToken oAuthToken = gson.fromJson(new String(response2.body), OAuthToken.class);
                    Token token = new Token();
                    token.token = oAuthToken.access_token;
                    token.refresh_token = oAuthToken.refresh_token;
                    token.time = System.currentTimeMillis() + oAuthToken.expires_in * 1000L;
                    callback.onResult(context, 200, token,null);
                    return;
                }
            } catch (Exception e) {
                callback.onResult(context, 404,null,null);
                return;
            }
            callback.onResult(context, 201,null,null);
        }
    }

    //获取client_credentials token接口
    public static void fetchClientToken(Context context, Callback inputArgs) {
        Thread userNetWork = new Thread(new ClientTokenTask(inputArgs, context));
        userNetWork.start();
    }

    /**
     * Client-credentials grant: only the app's id and secret are sent, with no user data, and the
     * reply becomes a Token as in RefreshTokenTask.
     */
    private static class ClientTokenTask implements Runnable {
        private Object[] args;
        private String className = this.getClass().getName();

        public ClientTokenTask(Object... args) {
            this.args = args;
        }

        @Override
        public void run() {
            Log.i(logTag, className);
            Callback callback = (Callback) args[0];
            Context context = (Context)args[1];
            try {
                Gson gson = new Gson();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("client_id", ApiClient.appName);
                params.put("client_secret", ApiClient.secretKey);
                params.put("grant_type", "client_credentials");
                HttpResponse2 response2 = ApiClient.getSigned(tokenUrl, params);
                if (response2 == null || response2.statusCode != 200) {
                    Log.e(logTag, className + " login [" + response2.statusCode + "] " + new String(response2.body));
                } else {
                    OAuthToken oAuthToken = gson.fromJson(new String(response2.body), OAuthToken.class);
                    Token token = new Token();
                    token.token = oAuthToken.access_token;
                    token.refresh_token = oAuthToken.refresh_token;
                    token.time = System.currentTimeMillis() + oAuthToken.expires_in * 1000L;
                    callback.onResult(context, 200, token,null);
                    return;
                }
            } catch (Exception e) {
                callback.onResult(context, 404,null,null);
                return;
            }
            callback.onResult(context, 201,null,null);
        }
    }

    /**
     * Shape of the error JSON read after a failed login; only errCode is used, and it becomes the
     * result code passed to the callback.
     */
    public class ErrorResponse implements Serializable {
        private static final long serialVersionUID = -7765993210935185293L;

        public Integer errCode;
        public String errMsg;
        public String errSolution;
    }

    /**
     * Call-back
     */
    public interface Callback {
        /**
         * @param context 上下文环境
         * @param code    返回值
         * @param token   token实例
         * @param logInfo logInfo实例
         */
        void onResult(Context context, Integer code, Token token, LoginInfo logInfo);
    }


}
