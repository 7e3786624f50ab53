/*
 * Holds a forum user's account values as strings and keeps one process-wide current user in a
 * static field. fromJson builds an instance from a JSON object whose keys are the USER_ constants,
 * and setUserInfo publishes it. getUserInfo then returns it to any caller, or null if nothing was
 * set.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * USER_VERSION and USER_CHARSET are not read by fromJson, so version and Charset stay null
	 * unless set directly.
	 */
	public static final String USER_VERSION = "Version";
	public static final String USER_CHARSET = "Charset";
	
	public static final String USER_COOKIEPRE = "cookiepre";
	public static final String USER_MEMBER_UID = "member_uid";
	public static final String USER_AUTH = "auth";
	public static final String USER_SALTKEY = "saltkey";
	public static final String USER_MEMBER_USERNAME = "member_username";
	public static final String USER_MENBER_AVATAR = "member_avatar";
	public static final String USER_GROUPID = "groupid";
	public static final String USER_FOMHASH = "formhash";
	public static final String USER_ISMODERATOR = "ismoderator";
	public static final String USER_READACCESS = "readaccess";
	public static final String USER_MESSAGEVAL = "messageval";
	
	private String version;
	/**
	 * The field name is capitalised, so setCharset assigns it without this.
	 */
	private String Charset;
	
	private String cookiepre;
	private String member_uid;
	private String auth;
	private String saltkey;
	private String member_username;
	private String member_avatar;
	private String groupid;
	private String formhash;
	private String ismoderator;
	private String readaccess;
	private String messageval;
	
	/**
	 * Shared current user; being static, it is not part of any instance's serialized form, and it
	 * starts as null.
	 */
	private static UserInfo userInfo;
	
	/**
	 * Returns null when the text is not valid JSON. Every key is read with getString, which throws
	 * on a missing key. The catch then prints the trace and returns the instance built so far. For
	 * example, a reply lacking groupid yields a user with cookiepre through memberAvatar filled
	 * and the remaining fields null.
	 */
	public static UserInfo fromJson(String jsonString){
		UserInfo user = null;
		JSONObject obj;
		try {
			obj = new JSONObject(jsonString);
			// An empty object such as {} skips construction, so it returns null rather than an
			// empty user.
			if (obj.length() > 0) {
				user = new UserInfo();
				user.setCookiepre(obj.getString(UserInfo.USER_COOKIEPRE));
				user.setMemberUid(obj.getString(UserInfo.USER_MEMBER_UID));
				user.setAuth(obj.getString(UserInfo.USER_AUTH));
				user.setSaltkey(obj.getString(UserInfo.USER_SALTKEY));
				user.setMemberUsername(obj.getString(UserInfo.USER_MEMBER_USERNAME));
				user.setMemberAvatar(obj.getString(UserInfo.USER_MENBER_AVATAR));
				user.setGroupid(obj.getString(UserInfo.USER_GROUPID));
				user.setFormhash(obj.getString(UserInfo.USER_FOMHASH));
				user.setIsmoderator(obj.getString(UserInfo.USER_ISMODERATOR));
				user.setReadaccess(obj.getString(UserInfo.USER_READACCESS));
				user.setMessageval(obj.getString(UserInfo.USER_MESSAGEVAL));

			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return user;
	}
	
	public static UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Replaces the shared user for every caller; passing null clears it.
	 */
	public static void setUserInfo(UserInfo userInfo) {
		UserInfo.userInfo = userInfo;
	}
	
	/**
	 * Returns a fresh empty instance and leaves the shared user unchanged.
	 */
	public static UserInfo create() {
		return new UserInfo();
	}
	public String getMemberUid() {
		return member_uid;
	}

	public void setMemberUid(String member_uid) {
		this.member_uid = member_uid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCharset() {
		return Charset;
	}

	public void setCharset(String charset) {
		Charset = charset;
	}

	public String getCookiepre() {
		return cookiepre;
	}

	public void setCookiepre(String cookiepre) {
		this.cookiepre = cookiepre;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getSaltkey() {
		return saltkey;
	}

	public void setSaltkey(String saltkey) {
		this.saltkey = saltkey;
	}

	public String getMemberUsername() {
		return member_username;
	}

	public void setMemberUsername(String member_username) {
		this.member_username = member_username;
	}

	public String getMemberAvatar() {
		return member_avatar;
	}

	public void setMemberAvatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getFormhash() {
		return formhash;
	}

	public void setFormhash(String formhash) {
		this.formhash = formhash;
	}

	public String getIsmoderator() {
		return ismoderator;
	}

	public void setIsmoderator(String ismoderator) {
		this.ismoderator = ismoderator;
	}

	public String getReadaccess() {
		return readaccess;
	}

	public void setReadaccess(String readaccess) {
		this.readaccess = readaccess;
	}

	public String getMessageval() {
		return messageval;
	}

	public void setMessageval(String messageval) {
		this.messageval = messageval;
	}

	
	
}
