/*
 * Serializable holder for one user's settings, which UserMgr loads and saves field by field under
 * matching preference keys. Only vibratingAlert, ringtoneAlert and ringTime are given initial
 * values here.
 */
package com.ralsadex.user.v2.bean;

import java.io.Serializable;


public class ConfigInfo implements Serializable {
    private static final long serialVersionUID = 1698517634461056111L;

    public String iconList;
    public String calendarJson;
    public boolean calendarAlert;
    public String customReply;
    public boolean privacyPassword;
    public String privacyPasswordText;
    public boolean vibratingAlert = true;
    public boolean ringtoneAlert = true;
    public String ringtone;
    public Long ringTime = 6l;
    public boolean appSedentary;
    public boolean appWater;
    public boolean appDrug;
}
