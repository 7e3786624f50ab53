package com.ralsadex.mhs.phone;

import android.app.Application;

import com.hisun.phone.core.voice.CCPCall;
import com.jalroza.consultantionsdk.im.CcpManager;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.initiator.ChatModuleInitHelper;
import com.ralsadex.mhs.phone.http.bean.member.SubAccount;

import org.robolectric.RuntimeEnvironment;

/**
 * What a patient app does for the library before it opens one of its screens: its session at
 * start (UserSession.loadSavedUser, ChatModuleInitHelper.init), then UserSession.loginUser with the
 * user and IM sub account that its login gave. The IM session follows through the chat module.
 */
public final class PatientHost {

    public static final long USER_ID = 31;
    /** the user's IM account (the sub account name) */
    public static final String IM_ACCOUNT = "im31";

    private PatientHost() {
    }

    public static UserInfo start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostRun.startBackend();
        UserSession.loadSavedUser(app);
        new ChatModuleInitHelper().init(app);

        UserInfo user = new UserInfo("13900000031", USER_ID);
        user.loginType = UserInfo.LoginType.phone;
        user.isLogged = true;
        user.nickname = "Wang Fang";
        SubAccount sub = new SubAccount();
        sub.userId = USER_ID;
        sub.subAccountId = "sa31";
        sub.subToken = "st31";
        sub.subAccountName = IM_ACCOUNT;
        sub.subAccountPwd = "pw31";
        user.profile = sub;
        UserSession.loginUser(app, user);
        HostRun.waitUntil(() -> CCPCall.getDevice() != null && CCPCall.getDevice().isConnected()
                && CcpManager.getInstance(app).getState() == CcpManager.STATE_CONNECTED2);
        return user;
    }

    /** The host's logout, which ends the IM session. */
    public static void end() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession.logoutUser(app);
        HostRun.waitFor(() -> CcpManager.getInstance(app).getState() == CcpManager.STATE_IDLE);
        CCPCall.shutdown();
    }
}
