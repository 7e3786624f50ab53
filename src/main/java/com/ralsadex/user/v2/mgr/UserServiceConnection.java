/*
 * Stores the bound LocalUserService in UserMgr.userSvc when the binder arrives. A null binder is
 * ignored, and a disconnect leaves the old reference in place.
 */
package com.ralsadex.user.v2.mgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralsadex.user.v2.svc.LocalUserService;

final class  UserServiceConnection implements ServiceConnection{

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if(service != null){
			LocalUserService.LocalBinder binder = (LocalUserService.LocalBinder) service;
			UserMgr.userSvc = binder.getService();
		}
	}
}
