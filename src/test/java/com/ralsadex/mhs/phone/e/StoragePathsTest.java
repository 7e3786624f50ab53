/*
 * Shows that StoragePaths.getConsultDir reads the external storage state on each call. While
 * storage is mounted it returns a path containing the app's folder. Once the state turns to
 * removed it returns null and sends exactly one broadcast with the no-card action.
 */
package com.ralsadex.mhs.phone.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** With the card gone, a directory asked for is null and the app is told there is no card. */
@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {

    @Test
    public void withoutACardTheDirectoryIsNullAndTheWarningIsSent() {
        Application app = RuntimeEnvironment.getApplication(); // its start set the app's directories
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(StoragePaths.getConsultDir().contains("/FortuneDr/"));
        // Counting broadcasts before the removal lets the test require exactly one new intent,
        // whatever the app's start or the first call already sent.
        int before = shadowOf(app).getBroadcastIntents().size();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(StoragePaths.getConsultDir());
        // The new broadcast sits at index before, the first slot after those already counted.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(before + 1, sent.size());
        assertEquals("com.ralsadex.mhs.phone.ACTION_BROADCAST_NO_SDCARD", sent.get(before).getAction());
    }
}
