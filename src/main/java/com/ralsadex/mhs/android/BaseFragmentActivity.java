/*
 * Support-library activity base built around the onDataRefresh hook, which it calls on each
 * resume. A LoginStatusReceiver, registered with LocalBroadcastManager in onStart and onResume and
 * removed in onPause, calls the hook again on login, logout and login-status-changed broadcasts.
 * Outside debug channels, resume and pause go to MobclickAgent. Helpers place android.app
 * fragments in a container, optionally allowing state loss or pushing onto the back stack.
 */
package com.ralsadex.mhs.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.e.BuildChannels;
import com.ralsadex.user.v2.svc.UserServiceConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected String tag = BaseFragmentActivity.class.getSimpleName();
	/**
	 * Set to this in onCreate; while it is null, the register and unregister helpers do nothing.
	 */
	public Context context = null;// 上下文
	private BroadcastReceiver loginReceiver = null;
	protected FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		MhsLog.debug(tag, "onCreate()");
	}

	private synchronized void registerLoginReceiver(Context ctx) {
		// Checking loginReceiver first means the back-to-back calls from onStart and onResume
		// register it only once. synchronized stops two callers from both creating one.
		if (loginReceiver == null && ctx != null) {
			loginReceiver = new LoginStatusReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(UserServiceConstants.loginEndAction);
			intentFilter.addAction(UserServiceConstants.logoutEndAction);
			intentFilter.addAction("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED");
			LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
		}
	}

	private synchronized void unregisterLoginReceiver(Context ctx) {
		if (loginReceiver != null && ctx != null) {
			try {
				// the receiver was registered with LocalBroadcastManager
				LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
			} catch (Exception e) {
			}
			// Cleared even when unregistering throws, so the next onStart or onResume registers a
			// fresh receiver.
			loginReceiver = null;
		}
	}

	public void onDataRefresh() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		registerLoginReceiver(context);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

	}

	@Override
	protected void onResume() {
	
	      // The hook runs before super.onResume; any exception from it is printed and dropped so
	      // that the resume still completes.
	      try {
				onDataRefresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		registerLoginReceiver(context);
		super.onResume();
        if (!BuildChannels.isDebugChannel(this)) {
            MobclickAgent.onResume(this);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (!BuildChannels.isDebugChannel(this)) {
            MobclickAgent.onPause(this);
        }
		// Removed on pause, so broadcasts sent while paused trigger no refresh; the next onResume
		// calls onDataRefresh anyway.
		unregisterLoginReceiver(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void replaceFragment(Fragment frg, int viewId) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(viewId, frg);
		ft.commit();
	}

	public void replaceFragmentAllowStateLoss(Fragment frg, int viewId) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(viewId, frg);
		// Unlike replaceFragment, this commit does not throw after the activity's state has been
		// saved, but the change may then be missing when that state is restored.
		ft.commitAllowingStateLoss();
	}

	public void replaceBaseFragment(BaseFragment frg, int viewId,
			boolean isReplace) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (isReplace) {
			ft.add(viewId, frg);
			ft.addToBackStack(frg.TAG);
		} else {
			ft.replace(viewId, frg);
		}

		ft.commit();
	}

}
