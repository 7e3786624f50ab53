/*
 * Sends IM actions as system broadcasts to the news receiver and observes two effects. Red-point
 * local broadcasts are collected by a test receiver, and notifications are read from the shadow
 * NotificationManager. The group tests first store consultation 45, with group type 104, whose
 * nickName becomes the notification title. The last test goes through a logged-in IM session
 * instead: a device delivers the attachment, and external storage is mounted so that storage paths
 * can be set up.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import android.os.Environment;

import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.e.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK's broadcasts of circle and group messages reach the app's news receiver,
 * which lights the tab's red point and notifies a message of a clinic group.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorNewsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the action of every red-point broadcast received, in arrival order.
     */
    private final List<String> redPoints = new ArrayList<>();

    /**
     * Registers for both red-point actions on the local broadcast manager; it must run before
     * broadcasting, because earlier broadcasts are not replayed.
     */
    private void listenForRedPoints() {
        IntentFilter filter = new IntentFilter("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT");
        filter.addAction("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                redPoints.add(intent.getAction());
            }
        }, filter);
    }

    private void broadcast(String action, ChatMessage msg) {
        // Sends a global broadcast with the package-prefixed action, then idles so the receiver,
        // and any local broadcasts it sends, have run before the assertions.
        app.sendBroadcast(new Intent(IntentActions.withPackagePrefix(app, action)).putExtra("IMChatMessageDetailV2", msg));
        HostRun.idle();
    }

    @Test
    public void aCircleMessageLightsTheCircleRedPoint() {
        listenForRedPoints();
        ChatMessage msg = new ChatMessage();
        msg.type = 1;
        msg.setContent("Hello colleague");
        broadcast(".chat.initiator.action.IM_NEWS_RECIVE_CIRCLE", msg);
        // A circle message sends exactly one red-point broadcast, the circle one.
        assertEquals(1, redPoints.size());
        assertEquals("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE", redPoints.get(0));
    }

    /**
     * Inserts consultation 45 only when the SDK owner has no session "45", so calling it again in
     * the same process adds no second row.
     */
    private static void storeConsultation() throws Exception {
        ImConsultation c = new ImConsultation();
        c.id = 45;
        c.sessionID = "45";
        c.userId = 9;
        c.doctorId = 7;
        c.nickName = "Zhou Jiu";
        c.doctorSubAccountName = "voip7";
        c.groupType = 104;
        if (ImSqlManager.getInstance().getConsultationBySession(com.jalroza.consultantionsdk.util.AppConfig.ownerId, "45") == null) {
            ImSqlManager.getInstance().insertConsultationInfo(c);
        }
    }

    /**
     * Expects exactly one notification, titled with the stored consultation's nickName and showing
     * the given text.
     */
    private void assertNotified(String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Zhou Jiu", shadowOf(n).getContentTitle().toString());
        assertEquals(text, shadowOf(n).getContentText().toString());
    }

    @Test
    public void aClinicGroupMessageIsNotified() throws Exception {
        listenForRedPoints();
        storeConsultation();
        ChatMessage msg = new ChatMessage();
        msg.type = 1;
        msg.groupType = 104;
        // The consultation id 45 and group type 104 match the stored consultation.
        msg.consultantionId = 45;
        msg.setContent("Thank you, doctor");
        broadcast(".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE", msg);

        // The check uses contains, because a group message may send other red-point broadcasts as
        // well.
        assertTrue(redPoints.contains("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT"));
        assertNotified("Thank you, doctor");
    }

    /** A clinic group's picture that cannot be fetched reaches the receiver from the IM SDK itself. */
    @Test
    public void aClinicGroupPictureThatCannotBeFetchedIsNotifiedFromTheImSdk() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
        try {
            Device device = ImSessionTest.logIn(app);
            ImSessionTest.withoutNewsNotifier(app); // the chat notifier, ChatNotifyTest's part
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            StoragePaths.initDirectories(app);
            listenForRedPoints();
            storeConsultation();
            // The attachment points at a file that is never written, so its picture cannot be
            // fetched. The message still reaches the receiver and is notified with a placeholder
            // text.
            device.deliver(ImSessionTest.attachment("m5", "p9", "g45", new File(app.getCacheDir(), "gone.jpg"), "jpg", "45"));
            // waitUntil is used rather than idle, because delivery goes through the IM session.
            HostRun.waitUntil(() -> redPoints.contains("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT"));
            assertNotified("[新消息]");
        } finally {
            // Calling forgetProcess in finally drops the process-wide IM state even when an
            // assertion fails.
            HostRun.forgetProcess();
        }
    }
}
