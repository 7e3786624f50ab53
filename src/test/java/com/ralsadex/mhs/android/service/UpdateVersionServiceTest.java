/*
 * Starts UpdateVersionService and reads its notification text through notificationId. The first
 * test calls UpdateHandler.handleMessage directly with what=1. It expects the success text, an
 * ACTION_VIEW install intent with the APK MIME type, and the service stopping itself. The second
 * test stubs a 404 download and waits for the failure text while the service keeps running.
 */
package com.ralsadex.mhs.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download the new APK with a progress notification, then install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up the notification by the service's id; String.valueOf turns missing text into "null"
     * instead of throwing.
     */
    private String text(UpdateVersionService service) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(service.notificationId);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void theDownloadShowsItsProgressThenInstallsAndStops() {
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class,
                new Intent(app, UpdateVersionService.class)).create().startCommand(0, 1).get();
        // Right after startCommand, the notification shows 0% progress.
        assertEquals("下载：0%", text(service));

        Message done = Message.obtain();
        done.what = 1;
        // The handler is called directly, so the test needs no download for the success path.
        new UpdateHandler(service).handleMessage(done);

        assertEquals("下载成功，点击安装", text(service));
        // The install intent is started through the application context, so it is read from the
        // application's shadow.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedDownloadIsShownAndTheServiceStays() throws Exception {
        HostRun.startBackend();
        BackendStub.put("GET", "/1/download/app/android/YOUR_APP_ID", 404, "");
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class,
                new Intent(app, UpdateVersionService.class)).create().startCommand(0, 1).get();
        // The failure arrives asynchronously, so the text is polled until it changes to 下载失败.
        HostRun.waitFor(() -> "下载失败".equals(text(service)));
        assertEquals("下载失败", text(service));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
