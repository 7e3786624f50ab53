package com.ralsadex.fortunedrpro.app;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import android.content.Context;

import com.jalroza.consultantionsdk.util.AppConfig;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.UserSession;

/**
 * The app as its host starts it for each test: Robolectric builds a new application for every test
 * in one class loader, where a device starts a new process. The singletons that the app keeps for
 * the life of its process (each holding the first application, or a service bound to it) are cleared
 * before it starts again.
 */
public class TestDrProApplication extends DrProApplication {

    private static final String[] PROCESS_SINGLETONS = {
        "android.support.v4.content.LocalBroadcastManager",
        "com.jalroza.consultantionsdk.im.ConsultationManager",
        "com.jalroza.consultantionsdk.im.SecondaryCcpManager",
        "com.jalroza.consultantionsdk.im.CcpManager",
        "com.jalroza.consultantionsdk.im.ChatManager2",
        "com.ralsadex.mhs.phone.chat.doctor.ChatLoginReceiver",
        "com.jalroza.im.database.ImDao",
        "com.jalroza.consultantionsdk.database.ImSqlManager",
        "com.ralsadex.user.v2.mgr.UserMgr",
        "com.ralsadex.fortunedrpro.user.ui.feedback.FeedbackWorker",
        "com.ralsadex.fortunedrpro.UserInfoCache",
        "com.ralsadex.mhs.phone.ui.album.CursorImageReader",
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
    };

    @Override
    public void onCreate() {
        for (String name : PROCESS_SINGLETONS) {
            try {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (f.getType() == cls || f.getType() == Context.class
                                || android.app.Service.class.isAssignableFrom(f.getType()))) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        forgetHostSession();
        super.onCreate();
    }

    /**
     * What a patient app's host part leaves in the library's statics (UserSession.loginUser and the
     * IM session that the chat module opens for its user), back to their start values.
     */
    private static void forgetHostSession() {
        UserSession.setCurrentUser(null);
        UserSession.prefs = null;
        ApiClient.accessToken = null;
        ApiClient.cachedToken = null;
        AppConfig.ownerId = 0;
        AppConfig.currentAccount = null;
        AppConfig.voipAccount = "";
        AppConfig.voipPassword = "";
        AppConfig.subAccountSid = "";
        AppConfig.subAccountToken = "";
        AppConfig.GROUP_MESSAGE_ACTION = null;
        AppConfig.DOCTOR_CIRCLE_ACTION = null;
        AppConfig.NOTIFY_ACTION = null;
    }
}
