/*
 * Covers three referral flows against the stub backend on a phone-sized screen. In the form, the
 * patient row starts the picker for a result, and the picked patient's name is handed back to the
 * form manually. The home's right title button opens a web page at the explanation URL. Sending a
 * referral writes three messages into the local chat store for the doctor's voip id, and that
 * conversation is then opened from the circle tab and must show the text.
 */
package com.ralsadex.fortunedrpro.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.phone.chat.doctor.ui.CircleChatTest;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The referral form's patient row opens the patient picker; the picked patient comes back to the form.
 * The referral home's right title button opens the referral explanation page.
 * A sent referral is written into the chat with that doctor, which the circle tab lists and opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReferralPatientTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void thePickedPatientComesBackToTheReferralForm() throws Exception {
        // One patient only, so the picker's single row is the one tapped below.
        BackendStub.put("POST", "/1/patient/group_list/all", 200,
                "{\"updateTime\":\"0\",\"data\":[{\"patientId\":41,\"name\":\"王芳\",\"sex\":1,\"age\":30}]}");
        CircleDoctor doctor = new CircleDoctor();
        doctor.name = "王医生";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralNavigator.openReferralSend(caller, doctor);
        Activity form = HostRun.follow(caller);
        // one title bar (the page's header), a hint for the text, and the picture grid's add cell fits in it
        assertNull(form.findViewById(R.id.title_bar));
        assertEquals("转诊说明", ((EditText) form.findViewById(R.id.topicEditText)).getHint().toString());
        GridView grid = (GridView) form.findViewById(R.id.select_image_gridview);
        // The grid starts with just the add cell, and its bottom must lie within the grid's
        // height.
        assertTrue(grid.getChildCount() == 1 && grid.getChildAt(0).getBottom() <= grid.getHeight());
        form.findViewById(R.id.ptRelayout).performClick();
        // The picker is started for a result, so the intent is taken from the for-result record
        // and opened by hand.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        final Activity picker = HostRun.open(pick);
        final ListView rows = (ListView) picker.findViewById(R.id.country_lvcountry);
        HostRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The picker asks for all patients with serviceType 0.
        assertEquals("0", HostRun.request("/1/patient/group_list/all").params().get("serviceType"));

        rows.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not route the picker's result back on its own, so the test passes the
        // picker's result code and intent to the form.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王芳", ((TextView) form.findViewById(R.id.ptName)).getText().toString());
    }

    @Test
    public void theRightTitleButtonOpensTheReferralHelp() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralNavigator.openReferredDoctor(caller);
        Activity home = HostRun.follow(caller);
        home.findViewById(R.id.vRightLayout).performClick();
        // The help page is started from the home activity, so the test follows that second launch.
        Activity help = HostRun.follow(home);
        WebView page = (WebView) help.findViewById(R.id.webView1);
        assertEquals("http://api.clinic.example:80/1/doctor/referral/explain", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aSentReferralIsWrittenIntoTheChatWithThatDoctor() throws Exception {
        // Binds the user service with true so the chat store and circle tab are usable for this
        // test.
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/1/doctor/referral/request", 200, "[]");
        CircleDoctor doctor = new CircleDoctor();
        doctor.name = "王医生";
        doctor.userId = "8";
        doctor.voipId = "voip8";
        doctor.speciality = "心内科";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralNavigator.openReferralSend(caller, doctor);
        Activity form = HostRun.follow(caller);
        ((EditText) form.findViewById(R.id.topicEditText)).setText("请会诊");
        form.findViewById(R.id.vRightLayout).performClick();
        // Three rows are expected: the speciality, the referral text, and a row of type 106.
        HostRun.waitUntil(() -> ImDao.getInstance().getMessages("voip8").size() == 3);

        List<ChatMessage> rows = ImDao.getInstance().getMessages("voip8");
        assertEquals("8", HostRun.request("/1/doctor/referral/request").params().get("doctorUserId"));
        // Row order is fixed: speciality first, then the typed text, then the typed row.
        assertEquals("心内科", rows.get(0).getMsgContent());
        assertEquals("请会诊", rows.get(1).getMsgContent());
        assertEquals(106, rows.get(2).getMsgType());

        // the circle tab lists the conversation with that doctor, and its row opens the chat
        Activity chat = CircleChatTest.openFromCircleTab("王医生");
        // The circle tab lists the conversation under the doctor's name, and the opened chat must
        // show the referral text.
        HostRun.waitUntil(() -> CircleChatTest.screen(chat.findViewById(com.ralsadex.mhs.phone.chat.R.id.list)).contains("请会诊"));
    }
}
