/*
 * Serializable sub-account record holding the owning user ID, login name, password, name, status,
 * type, an extend string and a sub-token; every field except the boxed user ID is a string.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: SubAccount
* @Description: 子账户信息 
*/ 
public class SubAccount implements Serializable
{
    private static final long serialVersionUID = -5753700180589600139L;

    public Long userId;	 
    public String subAccountId;	 
    public String loginName;	 
    public String subAccountPwd;	 
    public String subAccountName;	 
    public String subAccountStatus;	
    public String subAccountType;	
    public String extend;//扩展字段 【是否首次登陆 默认0：未登录过，1登陆过】
    public String subToken;
}
