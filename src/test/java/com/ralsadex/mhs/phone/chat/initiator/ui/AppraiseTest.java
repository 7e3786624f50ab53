/*
 * Submits a rating through the appraise screen opened by ChatNavigator.openAppraise, then checks
 * the form fields posted to the stubbed evaluate endpoint. A logged-in current user is set before
 * the screen opens. logOut clears that user after each test so it does not remain set for other
 * tests.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The user rates a finished consultation; the rating goes to the server for its doctor. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void theRatingIsSentForTheConsultationsDoctor() {
        BackendStub.reset();
        BackendStub.put("POST", "/1/consult/evaluate", 200, "{\"result\":1}");
        UserInfo user = new UserInfo("u8", 8L);
        user.isLogged = true;
        UserSession.setCurrentUser(user);
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        // Consultation 42 and doctor 7 are expected back as the consultId and doctorId parameters.
        ChatNavigator.openAppraise(finished, 42, 7, 5);
        Activity host = HostRun.follow(finished);

        ((EditText) host.findViewById(R.id.instructionEdit)).setText("Very clear");
        host.findViewById(R.id.appraiseSubmitBtn).performClick();
        // The success toast is expected after the server's reply, so the test waits for it before
        // reading the recorded request.
        HostRun.waitFor(() -> ShadowToast.showedToast("评价成功"));

        assertTrue(ShadowToast.showedToast("评价成功"));
        Map<String, String> sent = HostRun.request("/1/consult/evaluate").params();
        assertEquals("42", sent.get("consultId"));
        assertEquals("7", sent.get("doctorId"));
        // item4 is expected to hold "8", the same value as the logged-in user's id, and item7 the
        // text typed into the form.
        assertEquals("8", sent.get("item4"));
        assertEquals("Very clear", sent.get("item7"));
    }
}
