/*
 * Serializable sub-account record with eight string fields: user id, account id, name, password,
 * token, type, status and extend, each with its own getter and setter. The empty-string
 * initializers are always overwritten by the constructor, so a field holds whatever the
 * constructor received, including null.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;

import java.io.Serializable;

public class SubAccount extends Response implements Serializable {

	private static final long serialVersionUID = 1L;

	public String userId = "";
	public String subAccountId = "";
	public String subAccountName = "";
	public String subAccountPwd = "";
	public String subToken = "";
	public String subAccountType = "";

	public String subAccountStatus = "";
	public String extend = "";

	/**
	 * The only constructor, so any code that builds this type must supply all eight values. It
	 * assigns each argument unchanged, with no checks, after the Response constructor runs.
	 */
	public SubAccount(String userId, String subAccountId,
			String subAccountName, String subAccountPwd, String subToken,
			String subAccountType, String subAccountStatus, String extend) {
		super();
		this.userId = userId;
		this.subAccountId = subAccountId;
		this.subAccountName = subAccountName;
		this.subAccountPwd = subAccountPwd;
		this.subToken = subToken;
		this.subAccountType = subAccountType;
		this.subAccountStatus = subAccountStatus;
		this.extend = extend;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSubAccountId() {
		return subAccountId;
	}

	public void setSubAccountId(String subAccountId) {
		this.subAccountId = subAccountId;
	}

	public String getSubAccountName() {
		return subAccountName;
	}

	public void setSubAccountName(String subAccountName) {
		this.subAccountName = subAccountName;
	}

	public String getSubAccountPwd() {
		return subAccountPwd;
	}

	public void setSubAccountPwd(String subAccountPwd) {
		this.subAccountPwd = subAccountPwd;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getSubAccountType() {
		return subAccountType;
	}

	public void setSubAccountType(String subAccountType) {
		this.subAccountType = subAccountType;
	}

	public String getSubAccountStatus() {
		return subAccountStatus;
	}

	public void setSubAccountStatus(String subAccountStatus) {
		this.subAccountStatus = subAccountStatus;
	}

	public String getExtend() {
		return extend;
	}

	/**
	 * Each setter replaces one field alone, and none validates its value, so a setter can store
	 * null where the field once held an empty string.
	 */
	public void setExtend(String extend) {
		this.extend = extend;
	}

}
