/*
 * Checks that the room web page is built from both the room id and the doctor id, and that its
 * post button starts the topic composer for that room with the room id in the intent.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's web home page, whose post button opens the topic composer for that room. */
@RunWith(RobolectricTestRunner.class)
public class RoomWebViewTest {

    @Test
    public void theRoomPageLoadsForRoomAndDoctorAndPostingOpensTheComposer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment roomHome = new Fragment();
        from.getFragmentManager().beginTransaction().add(roomHome, "room").commitNow();
        // Room 31 and doctor 7 become deptId=31 and userId=7 in the query string checked below.
        RoomLauncher.openRoomWebView(roomHome, 31L, 7L);
        Activity page = HostRun.follow(from);

        WebView web = (WebView) page.findViewById(R.id.vWebView);
        assertEquals("http://api.clinic.example:80/1/dept_status/index?deptId=31&userId=7", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.vSendBtn).performClick();
        // The composer is hosted in a generic activity, so the test identifies it by the class
        // extra rather than by the component name.
        Intent compose = shadowOf(page).getNextStartedActivity();
        assertEquals(SendTopicFragment.class, compose.getSerializableExtra(ParamKeys.CLASS_KEY));
        // The room id travels as a long extra under ROOMID; the default 0 would show up if it were
        // missing.
        assertEquals(31L, compose.getLongExtra("ROOMID", 0));
    }
}
