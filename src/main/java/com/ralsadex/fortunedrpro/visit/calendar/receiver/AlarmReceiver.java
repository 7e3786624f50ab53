package com.ralsadex.fortunedrpro.visit.calendar.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.e.ConfigStore;
import com.ralsadex.user.v2.bean.ConfigInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives the reminder broadcast: notifies when a visit is due; otherwise fetches this month's and
 * next month's schedules, sets the next reminder from them and caches them.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private String tag = "AlarmReceiver";

    private Context context;

    private Parcelable parcelable;
    private String tempCache;
    private String defaultValue = "";

    private ConfigInfo configInfo;

    private UserMgr userMgr;

    Calendar calendar;

    private int preMonth;

    private int nextMonth;

    //请求日程的月份
    int month;

    /**
     * Read by VisitListCallback and NextMonthCallback, which also read month and write
     * cachedVisits.
     */
    VisitCalendarService calendarService;

    //缓存查询的日程信息
    List<VisitSchedule> cachedVisits ;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        userMgr = UserMgr.getInstance(context);
        configInfo = userMgr.getConfigInfo();
        calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH) + 1;
        calendarService = new VisitCalendarService(context);
        // 112 is the reminder alarm that scheduleRemind set: the visit is due. Any other
        // broadcast (111 from the calendar screen) fetches the schedules, which sets the next
        // reminder and refreshes the cache.
        if (intent.getIntExtra("remaind_is_null", 0) == 112) {
            showNotification();
        } else {
            fetchVisitData();
        }
    }

    /**
     * 查询指定月份及其下一月的日程
     */
    private void fetchVisitData() {

        String year = "" + calendar.get(Calendar.YEAR);
        // The month goes out as its plain number with no padding, e.g. 3 becomes "3"; the callback
        // then asks for the next month, December rolling into January of the next year.
        calendarService.queryMonth(year, "" + month, new VisitListCallback(this));
    }

    /**
     * Sets the reminder from the fresh list, then writes the same JSON to two stores: the user's
     * ConfigInfo through UserMgr, and the "app_activation" prefs under "calendar_visit".
     */
    void saveCalendarJson(List<VisitSchedule> data, Date calendarTime) {
        scheduleRemind(0, data);
        String strJson = new Gson().toJson(data);
        configInfo.calendarJson = strJson;
        userMgr.saveConfigInfo(configInfo);
        ConfigStore appConfig = new ConfigStore(context, "app_activation");
        appConfig.putString("calendar_visit", strJson);
        appConfig.saveToPrefs();
    }


    /**
     * 读取缓存的日程信息
     */
    private List<VisitSchedule> loadCalendarJson() {
        tempCache = UserMgr.getInstance(context).getConfigInfo().calendarJson;
        Gson gson = new Gson();

        // A missing or empty cache gives null rather than an empty list, so callers must check for
        // null.
        if (tempCache != null && tempCache.length() > 0) {
            // The TypeToken subclass supplies the generic ArrayList<VisitSchedule> type that Gson
            // needs to build the list.
            List<VisitSchedule> listVisit = gson.fromJson(tempCache, new VisitListTypeToken(this).getType());
            return listVisit;
        } else {
            return null;
        }
    }

    /**
     * 提醒当天会诊
     * @param calendarList
     *
     */
    private void scheduleRemind(int remain, List<VisitSchedule> calendarList){
        //取当天日期，并格式化
        //遍历列表，以现下时间为基准，若有比现在时间大的提醒时间就设置提醒

        if (calendarList != null && calendarList.size() > 0) {
            VisitSchedule vs  = new VisitSchedule();
            int lastIndex = 0;
            for (int i = 0; i < calendarList.size(); i++) {
                String today = DateUtils.formatDay(calendar.getTime());
                // Entries dated today are tried; once one at an index above 0 has been tried,
                // every later entry is tried too, whatever its date.
                if (calendarList.get(i).date.equals(today) || lastIndex > 0) {
                    vs = calendarList.get(i);
                    // Minutes from now until the visit starts, parsed from "date start".
                    int remindMinutes = DateUtils.minutesUntil(DateUtils.parseDateMinuteQuiet(vs.date + " " + vs.start));

                    if ((remindMinutes - vs.remind_minutes) > 1) {
                        // The alarm fires remind_minutes before the start, e.g. a start in 90
                        // minutes with remind_minutes 30 rings 60 minutes from now. Only the first
                        // matching entry gets an alarm.
                        scheduleAlarm(context, "com.ralsadex.mhs.phone.calendar.ACTION_CALENDAR_REMAIN",
                                System.currentTimeMillis() + (remindMinutes - vs.remind_minutes) * 60 * 1000, 0);
                        return;
                    }
                    lastIndex = i;
                }
            }
        }
    }

    //=============================================开启Alarm提醒=============================================================
    private void scheduleAlarm(Context context, String calendarAction, long startTime, long endTime) {
        Intent intent = new Intent(calendarAction);
        intent.setClass(context, AlarmReceiver.class);
        intent.putExtra("remaind_is_null", 112);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new alarm
        // replaces the previous one for this action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
    }
    //----------------------------------------------- 创建Notification-----------------------------------
    private void showNotification() {
        NotificationManager manager1 = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is cancelled and posted again, so only one reminder is shown at a time.
        manager1.cancel(0x3e9);
        manager1.notify(0x3e9, new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("")
                .setContentTitle("幸福医生提醒")
                .setContentText("该出诊了")
                .setAutoCancel(true)
                .setDefaults(3).build());
    }


}
