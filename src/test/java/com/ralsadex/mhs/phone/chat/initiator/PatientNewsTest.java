/*
 * Tests ChatModuleBaseNewsRecv, the receiver for IM news. doctorsReply stores a consultation with
 * a doctor name in ImSqlManager and builds a reply message for it, which the tests deliver under
 * the package-prefixed news action. A delivered reply must produce one notification titled with
 * the stored doctor name, and the clear action carrying the consultation id must remove it. After
 * ChatModuleInitHelper.init, the same broadcast sent from another package's context is expected to
 * leave no notification, while the app's own broadcast does produce one. A group message is
 * expected to take its title from the stored group record and raise its unread count without a
 * consultation-detail request.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.IntentActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A doctor's reply to the user is notified with the doctor's name, and the notice goes
 * when the consultation's chat opens. The news that another app sends is not notified.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientNewsTest {

    /** Dr Li's reply in the user's consultation of that id. */
    private static ChatMessage doctorsReply(long consultationId) throws Exception {
        // The consultation is inserted only when absent, so a second call for the same id keeps
        // the first row. The notification title comes from this stored doctorName.
        ImConsultation c = new ImConsultation();
        c.id = consultationId;
        c.doctorName = "Dr Li";
        if (ImSqlManager.getInstance().getConsultationById(consultationId) == null) {
            ImSqlManager.getInstance().insertConsultation(c);
        }
        ChatMessage reply = new ChatMessage();
        reply.type = 1;
        reply.consultantionId = consultationId;
        reply.setContent("Drink more water");
        return reply;
    }

    /**
     * Another installed app, to send broadcasts from. It has a data directory, as the host hands a
     * receiver the sender's context.
     */
    private static Context anotherApp(Application app) throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.dataDir = app.getCacheDir().getPath();
        // installPackage registers the package with the shadow package manager, so
        // createPackageContext can find it by name and return a context for a package other than
        // the app's own.
        shadowOf(app.getPackageManager()).installPackage(other);
        return app.createPackageContext(other.packageName, 0);
    }

    @Test
    public void aReplyIsNotifiedAndClearedWhenItsChatOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessage reply = doctorsReply(47);

        // onReceive is called directly on a new instance, so no broadcast delivery or registration
        // takes part in this test.
        ChatModuleBaseNewsRecv receiver = new ChatModuleBaseNewsRecv();
        receiver.onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE"))
                .putExtra("IMChatMessageDetail", reply));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test polls until exactly one exists
        // before reading its title.
        HostRun.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Dr Li", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

        // The clear intent carries the consultation id as a long under "id". It must match the id
        // the reply was notified under, 47 here.
        receiver.onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"))
                .putExtra("id", 47L));
        HostRun.idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void anotherAppsNewsIsNotNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessage reply = doctorsReply(48);
        // init is expected to register the receiver with the app, so the ordered broadcasts below
        // can reach it.
        new ChatModuleInitHelper().init(app);
        Intent news = new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE"))
                .putExtra("IMChatMessageDetail", reply);

        // Sent from the other package's context, this intent must leave no notification once the
        // queue has been idled.
        anotherApp(app).sendOrderedBroadcast(news, null);
        HostRun.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // The app's own broadcast of the identical intent is notified, so the difference above
        // comes only from the sender.
        app.sendOrderedBroadcast(news, null);
        HostRun.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void aGroupsNewsIsNotifiedFromTheStoredGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend is started so that requested() can report whether the consultation-detail
        // endpoint was called.
        HostRun.startBackend();
        // the user's discussion group, stored with its group id
        ImConsultation group = new ImConsultation();
        group.id = 49;
        group.sessionID = "49";
        group.groupType = 104;
        group.groupID = "g49";
        group.doctorName = "Dr Li";
        ImSqlManager.getInstance().insertConsultationInfo(group);
        ChatMessage news = doctorsReply(49);
        // The message carries the stored group's groupType, so the receiver is expected to treat
        // it as that group's news.
        news.groupType = 104;

        new ChatModuleBaseNewsRecv().onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE"))
                .putExtra("IMChatMessageDetail", news));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HostRun.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("Dr Li", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
        // The title came from the local group record, and no detail request was sent.
        assertFalse(HostRun.requested("/1/consult/detail"));
        // After this single message, the stored group's unread count is expected to be 1.
        assertEquals(1, ImSqlManager.getInstance().getConsultationInfoById(49).unReadNum);
    }
}
