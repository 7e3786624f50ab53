package com.ralsadex.user.v2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current user as LocalUserService keeps it: account, tokens, doctor status and the IM sub
 * account. Stored as JSON in the "cfg_last_user" prefs and handed around as a Parcelable.
 */
public class LoginInfo implements Parcelable {

    /** User id of the anonymous (client token) user. */
    public static final Long anonymousId = 0L;
    public static final String GUEST_ACCOUNT = "guest";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_USER_TYPE = "guest";
    public static final String DEFAULT_ACCOUNT_TYPE = "guest";

    public static final Parcelable.Creator CREATOR = new LoginInfoCreator();

    public Long numericId;
    public Long userId;
    public String account;
    public String password;
    public String nickname;
    public String accessToken;
    /** the refresh token */
    public String cachedToken;
    /** seconds the access token lasts */
    public long h;
    public boolean loggedIn;
    public boolean flagged;
    public boolean doctor;
    public String avatarUrl;
    public String fortuneNo;
    public String userType = "";
    public String accountType = "";
    public boolean clinicEnabled;
    /** Nothing in the service marks a session invalid; a logged-in user's session counts as valid. */
    public boolean sessionValid = true;
    public boolean synced;
    public String extra;

    // IM sub account (UserInfo.yunSubAccount): m its user id, n its login name, o its id, s its type, t its status
    public Long m;
    public String n;
    public String o;
    /** the sub account name: the VoIP account the IM logs in with, under which it files the chats */
    public String voipId;
    public String imVoipPassword;
    public String imSubToken;
    public String s;
    public String t;

    public LoginInfo() {
    }

    public LoginInfo(Parcel in) {
        numericId = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        account = in.readString();
        password = in.readString();
        nickname = in.readString();
        accessToken = in.readString();
        cachedToken = in.readString();
        h = in.readLong();
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        loggedIn = flags[0];
        flagged = flags[1];
        doctor = flags[2];
        clinicEnabled = flags[3];
        sessionValid = flags[4];
        synced = flags[5];
        avatarUrl = in.readString();
        fortuneNo = in.readString();
        userType = in.readString();
        accountType = in.readString();
        extra = in.readString();
        m = (Long) in.readValue(Long.class.getClassLoader());
        n = in.readString();
        o = in.readString();
        voipId = in.readString();
        imVoipPassword = in.readString();
        imSubToken = in.readString();
        s = in.readString();
        t = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(numericId);
        dest.writeValue(userId);
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(nickname);
        dest.writeString(accessToken);
        dest.writeString(cachedToken);
        dest.writeLong(h);
        dest.writeBooleanArray(new boolean[] { loggedIn, flagged, doctor, clinicEnabled, sessionValid, synced });
        dest.writeString(avatarUrl);
        dest.writeString(fortuneNo);
        dest.writeString(userType);
        dest.writeString(accountType);
        dest.writeString(extra);
        dest.writeValue(m);
        dest.writeString(n);
        dest.writeString(o);
        dest.writeString(voipId);
        dest.writeString(imVoipPassword);
        dest.writeString(imSubToken);
        dest.writeString(s);
        dest.writeString(t);
    }
}
