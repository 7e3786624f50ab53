/*
 * Cached record of one user's session, profile, third-party login ids, local settings, account
 * fields and API tokens, all public and mutable. userTag is derived from userId as u_ followed by
 * the id; the two-argument constructor and setUserId keep it in step, but assigning userId
 * directly does not update it.
 */
package com.ralsadex.mhs.phone;

import com.ralsadex.mhs.phone.http.bean.member.SubAccount;
import com.ralsadex.mhs.phone.http.bean.member.WeChatBinding;

/**
 * 用户信息缓存实体类
 */
public class UserInfo {

	public UserInfo() {}
	public UserInfo(String account, Long userId) {
		this.account=account;
		this.userId=userId;
		// Example: userId 42 gives the tag u_42, and a null id gives u_null.
		this.userTag = "u_"+userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
		this.userTag = "u_"+userId;
	}
	
	public enum LoginType {
		email, phone, qq ,wechat,weibo;
	}
	
	public Long 	sessionTimeout = 6L;
	
	public Long userId;
	public String userKey;
	public String sessionId;
	public String userTag;
	public String account;
	public String email;
	public String phone;
	public String nickname; //昵称
	public String birthday; //生日
	public Integer level;
	public Long expireTime;
	public String deviceId;

	public boolean isGuest;
	public boolean isLogged;
	/**
	 * Push and sync start enabled; every other boolean field in this class starts false.
	 */
	public boolean pushEnabled = true; //推送
	public boolean syncEnabled = true;
	public boolean isNewUser;	// 用于标识是否是第一次登录
	
	// 第三方登录
	public LoginType loginType;
	public String qqId;
	public String weiboId;
	public String weiboToken;
	public String wechatId;
	
	
	public String realName;		// 真实姓名
	public String gender;		// 性别
	public String province;		// 省份
	public String city;			// 城市
	public String avatarUrl;	// 头像地址
	
	public Long createTime;
	public Long updateTime;
	public Long loginTime;
	public Long lastLogin;
	public boolean active;
	public boolean verified;
	
	
	
	public boolean hasPassword;
	public boolean hasBound;
	public String tag;
	public String token;
	public SubAccount profile;
	public boolean remember;
	public WeChatBinding detail;
	/** The WeChat binding that the session saves and restores (wxstatus). */
	public WeChatBinding bindingAttributes;

	// 本地保存的资料和设置
	public String password;
	public boolean sex;
	public Long height;
	public Long weight;
	public String targetWeight;
	public String iconList;
	public boolean appWater;
	public boolean appSedentary;
	public boolean appDrug;
	public boolean privacyPassword;
	public String privacyPasswordText;
	public boolean vibratingAlert;
	public boolean ringtoneAlert;
	public String ringtone;
	public Long ringTime;

	// 账户
	public String mobile;
	public Long memberId;
	public Long ssoUserId;
	public boolean inactive;
	public boolean doctorVerified;
	public String headPortrait;
	public String fortuneNo;
	public Integer hasActivity;
	public SubAccount yunSubAccount;

	// 接口令牌
	public String accessToken;
	public String refreshToken;
	public String chatToken;
	public String salt;
	public String tokenType;
	public String scope;
	public Long expiresIn;


}
