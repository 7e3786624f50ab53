/*
 * Robolectric tests of UpdateHelper.checkUpdate and UpdateDialogListener that read the toasts
 * shown and the values written to SharedPreferences.
 */
package com.ralsadex.mhs.phone.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ralsadex.mhs.phone.umupdate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** About > check for a new version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears toasts left by an earlier test, so the null check below sees only this test's
        // check.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so the forced-upgrade flag set below is
        // removed before the next test.
        System.clearProperty("umeng.config.foredupgrade");
    }

    @Test
    public void aCheckWithoutAnUpdateSaysTheVersionIsCurrent() {
        UpdateHelper.checkUpdate(app, true, true);
        // There is no toast yet because the answer is posted to the main looper, not shown during
        // the call.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Runs what was posted to the main looper, including that toast.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.umeng_common_is_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCheckWithinTwelveHoursIsNotSent() {
        UpdateHelper.checkUpdate(app, false, true);
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("update", Context.MODE_PRIVATE).getLong("last_time", 0) > 0);
        // Cleared so the assertion below can only see the second check's toast.
        ShadowToast.reset();

        UpdateHelper.checkUpdate(app, false, true);
        // The skipped check answers at once, before anything posted to the main thread runs.
        assertEquals(app.getString(R.string.umeng_common_is_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateButtonMarksTheVersionAndAForcedUpgradeIsKept() {
        System.setProperty("umeng.config.foredupgrade", "1");
        new UpdateDialogListener(app).onClick(5);
        assertTrue(UpdateHelper.hasNotifiedVersion(app));
        assertTrue(app.getSharedPreferences("app_update", Context.MODE_PRIVATE)
                .getBoolean("foredupgrade" + UpdateHelper.getVersionCode(app), false));
    }
}
