/*
 * Central handling for push messages that arrive through the SDK receiver or through server
 * polling. dispatchMessage filters by target user, stores the raw text in PushMessageDb, may post
 * a local notification and then acts on msgType; openNotification and showInApp decide what a tap
 * opens. Polling uses a one-shot alarm: startPullAlarm schedules PullAlarmListener, which frees
 * the handle and calls pullPushMessage; PullResponseListener saves the next time and
 * RescheduleListener calls startPullAlarm again. triggerPull is a throttled pull on demand,
 * guarded by the static lastPullTime and isPulling, which ResetFlagListener clears.
 */
package com.ralsadex.fortunedrpro.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.alarm.AlarmScheduler;
import com.ralsadex.mhs.phone.alarm.AlarmScheduler.AlarmHandle;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.db.cache.PushMessageDb;
import com.ralsadex.mhs.phone.http.BindPushService;
import com.ralsadex.mhs.phone.http.bean.push.PushMessage;
import com.ralsadex.mhs.phone.http.bean.push.PushMessage.ConsultPushInfo;
import com.ralsadex.mhs.phone.http.bean.push.PushMessage.CustomContent;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.notification.NotificationMgr.NotificationHandle;
import com.ralsadex.mhs.phone.notification.NotificationSpec;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.ui.OnlineWebViewerBlue;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PushMessageBus {
    /**
     * PullResponseListener writes this same key with a literal, so the two must stay equal, as
     * must PREFS_NAME and "push_spf".
     */
    private static final String KEY_CRON = "push_cron";
    /**
     * Milliseconds used as the delay when no future poll time is stored.
     */
    private static final long DEFAULT_PULL_INTERVAL = 0x1b7740L;
    /** 两次拉取最小间隔时间。 */
    private static final long MIN_PULL_GAP = 0x493e0L;
    /**
     * Handle of the one pending pull alarm; freeAlarm cancels it before a new alarm replaces it.
     */
    private static AlarmHandle pullAlarm = null;
    /**
     * True while a pull started by triggerPull is in flight; ResetFlagListener sets it back to
     * false.
     */
    static Boolean isPulling = Boolean.valueOf(false);
    /**
     * A lastPullTime below this means triggerPull has not yet recorded a time.
     */
    public static final long MIN_LAST_PULL = 1L;
    private static long lastPullTime = 0L;
    private static final String PREFS_NAME = "push_spf";
    private static final String SUG_PARAM = "sug";
   
    public static void dispatchMessage(Context context, PushMessage pushMsgObj,
            String oriMsg, boolean isPassThrough) {
        MhsLog.error("BDPushMessageReceiver", "operationPushMessageArrival : " + oriMsg );
        
        UserMgr userManager = UserMgr.getInstance(context);
        // Accepted when uid is 0 or below, or when it equals the logged-in user's id; uid 0
        // reaches anyone, but uid 7 only reaches logged-in user 7, and others are dropped without
        // storing.
        if (pushMsgObj.custom_content.uid <= 0 
                || (userManager.isLogin() && pushMsgObj.custom_content.uid > 0
                && userManager.getLoginInfo().userId.longValue() == pushMsgObj.custom_content.uid)) {
            //首先将消息保存本地
            PushMessageDb db = new PushMessageDb(context);
            // When saveOriData reports failure, the message is not acted on.
            if (pushMsgObj == null || !db.saveOriData(pushMsgObj.custom_content.id, oriMsg)) {
                //没有成功保存下来，就直接关闭db了
                db.close();
                return;
            }
            //关闭db
            db.close();
    
            // Only version 1 and below are acted on; newer messages are stored and nothing more.
            if (pushMsgObj.custom_content.version <= 1) {
                //推送通知
                if (isPassThrough && ("notification".equalsIgnoreCase(pushMsgObj.custom_content.msgType)
                        || "app_data".equalsIgnoreCase(pushMsgObj.custom_content.msgType)
                        )) {
                    // The handle is attached to the item before remindWithData, because onTap and
                    // onDismiss call cancel on it.
                    PushNotificationItem item = new PushNotificationItem(pushMsgObj);
                    NotificationHandle notifyHandle = NotificationMgr.getInstance(context).add(item);
                    item.setNotifier(notifyHandle);
                    notifyHandle.remindWithData(context, null);
                }
                //然后根据不同的传透方式指定不同的数据恢复
                if ("notification".equalsIgnoreCase(pushMsgObj.custom_content.msgType)) {
                    //通知类型，消息主体应该通过 notification点击方式来传递。
                    
                } else if ("push_info_req".equalsIgnoreCase(pushMsgObj.custom_content.msgType)) {
                    //重新上报绑定信息。
                    BDPushMessageReceiver.reportBinding(context, true);
                } else if ("push_ver_req".equalsIgnoreCase(pushMsgObj.custom_content.msgType)){
                    //报告客户端的版本
                    BindPushService service = new BindPushService(context);
                    // Reports version 1, the highest version the check above acts on.
                    service.reportFeedback("{\"version\":1}");
                } else if ("app_data".equalsIgnoreCase(pushMsgObj.custom_content.msgType) 
                        && !TextUtils.isEmpty(pushMsgObj.custom_content.ext)) {
                    //数据透传，这里的ext是需要保存的。
                    saveRecord(context, pushMsgObj.title, pushMsgObj.description, pushMsgObj.custom_content);
                    
                } else if (!TextUtils.isEmpty(pushMsgObj.custom_content.ext)) {
                    // Any other msgType that carries ext is stored the same way as app_data.
                    saveRecord(context, pushMsgObj.title, pushMsgObj.description, pushMsgObj.custom_content);
                    
                } 
            }
        }
    }

   
    
   
    private static void saveRecord(Context context, String title, String description,
            CustomContent extObj) {
        // ext is parsed as ConsultPushInfo. Type 1 stores consultId, type 4 stores orderId with
        // the full ext, type 7 stores recordId, type 3 logs the user out, and type 5 does nothing.
        // Parse and database errors are swallowed.
        try {
            Gson gson = new Gson();
            ConsultPushInfo info = gson.fromJson(extObj.ext, ConsultPushInfo.class);
            PushMessageDb pdb = new PushMessageDb(context);
            if (extObj.type == PushMessageDb.MESSAGE_TYPE_1) {
                //咨询
                pdb.insertMessage(extObj.type, extObj.uid, info.consultId, description, "");
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_4) {
                //订单消息
                pdb.insertMessage(extObj.type, extObj.uid, info.orderId, description, extObj.ext);
                
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_7) {
                //存档消息
                pdb.insertMessage(extObj.type, extObj.uid, info.recordId, description, "");
                
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_3) {
                //退出登录
                UserMgr.getInstance(context).logout(null);       
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_5) {
                
            }
            
            pdb.close();
        } catch (Exception ex) {
            
        }
    }
    /**
     * 当通知被点击时的消息展现
     * @param context
     * @param title                 通知标题
     * @param description           通知描述
     * @param extObj                消息的配置。
     */
    protected static void openNotification(Context context, String title, String description,
            CustomContent extObj) {
        // A tap with no custom content does nothing.
        if (extObj == null) {
            return;
        }
        if ("notification".equalsIgnoreCase(extObj.msgType)) {
            //内容消息，只能是外链地址
            if (!TextUtils.isEmpty(extObj.url)) {
                //打开外链
                StringBuilder url = new StringBuilder(extObj.url);
                UserMgr userManager = UserMgr.getInstance(context);
                // For logged-in user 12, "page" becomes "page?sug=12" and "page?b=1" becomes
                // "page?b=1&sug=12".
                if (userManager.isLogin() && userManager.getLoginInfo().userId > 0) {
                    if (url.indexOf("?") == -1) {
                        url.append("?").append(SUG_PARAM).append("=").append(userManager.getLoginInfo().userId);
                    } else {
                        url.append("&").append(SUG_PARAM).append("=").append(userManager.getLoginInfo().userId);
                    }
                }
                
                Intent openWebIntent = new Intent(context, OnlineWebViewerBlue.class);
                openWebIntent.putExtra(OnlineWebViewerBlue.EXTRA_TITLE, title);
                openWebIntent.putExtra(OnlineWebViewerBlue.EXTRA_SUMMARY, description);
                openWebIntent.putExtra(OnlineWebViewerBlue.EXTRA_URL, url.toString());
                // NEW_TASK is required when starting an activity from a non-Activity context such
                // as the push receiver.
                openWebIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(openWebIntent);
            } else {
                //没有外链，直接启动App
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
               // Looks through up to 100 running tasks for one whose base activity is in this
               // package and brings it to the front instead of starting a new one.
               List<RunningTaskInfo> appList = am.getRunningTasks(100);
               String pack = context.getPackageName();
               MhsLog.error("PushMessageBusImpl", "pack:" + pack);
               if(appList != null){
                   for (RunningTaskInfo taskInfo : appList) {
                       MhsLog.error("PushMessageBusImpl", "task:" + taskInfo.baseActivity.getPackageName());
                       if (pack.equalsIgnoreCase(taskInfo.baseActivity.getPackageName())) {
                           am.moveTaskToFront(taskInfo.id, 0x0);
                           return;
                       }
                   }
               }
               // No task of this app was found, so the launcher activity is started.
               Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pack);
               launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
               context.startActivity(launchIntent);
            }
         
        } else if ("push_info_req".equalsIgnoreCase(extObj.msgType)
                || "push_ver_req".equalsIgnoreCase(extObj.msgType)) {
            //重新上报绑定信息 和 报告客户端的版本
            //忽略
            return;
        } else if ("app_data".equalsIgnoreCase(extObj.msgType) 
                && !TextUtils.isEmpty(extObj.ext)) {
            //数据透传类型
            showInApp(context, title, description, extObj);
        }  else if (!TextUtils.isEmpty(extObj.ext)){
            //自定义类型或默认处理
            showInApp(context, title, description, extObj);
        }
    }

    /**
     * 应用内的消息展现处理
     * @param title         标题
     * @param description   消息内容
     * @param extObj        消息的配置。
     */
    private static void showInApp(Context context, String title, String description,
            CustomContent extObj) {
        Gson gson = new Gson();
        try {
            // ext is parsed for the IDs: type 1 opens a message detail for consultId stamped with
            // the current time, type 7 opens the archive for recordId, and other types open
            // nothing; parse errors are swallowed.
            ConsultPushInfo pushInfo = gson.fromJson(extObj.ext, ConsultPushInfo.class);
            if (extObj.type == PushMessageDb.MESSAGE_TYPE_1) {
                PageNavigator.launchMessageDetail(context, "系统消息", System.currentTimeMillis(), 
                        description, PushMessageDb.MESSAGE_TYPE_1,-1, pushInfo.consultId);
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_7) {
                //存档消息
                ChatNavigator.openEmrArchive(context, pushInfo.recordId, "存档详情");
                
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_3) {
                
            } else if (extObj.type == PushMessageDb.MESSAGE_TYPE_5) {
                
            }
        } catch (Exception ex) {
            
        }
    }
    
    static void freeAlarm(Context context) {
        // Does nothing when no alarm is pending.
        if (pullAlarm != null) {
            MhsLog.error("PushMessageBusImpl", "freeAlarmProxy, freeAlarmProxy");
            //如果有预约
            pullAlarm.cancel(context);
            pullAlarm = null;
        }
    }
    /**
     * 启动请求服务器拉取请求的任务
     * @param context
     */
    public static void startPullAlarm(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reads the poll time saved by PullResponseListener, or 0 if none is stored.
        long nextAlarm = sp.getLong(KEY_CRON, 0L);
        long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
       
        long nextPullDelta = nextAlarm - now;
        // A stored time 5000 ms ahead schedules the alarm 5000 ms from now; a passed or missing
        // time falls back to DEFAULT_PULL_INTERVAL.
        if (nextPullDelta < 0) {
            nextPullDelta = DEFAULT_PULL_INTERVAL;
        }
        // Cancels any earlier alarm first, so only one is pending.
        freeAlarm(context);
    
        MhsLog.error("PushMessageBusImpl", "startPullPushMessageAlarm:" + nextPullDelta);
        // Epoch milliseconds do not depend on time zone, so the default-zone Calendar here matches
        // the UTC one used above.
        pullAlarm = AlarmScheduler.getInstance(context).scheduleOnce(
                IntentActions.withPackagePrefix(context, ".push.ACTION_ALARM"), null,
                (Calendar.getInstance().getTimeInMillis() + nextPullDelta), new PullAlarmListener());
    
    }
    
    
    public static void pullPushMessage(Context context, ResultListener listener) {
        MhsLog.error("PushMessageBusImpl", "alarmRemindPending.....");
        long lastId = 0;
        PushMessageDb db = new PushMessageDb(context);
        // The newest stored push id becomes lastId; a missing or non-numeric id gives 0.
        String latestLastId = db.getLatestPushId();
        if (!TextUtils.isEmpty(latestLastId)) {
            try {
                lastId = Long.valueOf(latestLastId).longValue();
            } catch (Exception ex) {
                
            }
        }
        BindPushService bpService = new BindPushService(context);
        MhsLog.error("PushMessageBusImpl", "pullPushMessage start");
        // PullResponseListener handles the batch and then forwards the result to the caller's
        // listener.
        bpService.loadMessages(lastId, new PullResponseListener(context, listener));
    }
    
    public static void resetLastPull() {
        // The next triggerPull will only record the time and will not pull.
        lastPullTime = 0L;
    }
    
    /**
     * 实时拉取一些推送消息
     */
    public static void triggerPull(Context context) {
        // The first call only records the time. After that, a pull starts only when at least
        // MIN_PULL_GAP ms have passed since the last recorded time and no pull is in flight.
        synchronized (isPulling) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (lastPullTime < MIN_LAST_PULL) {  //首次设定，忽略
                lastPullTime = now;
                return;
            }
    
            if ((now - lastPullTime) < MIN_PULL_GAP) {
                return;
            }
            if (isPulling) {
                return;
            }
            lastPullTime = now;
            isPulling = true;
        }
        
    
        // lastPullTime is already updated here, so a call without an access token still delays the
        // next attempt by a full gap.
        if (TextUtils.isEmpty(ApiClient.accessToken)) {
            isPulling = false;
            return;
        }
        // ResetFlagListener clears isPulling when the result arrives.
        pullPushMessage(context, new ResetFlagListener());
    
    }

    
    /**
     * Local notification spec for one pushed message; setNotifier must be called before any tap or
     * dismiss, because both call cancel on the handle.
     */
    private static class PushNotificationItem extends NotificationSpec {
        protected NotificationHandle notifier = null;
        protected PushMessage message = null;
        
        public PushNotificationItem(PushMessage message) {
            this.message = message;
        }
    
        public void setNotifier(NotificationHandle notifier) {
            this.notifier = notifier;
        }

        
        public NotificationHandle getNotifier() {
            return notifier;
        }
        
        @Override
        public String getTitle(Context context, ArrayList<? extends Parcelable> chain) {
            // Falls back to the app name when the message has no title.
            if (!TextUtils.isEmpty(message.title)) {
                return message.title;
            }
            return context.getString(R.string.app_name);
        }
    
        @Override
        public String getText(Context context, ArrayList<? extends Parcelable> chain) {
            return message.description;
        }
    
        @Override
        public void onDismiss(Context context, ArrayList<? extends Parcelable> chain) {
            notifier.cancel(context);
        }
    
        @Override
        public void onTap(Context context, ArrayList<? extends Parcelable> chain) {
            // Opens the content the same way as a click on an SDK notification, then removes this
            // notification.
            openNotification(context, message.title, message.description, message.custom_content);
            notifier.cancel(context);
        }
      
        @Override
        public boolean isPersistent() {
            return true;
        }
    }

  
}
