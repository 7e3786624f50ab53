package com.ralsadex.fortunedrpro.app;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

/**
 * The app as its host starts it for each test: Robolectric builds a new application for every test
 * in one class loader, where a device starts a new process. What the app keeps for the life of its
 * process is put back as a new process would find it before it starts again: the static fields of
 * each class in the reset list take the values they had when the class was first loaded (a
 * singleton, or the Context or Service it holds, is cleared), and what the last start left running
 * (the IM re-check thread, the IM SDK's device, the chat manager) is ended first.
 */
public class TestDrProApplication extends DrProApplication {

    private static final String[] PROCESS_STATE = {
        "android.support.v4.content.LocalBroadcastManager",
        "com.jalroza.chat.CcpChatManager",
        "com.jalroza.consultantionsdk.im.ChatManager2",
        "com.jalroza.consultantionsdk.im.AttachmentCache",
        "com.jalroza.consultantionsdk.util.queue.MessageQueue",
        "com.jalroza.consultantionsdk.im.ConsultationManager",
        "com.jalroza.consultantionsdk.im.SecondaryCcpManager",
        "com.jalroza.consultantionsdk.im.CcpManager",
        "com.jalroza.consultantionsdk.util.AppConfig",
        "com.jalroza.im.database.ImDao",
        "com.jalroza.consultantionsdk.database.ImSqlManager",
        "com.ralsadex.user.v2.mgr.UserMgr",
        "com.ralsadex.mhs.android.tools.ApiClient",
        "com.ralsadex.mhs.android.tools.ToastUtils",
        "com.ralsadex.mhs.phone.chat.doctor.ChatLoginReceiver",
        "com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter",
        "com.ralsadex.mhs.phone.chat.doctor.ui.FastReplyFragment",
        "com.ralsadex.fortunedrpro.MainActivity",
        "com.ralsadex.fortunedrpro.push.PushMessageBus",
        "com.ralsadex.fortunedrpro.push.BDPushMessageReceiver",
        "com.ralsadex.fortunedrpro.user.ui.DoctorProfileFragment",
        "com.ralsadex.fortunedrpro.user.ui.UserVerifyProFragment",
        "com.ralsadex.fortunedrpro.user.ui.ReminderSettingFragment",
        "com.ralsadex.fortunedrpro.user.ui.feedback.FeedbackWorker",
        "com.ralsadex.fortunedrpro.UserInfoCache",
        "com.ralsadex.fortunedrpro.doctorforum.DoctorNewsFragment",
        "com.ralsadex.fortunedrpro.doctorforum.PlateTopicFragment",
        "com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg",
        "com.ralsadex.fortunedrpro.order.ui.OrderListFragment",
        "com.ralsadex.fortunedrpro.order.ui.WeekOrderView",
        "com.ralsadex.fortunedrpro.followup.FollowupNavigator",
        "com.ralsadex.fortunedrpro.contacts.group2.GroupCache",
        "com.ralsadex.fortunedrpro.msg.MassMsgFragment",
        "com.ralsadex.fortunedrpro.visit.calendar.ui.VisitCalendarFragment",
        "com.ralsadex.fortunedrpro.visit.calendar.ui.CalendarView",
        "com.ralsadex.mhs.phone.UserSession",
        "com.ralsadex.mhs.phone.access.config.AccessStatus",
        "com.ralsadex.mhs.phone.receiver.MonitorNetStateReceiver",
        "com.ralsadex.mhs.phone.ui.ShareFragment",
        "com.ralsadex.mhs.phone.ui.album.CursorImageReader",
        "com.ralsadex.mhs.phone.ui.medicineremind.MedicineRemindBusiness",
        "com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindManager",
        "com.ralsadex.mhs.phone.notification.NotificationMgr",
        "com.ralsadex.mhs.phone.feedback.FeedbackManager",
        "com.ralsadex.mhs.phone.alarm.AlarmScheduler",
        "com.ralsadex.mhs.phone.LocaleManager",
        "com.ralsadex.mhs.phone.stat.StatisticUploader",
        "com.ralsadex.mhs.phone.e.PrefsStore",
        "com.ralsadex.mhs.phone.db.dao.BodyExamDbHelper",
        "com.ralsadex.mhs.phone.db.cache.PushMessageDb",
        "com.ralsadex.mhs.phone.db.FeedbackDbHelper",
        "com.ralsadex.mhs.phone.db.healthstore.HealthDataSource",
        "com.ralsadex.mhs.phone.db.healthstore.HealthDbHelper",
        "com.ralsadex.mhs.phone.device.model.DeviceFactory",
        "com.ralsadex.mhs.phone.device.BluetoothController",
        "com.ralsadex.mhs.phone.device.adapter.ConnectionFactory",
        "com.ralsadex.pay.sdk.common.PayResultHolder",
        // the in-process SDKs that stubs/ stands in for
        "com.hisun.phone.core.voice.CCPCall",
        "com.baidu.android.pushservice.PushManager",
        "com.umeng.update.UmengUpdateAgent",
        "com.umeng.socialize.UMShareAPI",
        "com.alipay.sdk.app.PayTask",
        "com.unionpay.uppay.PayActivity",
    };

    /** Each listed static field with its value when first loaded (a collection's contents copied). */
    private static Map<Field, Object> firstValues;

    @Override
    public void onCreate() {
        forgetProcess();
        super.onCreate();
    }

    /** Puts the process state back as a new process would find it. */
    @SuppressWarnings("unchecked")
    public static void forgetProcess() {
        try {
            if (firstValues == null) {
                firstValues = new LinkedHashMap<Field, Object>();
                for (String name : PROCESS_STATE) {
                    for (Field f : Class.forName(name).getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            Object v = f.get(null);
                            if (v instanceof Collection) {
                                firstValues.put(f, new ArrayList<Object>((Collection<?>) v));
                            } else if (v instanceof Map) {
                                firstValues.put(f, new HashMap<Object, Object>((Map<?, ?>) v));
                            } else if (!Modifier.isFinal(m)) {
                                firstValues.put(f, v);
                            }
                        }
                    }
                }
                return;
            }
            endLastRun();
            for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
                Field f = e.getKey();
                Class<?> type = f.getType();
                Object now = f.get(null);
                if (type == f.getDeclaringClass() || type == Context.class
                        || android.app.Service.class.isAssignableFrom(type)) {
                    f.set(null, null);
                } else if (now instanceof Collection && e.getValue() instanceof List) {
                    restore((Collection<Object>) now, (List<?>) e.getValue());
                } else if (now instanceof Map && e.getValue() instanceof Map) {
                    if (!now.equals(e.getValue())) {
                        ((Map<Object, Object>) now).clear();
                        ((Map<Object, Object>) now).putAll((Map<?, ?>) e.getValue());
                    }
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, e.getValue());
                    if (e.getValue() instanceof SparseArray) {
                        ((SparseArray<?>) e.getValue()).clear();
                    }
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void restore(Collection<Object> now, List<?> first) {
        if (now.size() != first.size() || !now.containsAll(first)) {
            now.clear();
            now.addAll(first);
        }
    }

    /** The singletons that the last start left running, and what ends each (as a new process has none of them). */
    private static final String[][] LEFT_RUNNING = {
        // its worker threads, which finish the message in hand (a session's teardown clears AppConfig)
        {"com.jalroza.consultantionsdk.util.queue.MessageQueue", "shutdown"},
        // left to the collector, their finalize would clear the singleton of a later start
        {"com.jalroza.chat.CcpChatManager", "release"},
        {"com.jalroza.consultantionsdk.im.ChatManager2", "release"},
    };

    /**
     * Ends what the last start left running: the IM login service's re-check thread, the IM SDK's
     * device, the data workers, and the singletons of LEFT_RUNNING.
     */
    private static void endLastRun() throws ReflectiveOperationException, InterruptedException {
        Object service = staticField("com.ralsadex.mhs.phone.chat.doctor.ChatLoginReceiver", "service").get(null);
        if (service != null) {
            Field f = service.getClass().getDeclaredField("loginThread");
            f.setAccessible(true);
            Thread thread = (Thread) f.get(service);
            if (thread != null) {
                Field running = thread.getClass().getDeclaredField("running");
                running.setAccessible(true);
                running.setBoolean(thread, false);
                thread.interrupt();
                thread.join(5000);
            }
        }
        Class.forName("com.hisun.phone.core.voice.CCPCall").getMethod("shutdown").invoke(null);
        // the data workers' pool finishes what it runs, and their answers are not handed to the new start
        Field executor = staticField("com.ralsadex.mhs.android.service.DataExecutor", "executor");
        Object pool = executor.get(null);
        if (pool != null) {
            Field f = pool.getClass().getDeclaredField("service");
            f.setAccessible(true);
            ExecutorService workers = (ExecutorService) f.get(pool);
            workers.shutdown();
            workers.awaitTermination(10, TimeUnit.SECONDS);
            executor.set(null, null); // the next data service makes a new pool
        }
        Handler answers = (Handler) staticField("com.ralsadex.mhs.android.service.DataWorker", "handler").get(null);
        if (answers != null) {
            answers.removeCallbacksAndMessages(null);
        }
        for (String[] left : LEFT_RUNNING) {
            Object instance = staticField(left[0], "instance").get(null);
            if (instance != null) {
                List<Thread> threads = threadsOf(instance);
                instance.getClass().getMethod(left[1]).invoke(instance);
                for (Thread t : threads) {
                    t.join(5000);
                }
            }
        }
    }

    /** The threads that an object holds, alone or in an array. */
    private static List<Thread> threadsOf(Object o) throws IllegalAccessException {
        List<Thread> threads = new ArrayList<Thread>();
        for (Field f : o.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                Object v = f.get(o);
                for (Object t : v instanceof Object[] ? (Object[]) v : new Object[] {v}) {
                    if (t instanceof Thread) {
                        threads.add((Thread) t);
                    }
                }
            }
        }
        return threads;
    }

    private static Field staticField(String cls, String name) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
