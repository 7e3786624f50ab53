/*
 * Module start-up hook that wires two receivers. ChatModuleUserStateReceiver goes on the local
 * broadcast manager for login end, logout end, login-status change and VOIP retry.
 * ChatModuleBaseNewsRecv is registered app-wide for new-message, clear and group-circle actions.
 * Returns 1 once both are registered.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.phone.IBaseProgramInit;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.user.v2.svc.UserServiceConstants;

/***
 * 会话模块的入口组件类
 * <br> 用户状态改变，实时新消息接收广播
 */
public class ChatModuleInitHelper implements IBaseProgramInit {
    private static final String TAG = "ChatModuleInitHelper";

    @Override
    public int init(Context context) {
        // 用户状态改变
        ChatModuleUserStateReceiver userStateReceiver = new ChatModuleUserStateReceiver();
        IntentFilter userStateFilter = new IntentFilter();
        // 登录结束
        userStateFilter.addAction(UserServiceConstants.loginEndAction);
        // 登出结束
        userStateFilter.addAction(UserServiceConstants.logoutEndAction);
        // 更改登录状态
        userStateFilter.addAction("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED");
        // VOIP登录异常时重试登录
        userStateFilter.addAction(IntentActions.withPackagePrefix(context, ".ACTION_LOGIN_VOIP_LOGIN_RETRY"));
        // Because registration is local, only broadcasts sent inside this process through
        // LocalBroadcastManager reach the user-state receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(userStateReceiver, userStateFilter);

        // IM新消息通知监听接收器
        ChatModuleBaseNewsRecv newReceiver = new ChatModuleBaseNewsRecv();
        IntentFilter newsFilter = new IntentFilter(IntentActions
                .withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE"));
        newsFilter.addAction(IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
        newsFilter.addAction(IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE"));
        // Priority 100 takes effect for ordered broadcasts. The permission argument requires
        // senders to hold the package-prefixed IM_NEWS permission.
        newsFilter.setPriority(100);
        // Neither receiver is unregistered here, so calling init again adds a second set of
        // receivers.
        context.registerReceiver(newReceiver, newsFilter, IntentActions.withPackagePrefix(context, ".permission.IM_NEWS"), null);
        return 1;
    }

}
