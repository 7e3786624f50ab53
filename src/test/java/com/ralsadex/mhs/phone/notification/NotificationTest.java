/*
 * Posts a notification built from a NotificationSpec subclass through NotificationMgr and follows
 * it through its life. The posted title comes from the spec, and the handle reports it as fired.
 * Sending its content intent calls onTap once and clears the fired state, and dismissing it calls
 * onDismiss once. The main looper is idled after each action so that work queued on it runs before
 * the counts are read.
 */
package com.ralsadex.mhs.phone.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A posted reminder notification reports its tap and its dismissal to its spec. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns fixed title and text and counts each callback, so the test can require exactly one
     * tap and one dismissal.
     */
    static class Reminder extends NotificationSpec {
        int taps, dismissals;

        @Override
        public String getTitle(Context context, ArrayList<? extends Parcelable> extras) {
            return "Reminder";
        }

        @Override
        public String getText(Context context, ArrayList<? extends Parcelable> extras) {
            return "Time for the visit";
        }

        @Override
        public void onDismiss(Context context, ArrayList<? extends Parcelable> extras) {
            dismissals++;
        }

        @Override
        public void onTap(Context applicationContext, ArrayList<? extends Parcelable> extras) {
            taps++;
        }
    }

    @Test
    public void aTapAndADismissReachTheSpec() throws Exception {
        Reminder spec = new Reminder();
        NotificationMgr.NotificationHandle handle = NotificationMgr.getInstance(app).add(spec);
        // Posts with no extra data; the handle's id is the key under which the notification
        // manager's shadow stores it.
        handle.remindWithData(app, null);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(handle.id);
        assertEquals("Reminder", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(handle.isFired(app));

        // Sending the content intent acts as a tap on the posted notification.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, spec.taps);
        assertFalse(handle.isFired(app));

        // The dismissal goes through the handle rather than the notification itself, and it too
        // reaches the spec only after the looper idles.
        handle.dismiss(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, spec.dismissals);
        handle.cancel(app);
    }
}
