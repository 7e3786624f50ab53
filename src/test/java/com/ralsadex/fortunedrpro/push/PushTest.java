/*
 * Covers push handling: starting work records a channel id, and a pass-through message for
 * everyone is stored under its push id and record id. A message for another user is dropped. A
 * tapped notification opens either its link or the archive named in its ext JSON. The pull alarm
 * defaults to half an hour ahead. Most tests idle the main looper after handing in a push, because
 * delivery posts work there. Only the archive test starts the backend, and it tears the backend
 * down itself.
 */
package com.ralsadex.fortunedrpro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.db.cache.PushMessageDb;
import com.ralsadex.mhs.phone.http.bean.push.PushMessage;
import com.ralsadex.mhs.phone.ui.OnlineWebViewerBlue;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startWorkBindsTheReceiverAndReportsTheChannel() {
        PushManager.startWork(app, 0, "key");
        shadowOf(Looper.getMainLooper()).idle();
        // The expected channel id is "c" followed by the absolute hash code of the package name,
        // so it stays stable for a given package.
        assertEquals("c" + Math.abs(app.getPackageName().hashCode()), PushUtils.getString(app, "channelId"));
    }

    /** The push service hands in a pass-through push for everyone of an archived record 9. */
    private void deliverArchivePush(int id) {
        PushMessage msg = new PushMessage();
        msg.title = "t";
        msg.description = "d";
        msg.custom_content = new PushMessage.CustomContent();
        msg.custom_content.id = id;
        msg.custom_content.uid = 0;
        msg.custom_content.msgType = "app_data";
        msg.custom_content.type = PushMessageDb.MESSAGE_TYPE_7;
        msg.custom_content.ext = "{\"recordId\":9}";
        // The message goes in as the same JSON the push service would hand over, then the looper
        // is idled so the posted work is stored and notified before the caller asserts.
        PushManager.deliverMessage(app, new Gson().toJson(msg), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPassThroughMessageForEveryoneIsStoredByItsId() {
        deliverArchivePush(41);

        PushMessageDb db = new PushMessageDb(app);
        assertTrue(db.hasOriData(41));
        // The message is found by 9, the recordId inside ext, while the presence check above uses
        // the push id 41.
        assertNotNull(db.findMessageByMid(9));
        db.close();
    }

    @Test
    public void aMessageForAnotherUserIsDropped() {
        PushMessage msg = new PushMessage();
        msg.custom_content = new PushMessage.CustomContent();
        msg.custom_content.id = 42;
        msg.custom_content.uid = 12345;
        msg.custom_content.msgType = "app_data";
        // Dispatched straight to the bus, skipping PushManager. uid 12345 names a user other than
        // the current one, so nothing may be stored under id 42.
        PushMessageBus.dispatchMessage(app, msg, new Gson().toJson(msg), true);
        PushMessageDb db = new PushMessageDb(app);
        assertTrue(!db.hasOriData(42));
        db.close();
    }

    @Test
    public void aTappedNotificationWithALinkOpensItInTheWebViewer() {
        PushMessage.CustomContent content = new PushMessage.CustomContent();
        content.msgType = "notification";
        content.url = "http://news.example/page";
        PushMessageBus.openNotification(app, "title", "text", content);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlineWebViewerBlue.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/page", web.getStringExtra(OnlineWebViewerBlue.EXTRA_URL));
    }

    /** The notification of an archive push, tapped, opens the archive it names. */
    @Test
    public void aTappedArchivePushOpensTheArchive() throws Exception {
        // The archive page fetches record details, so this test starts the stub backend itself and
        // clears it at the end, since the class has no teardown.
        HostRun.startBackend();
        BackendStub.put("POST", "/1/consult/medical_record/info", 200, "{\"consultContent\":\"Headache for three days\"}");
        deliverArchivePush(43);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The archive push leaves the only notification posted, and sending its content intent
        // simulates the tap.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent archive = shadowOf(app).getNextStartedActivity();
        assertNotNull(archive);
        // 9 is the recordId from the push's ext JSON, passed on as the archive id.
        assertEquals(9L, archive.getLongExtra("emrarchive_id", 0));
        Activity page = HostRun.open(archive);
        HostRun.waitUntil(() -> "Headache for three days".contentEquals(((TextView) page.findViewById(R.id.vEMRArcSummary)).getText()));
        assertEquals("存档详情", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void thePullAlarmIsSetHalfAnHourAheadWhenNoTimeWasSaved() {
        // Clearing push_spf removes any saved time, so the default delay applies.
        app.getSharedPreferences("push_spf", Context.MODE_PRIVATE).edit().clear().commit();
        long before = System.currentTimeMillis();
        PushMessageBus.startPullAlarm(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        long delay = next.triggerAtTime - before;
        // Half an hour is 1,800,000 ms; the window 1,799,000 to 1,805,000 allows for clock
        // rounding and for the time spent between reading the clock and scheduling.
        assertTrue("delay " + delay, delay >= 30 * 60 * 1000L - 1000 && delay <= 30 * 60 * 1000L + 5000);
    }
}
