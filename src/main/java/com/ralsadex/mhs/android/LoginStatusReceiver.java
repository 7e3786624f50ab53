/*
 * Receiver that BaseFragmentActivity registers for login-state broadcasts. Every received intent,
 * whatever its action, calls the activity's onDataRefresh. Any exception from that call is printed
 * rather than thrown.
 */
package com.ralsadex.mhs.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 负责登陆状态变更。
 */
class LoginStatusReceiver extends BroadcastReceiver {

  final BaseFragmentActivity activity;
  
  LoginStatusReceiver(BaseFragmentActivity act) {
    super();
    this.activity = act;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if (this != null) {
      try {
        activity.onDataRefresh();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
}
