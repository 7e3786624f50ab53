/*
 * Hooks into the user events delivered through UserEventReceiverBase. Only login completion does
 * any work, loading the default custom replies; the logout and token hooks are empty.
 */
package com.ralsadex.fortunedrpro.app;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.user.ui.CustomReplyFragment;
import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

public class UserEventReceiver extends UserEventReceiverBase 
{	
	//用户登录成功后的处理函数
	@Override
	protected void onLoginEnd(Context context, Intent intent) {
		CustomReplyFragment.initDefaultReplies(context);
	}
	
	//用户登出后的处理
	@Override
    protected void onLogoutEnd(Context context, Intent intent) {
	}
	
	//Token获取结束后触发的回调函数
	@Override
    protected void onTokenEnd(Context context, Intent intent) {
    }

	
}
