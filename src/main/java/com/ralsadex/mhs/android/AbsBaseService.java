/*
 * Base for background services that cannot be bound, since onBind returns null. onCreate registers
 * a TimeTickReceiver for ACTION_TIME_TICK, which the system sends once a minute, and posts a
 * PeriodicTask to the handler created with the service. onDestroy unregisters that receiver.
 * Subclasses must supply onInit. Two static helpers report whether a service is running by
 * scanning ActivityManager's list of running services.
 */
package com.ralsadex.mhs.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * 基础后台服务
 */
public abstract class AbsBaseService extends Service {

  protected String tag = AbsBaseService.class.getSimpleName();

  Handler handler = new Handler();
  Runnable periodicTask = new PeriodicTask(this);

  public BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    Log.d(tag, "onCreate()");
    super.onCreate();

    // listen for the per-minute time tick
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
    // ACTION_TIME_TICK reaches only receivers registered in code, so registration happens here and
    // is paired with unregisterReceiver in onDestroy.
    registerReceiver(timeTickReceiver, intentFilter);

    // start a periodic task
    handler.post(periodicTask);
  }

  protected abstract void onInit(Context context);

  @Override
  public void onDestroy() {
    Log.d(tag, "onDestroy()");

    unregisterReceiver(timeTickReceiver);
    super.onDestroy();
  }

  public static boolean isServiceRunning(Context context, Class<?> clsService) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for every entry. The comparison uses fully qualified class names, so
    // a class with the same simple name in another package does not match.
    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      String running = service.service.getClassName();
      String cls = clsService.getName();
      if (running.equals(cls)) return true;
    }
    return false;
  }
  /**
   * 判断服务是否开启
   */
  public static boolean isServiceRunningByName(Context context,String service_name) {
      ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      for (RunningServiceInfo runningService : myManager.getRunningServices(Integer.MAX_VALUE)) {
          String rs_name=runningService.service.getClassName();
          // Putting the null check first makes a null name return false instead of throwing.
          if(null != service_name && service_name.equals(rs_name)){
              return true;
          }
      }
      return false;
  }
}
