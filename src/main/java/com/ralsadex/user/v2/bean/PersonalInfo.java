/*
 * Serializable profile data for one user, which UserMgr reads from and writes to that user's
 * preference store.
 */
package com.ralsadex.user.v2.bean;

import java.io.Serializable;

public class PersonalInfo implements Serializable{

    private static final long serialVersionUID = -7459652956748074345L;

    public String phone;
    public String email;
    public boolean sex;
    public String birthday;
    public Long height;
    public Long weight;
    public String mobile;
}
