/*
 * Starts ChatVideoInChating the way an incoming call does: with the caller's IM account and a call
 * id as extras, and no consultation. It checks that the screen then looks up the doctor from the
 * backend. The lookup request pairs the caller account from the intent with the called account
 * from the current user's profile, so the user is set before the activity is built. The reply is
 * expected to fill consultBrief and the shown doctor name, and rejecting the call finishes the
 * screen. The current user is cleared after the test.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.bean.member.SubAccount;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * An incoming video call shows the calling doctor, looked up by the two IM accounts of
 * the call, and a rejected call closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingVideoCallTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void theCallerIsShownAndARejectedCallCloses() {
        BackendStub.reset();
        BackendStub.put("POST", "/1/consult/doctor/info/by_voip", 200,
                "{\"consultId\":42,\"doctorUserId\":7,\"doctorName\":\"Dr Li\"}");
        UserInfo user = new UserInfo("u8", 8L);
        // The profile's subAccountName is expected to be sent as the called party of the lookup.
        user.profile = new SubAccount();
        user.profile.subAccountName = "voip8";
        UserSession.setCurrentUser(user);

        // the IM SDK starts the screen by class name with the call's extras
        Intent call = new Intent(RuntimeEnvironment.getApplication(), ChatVideoInChating.class)
                .putExtra("com.ccp.phone.caller", "voip7")
                .putExtra("com.ccp.phone.callid", "call1");
        ChatVideoInChating screen = Robolectric.buildActivity(ChatVideoInChating.class, call).setup().get();
        // The lookup runs asynchronously, so the test waits until consultBrief is non-null before
        // checking the request and the view.
        HostRun.waitFor(() -> screen.consultBrief != null);

        Map<String, String> sent = HostRun.request("/1/consult/doctor/info/by_voip").params();
        assertEquals("voip7", sent.get("caller"));
        assertEquals("voip8", sent.get("called"));
        assertEquals("Dr Li", ((TextView) screen.findViewById(R.id.vDocName)).getText().toString());

        screen.findViewById(R.id.vReject).performClick();
        // Rejecting is expected to finish the activity at once, without awaiting any request.
        assertTrue(screen.isFinishing());
    }
}
