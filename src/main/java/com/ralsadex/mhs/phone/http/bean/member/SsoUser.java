/*
 * Serializable single sign-on account record with an activity flag, IDs, login name, encrypted
 * password, mobile, and three boxed timestamps that stay null when absent.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class SsoUser implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public Integer isActive;

    public Long ssoUserId;
    
    public String loginName;
    
    public String encryptedPassword;
    
    public String mobile;
    
    public Long lastLoginTime;
    
    public Long createTime;
    
    public Long updateTime;
    
}
