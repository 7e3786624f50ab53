/*
 * Opens two screens through ChatNavigator, each with a DoctorInfo built by brief(): the summary
 * after a video call and the missed-call notice. The summary must show the doctor name and the
 * call length. Its rate button must start the appraise fragment with the consultation and doctor
 * user ids from the brief, and finish the summary. The notice shows the caller and finishes on its
 * dismiss button. With no brief at all, it finishes at once.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The summary after a video call shows the doctor and the call's length and leads to the
 * rating of its consultation. The missed-call notice shows the caller and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFinishTest {

    private static DoctorInfo brief() {
        DoctorInfo brief = new DoctorInfo();
        brief.consultId = 42;
        brief.doctorUserId = 7;
        brief.doctorName = "Dr Li";
        return brief;
    }

    @Test
    public void theSummaryShowsTheCallAndOpensTheRating() {
        Activity call = Robolectric.buildActivity(Activity.class).setup().get();
        // 125 is the call length in seconds. 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, shown
        // as "2:05" with the seconds padded to two digits.
        ChatNavigator.openVideoCallFinish(call, brief(), 125);
        Activity host = HostRun.follow(call);
        assertEquals("Dr Li", ((TextView) host.findViewById(R.id.vDocName)).getText().toString());
        assertEquals("2:05", ((TextView) host.findViewById(R.id.vChatTime)).getText().toString());

        host.findViewById(R.id.vAppraise).performClick();
        Intent rate = shadowOf(host).getNextStartedActivity();
        assertEquals(AppraiseFragment.class, rate.getSerializableExtra(ParamKeys.CLASS_KEY));
        // Both ids come from brief() and are read as longs: consultId 42 under the conversation
        // key, and doctorUserId 7 under the doctor key.
        assertEquals(42L, rate.getLongExtra(AppraiseFragment.CONVERSATION_ID_KEY, 0));
        assertEquals(7L, rate.getLongExtra(AppraiseFragment.DOCTOR_USER_ID_KEY, 0));
        // The summary is expected to finish as it hands off to the rating.
        assertTrue(host.isFinishing());
    }

    @Test
    public void theMissedCallNoticeShowsTheCallerAndCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is null, and the notice is still expected to open and show the doctor.
        ChatNavigator.openMissCallNotify(from, brief(), null);
        Activity notice = HostRun.follow(from);
        assertEquals("Dr Li", ((TextView) notice.findViewById(R.id.vDocName)).getText().toString());
        notice.findViewById(R.id.vIKnown).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aNoticeWithNoCallerCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null brief, the notice is expected to finish straight away without any tap.
        ChatNavigator.openMissCallNotify(from, null, null);
        assertTrue(HostRun.follow(from).isFinishing());
    }
}
