package com.ralsadex.user.v2.svc;

/**
 * 用户服务预定义常量
 */
public class UserServiceConstants {

    /** 用户服务Action */
    public static String serviceAction = "com.ralsadex.UserService";
    
    /** 状态修改Action */
    public static String statusChangeAction = "com.ralsadex.user.service.STATUS_CHANGE";

    /** 用户发生变化的Action */
    public static String userChangeAction = "com.ralsadex.user.service.USER_CHANGE";
    
    /** 登录开始 */
    public static String loginBeginAction = "com.ralsadex.user.service.USER_LOGIN_BEGIN";

    /** 登录完成 */
    public static String loginEndAction = "com.ralsadex.user.service.USER_LOGIN_END";
    
    /** 登出开始 */
    public static String logoutBeginAction = "com.ralsadex.user.service.USER_LOGOUT_BEGIN";

    /** 登出完成 */
    public static String logoutEndAction = "com.ralsadex.user.service.USER_LOGOUT_END";
    
    /** 令牌开始 */
    public static String tokenBeginAction = "com.ralsadex.user.service.USER_TOKEN_BEGIN";

    /** 令牌完成 */
    public static String tokenEndAction = "com.ralsadex.user.service.USER_TOKEN_END";
    
    /** 用户消息Action */
    public static String messageAction = "com.ralsadex.user.service.USER_MESSAGE";
    
    /** 用户ID */
    public static String extraUserId = "USERID";
    
    /** 用户名 */
    public static String extraUsername = "USERNAME";
    
    /** 密码 */
    public static String extraPassword = "PASSWORD";
    
    /** 令牌 */
    public static String extraToken = "TOKEN";
    
    /** 刷新令牌 */
    public static String extraTokenRefresh = "TOKENREFRESH";
    
    
    /** 上次登录 */
    public static String prefLastLogin = "last_login";
    
    /** 上次登录的用户ID */
    public static String prefLastUserId = "last_user_id";

    /** 上次登录的登录用户名 */
    public static String prefLastUser = "last_user";
    
    /** 上次登录的登录密码 */
    public static String prefLastPassword = "last_password";
    
    /** 上次登录的非匿名用户 */
    public static String prefLastNonAnonymousUser = "last_non_anonymous_user";
}
