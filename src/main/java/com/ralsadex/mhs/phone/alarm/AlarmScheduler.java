/*
 * Schedules one-shot and repeating wake-up alarms through AlarmManager and routes each firing to
 * an in-process callback. Each schedule call builds a ScheduledAlarm, which registers its own
 * receiver for the alarm's action and keeps the extra and callback, then asks AlarmManager to
 * broadcast that action at the given time. The caller keeps the returned AlarmHandle, whose id
 * leads cancelAlarm back to the stored alarm, while cancelAll clears every stored alarm. Changes
 * to the alarm list happen under the list's lock.
 */
package com.ralsadex.mhs.phone.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm调度器类，用于设置和管理Alarm
 * 
 */
public class AlarmScheduler {

  /** AlarmScheduler的单例 */
  private static AlarmScheduler instance = null;

  /**
   * 回调接口定义
   */
  public static interface AlarmCallback {
    public void onAlarm(Context context, Parcelable extra);
  }

  /**
   * AlarmHandle封装了alarm的ID，通过此对象可以对alarm进行取消
   */
  public static class AlarmHandle {
    private int id = -1;

    private AlarmHandle(int id) {
      this.id = id;
    }

    /**
     * Goes through the singleton, so a handle whose alarm was already cancelled matches no id and
     * does nothing.
     */
    public void cancel(Context context) {
      getInstance(context).cancelAlarm(id);
    }
  }

  /**
   * 已经被Schedule过的Alarm对象
   */
  class ScheduledAlarm {
    private int id;
    private String action;
    AlarmCallback callback;
    Parcelable extra;
    private BroadcastReceiver receiver;

    private ScheduledAlarm(Context context, int id, String action, Parcelable extra,
        AlarmCallback callback) {
      this.id = id;
      this.action = action;
      this.extra = extra;
      this.callback = callback;
      // Each alarm gets its own receiver, so two alarms with the same action both run their
      // callbacks when that action is broadcast.
      receiver = new AlarmReceiver(this, AlarmScheduler.this);
      IntentFilter filter = new IntentFilter(action);
      context.registerReceiver(receiver, filter);
    }

    public int getId() {
      return id;
    }

    public String getAction() {
      return action;
    }

    public AlarmCallback getCallback() {
      return callback;
    }

    /**
     * Unregisters on the scheduler's context, the same one used to register in the constructor, as
     * Android requires.
     */
    public void unregister(Context context) {
      if (receiver != null) {
        context.unregisterReceiver(receiver);
      }
    }
  }

  /**
   * Kept from the first getInstance call; all registering, scheduling and cancelling go through
   * it.
   */
  private Context context = null;

  /** 自动生成的AlarmID，从200开始增加 */
  private int nextId = 200;

  /** 当前的Alarm列表 */
  private List<ScheduledAlarm> alarms = new ArrayList<AlarmScheduler.ScheduledAlarm>();

  /**
   * 默认的构造器
   * 
   * @param context 当前的上下文Context对象
   */
  private AlarmScheduler(Context context) {
    this.context = context;
  }

  /**
   * 获取AlarmScheduler的实例
   * 
   * @return AlarmScheduler单例实例
   */
  public static synchronized AlarmScheduler getInstance(Context context) {
    // Once the instance exists, later calls ignore their context argument.
    if (instance == null) instance = new AlarmScheduler(context);
    return instance;
  }

  /**
   * 清除所有已设置的闹钟
   */
  public void cancelAll() {
    synchronized (alarms) {
      // Walks backwards so removing index i never shifts an element that has not been visited yet.
      for (int i = alarms.size() - 1; i >= 0; i--) {
        ScheduledAlarm alarm = alarms.get(i);
        Intent intent = new Intent(alarm.getAction());
        // Request code 0, the same action and no extras rebuild a PendingIntent equal to the
        // scheduled one, which is what AlarmManager.cancel matches on.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        alarm.unregister(context);
        alarms.remove(i);
      }
    }
  }

  /**
   * 设置一个循环的Alarm </br> 成功设置Alarm之后，应用需要保存返回值handle， 否则无法取消。
   * 
   * @param action 接收广播的Action
   * @param extra 回调时传回的数据
   * @param triggerAt 开始时间
   * @param interval 时间间隔
   * @param callback 回调写法处理类
   * @return AlarmHandle对象
   */
  public AlarmHandle scheduleRepeating(String action, Parcelable extra, long triggerAt, long interval,
      AlarmCallback callback) {
    synchronized (alarms) {
      // The receiver is registered before AlarmManager is armed, so a trigger time already in the
      // past still finds a listener.
      alarms.add(new ScheduledAlarm(context, nextId, action, extra, callback));
    }

    // 发送alarm广播，让AlarmReceiver接收
    Intent intent = new Intent(action);
    PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // RTC_WAKEUP reads triggerAt as wall-clock milliseconds since the epoch and wakes the device;
    // interval is also in milliseconds.
    am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, pi);

    // The handle gets the same id given to the ScheduledAlarm above before nextId advances; across
    // both schedule methods ids run 200, 201, 202 and so on.
    AlarmHandle handle = new AlarmHandle(nextId);
    nextId++;
    return handle;
  }

  /**
   * 只设置一次的Alarm </br> 成功设置Alarm之后，应用需要保存返回值handle， 否则无法取消。
   * 
   * @param action 接收广播的Action
   * @param extra 回调时传回的数据
   * @param triggerAt 开始时间
   * @param callback 回调写法处理类
   * @return AlarmHandle对象
   */
  public AlarmHandle scheduleOnce(String action, Parcelable extra, long triggerAt, AlarmCallback callback) {
    AlarmHandle handle;
    synchronized (alarms) {
      alarms.add(new ScheduledAlarm(context, nextId, action, extra, callback));
      handle = new AlarmHandle(nextId);
      nextId++;
    }

    // 发送alarm广播，让AlarmReceiver接收
    Intent intent = new Intent(action);
    PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Fires once; the ScheduledAlarm and its receiver stay in the list until cancelled through the
    // handle or cancelAll.
    am.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
    return handle;
  }

  /**
   * 取消一个Alarm
   * 
   * @param id 要取消的Alarm的ID
   */
  private void cancelAlarm(int id) {
    synchronized (alarms) {
      for (ScheduledAlarm alarm : alarms) {
        if (alarm.getId() == id) {
          Intent intent = new Intent(alarm.getAction());
          PendingIntent pi = PendingIntent
              .getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
          am.cancel(pi);
          alarm.unregister(context);
          // The break follows the removal at once, so the for-each iterator is never advanced over
          // the changed list.
          alarms.remove(alarm);
          break;
        }
      }
    }
  }

}
