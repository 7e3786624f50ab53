/*
 * Drives medicine reminders on a per-minute tick. start registers a minute tick receiver and a
 * notification spec once each, keeps them in static fields and guards them with the class lock;
 * stop unregisters the receiver and cancels the notification handle. Each tick reaches
 * checkAndNotify through TimeTickListener, which collects the reminds whose time list holds the
 * current hour and minute and hands them to the notification handle in one batch. Tapping that
 * notification opens the reminder notice screen with the same batch.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.notification.NotificationSpec;
import com.ralsadex.mhs.phone.ui.TransWrapperActivity;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.ui.medicineremind.receiver.TimeMinuterTickReceiver;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MedicineRemindBusiness {
    public static final String ACTION_MEDICINE_REMIND = "com.ralsadex.mhs.phone.remind.ACTION_MEDICINE_REMIND";

    public static final String TAG = "MedicineRemindBusiness";

    private static NotificationMgr.NotificationHandle notificationCallback = null;

    private static TimeMinuterTickReceiver.TickHandle tickReceiver = null;

    public static synchronized void start(Context context1) {

        // The null checks keep repeated start calls from registering a second receiver or spec.
        if (tickReceiver == null) {
            tickReceiver = TimeMinuterTickReceiver.register(context1,
                    new TimeTickListener());
        }

        if (notificationCallback == null) {
            final NotificationSpec spec = new RemindNotificationAffair();
            notificationCallback = NotificationMgr.getInstance(context1).add(spec);
        }
    }

    public static synchronized void stop(Context context1) {
        if (tickReceiver != null) {
            tickReceiver.unregister(context1);
            tickReceiver = null;
        }

        if (notificationCallback != null) {
            notificationCallback.cancel(context1);
        }
    }

    /**
     * Supplies the ticker, title and text strings and the tap and dismiss actions for the reminder
     * notification; data is the batch of reminds passed to remindWithData.
     */
    static class RemindNotificationAffair extends NotificationSpec {
        public RemindNotificationAffair() {
        }

        @Override
        public String getTicker(Context context, ArrayList<? extends Parcelable> data) {
            return context == null ? "" : context
                    .getString(R.string.utilities_tip_info_medicine_remind);
        }

        @Override
        public String getTitle(Context context, ArrayList<? extends Parcelable> data) {
            return context.getString(R.string.utilities_take_medicine_remind);
        }

        @Override
        public String getText(Context context, ArrayList<? extends Parcelable> data) {
            return context.getString(R.string.utilities_tip_info_medicine_remind);
        }

        @Override
        public void onDismiss(Context context, ArrayList<? extends Parcelable> data) {
            MhsLog.info("MedicineNotificationAffair", "deleteIntentRecvCallback");
        }

        @Override
        public void onTap(Context context, ArrayList<? extends Parcelable> data) {
            MhsLog.info("MedicineNotificationAffair", "pendingIntentRecvCallback");
            Intent intent = new Intent(context, TransWrapperActivity.class);
            // NEW_TASK is needed because the context here need not be an activity; CLEAR_TOP
            // clears activities above an existing wrapper in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ParamKeys.CLASS_KEY, MedicineRemindNoticeFragment.class);
            intent.putParcelableArrayListExtra(MedicineRemindNoticeFragment.EXTRA_NOTIFICATION_DATA, data);
            context.startActivity(intent);
        }
    }

    // 检查当前分钟到期的提醒并发出通知
    protected static synchronized void checkAndNotify(Context context1) {
        // Does nothing until start has added the notification spec.
        if (notificationCallback != null) {
            UserInfo uf = UserSession.getCurrentUser(context1);

            // Reminders are checked only when no user is signed in or the current user is flagged
            // new.
            if (uf == null || uf.isNewUser) {
                List<MedicineRemind> list = MedicineRemindQuery.getMedicineReminds(context1, -1);
                ArrayList<Parcelable> data = new ArrayList<Parcelable>();

                Calendar c = Calendar.getInstance();

                int h = c.get(Calendar.HOUR_OF_DAY);
                int m = c.get(Calendar.MINUTE);

                for (MedicineRemind remind : list) {
                    String times = remind.getTimes();

                    if (times != null) {
                        // Times are stored as "H:M" pairs joined by semicolons: for "08:00;20:30"
                        // at 20:30 the second pair matches, since Integer.valueOf reads "08" as 8.
                        String[] timeList = times.split(";");

                        for (String t : timeList) {
                            String[] ts = t.split(":");

                            // A pair without a colon or with non-numeric parts throws and is
                            // skipped by the empty catch.
                            try {
                                int hs = Integer.valueOf(ts[0]);
                                int ms = Integer.valueOf(ts[1]);

                                if (hs == h && m == ms) {
                                    data.add(remind);
                                    MhsLog.info(TAG, remind + "");
                                    // One match is enough; the break keeps a remind from entering
                                    // the batch twice.
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // No notification is posted when no remind matches this minute.
                if (data.size() > 0) {
                    notificationCallback.remindWithData(context1, data);
                }
            }
        }
    }

}
