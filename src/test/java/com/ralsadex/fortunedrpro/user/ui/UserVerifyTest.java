/*
 * Hosts UserVerifyProFragment with TYPE 0 for a logged-in doctor whose myinfo reply, status 3,
 * carries the earlier certification and both photo URLs, after writing files for those photos into
 * the image cache. setUp waits until the phone field shows the loaded value. The first test
 * submits, checks the multipart request and the opened withdraw page, then has that page load the
 * bound card, take an amount and show the success text. The second blanks the hospital and expects
 * a toast with nothing sent; tearDown clears process state and the stub.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A doctor resubmits the certification with the photos already uploaded; the
 * withdraw page that the submit opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVerifyTest {

    /**
     * Used both in the myinfo reply and as cache file names, so the photos the form loads match
     * the cached files.
     */
    private static final String HEAD = "http://api.service.example/img/head.jpg";
    private static final String PROOF = "http://api.service.example/img/proof.jpg";
    /**
     * The hosted form, filled by setUp before each test.
     */
    private Activity form;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        // True binds the user service logged in.
        HostRun.bindUserService(true);
        // the photos of the first submission, as the image cache holds them
        cache(HEAD);
        // Both photos are cached before the form is hosted.
        cache(PROOF);
        // identifyInfo fills name, hospital, department, proof photo and job title 1; doctorInfo
        // fills phone, title and head photo.
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":3,\"identifyInfo\":{\"name\":\"Li Wei\",\"hospitalName\":\"First Hospital\","
                + "\"deptName\":\"Cardiology\",\"identificationSrc\":\"" + PROOF + "\",\"jobTitle\":1},"
                + "\"doctorInfo\":{\"phone\":\"010-1234\",\"jobTitle\":\"主治医师\",\"headPortrait\":\"" + HEAD + "\"}}");
        BackendStub.put("POST", "/1/doctor/identify", 200, "{}");
        // TYPE 0 is the same extra the banner's verify button sends.
        form = HostRun.host(UserVerifyProFragment.class, new Intent().putExtra("TYPE", 0));
        final EditText phone = (EditText) form.findViewById(R.id.vPhone);
        // myinfo loads asynchronously; the phone text appearing marks the form as filled.
        HostRun.waitFor(() -> "010-1234".contentEquals(phone.getText()));
    }

    private static void cache(String url) throws Exception {
        // Every '/' and ':' in the URL becomes '_' under ImageCache in the app root, e.g. "a:b/c"
        // becomes "a_b_c".
        File file = new File(StoragePaths.getAppRoot() + "/ImageCache/" + url.replace("/", "_").replace(":", "_"));
        // Creates the cache folder, which may not exist yet under the app root.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even if the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theFilledFormIsSentWithItsPhotosAndOpensTheWithdrawPage() {
        assertEquals("Li Wei", ((EditText) form.findViewById(R.id.vName)).getText().toString());
        // Submitting without picking photos relies on the cached files from setUp.
        form.findViewById(R.id.vSubmit).performClick();
        HostRun.waitFor(form::isFinishing);

        assertTrue(form.isFinishing());
        BackendStub.Request sent = HostRun.request("/1/doctor/identify");
        // The form goes out as multipart, with the photos as file parts.
        assertTrue(sent.headers.get("content-type").startsWith("multipart/form-data"));
        assertTrue(sent.body.contains("Li Wei"));
        // Both photo parts are present, though no photo was picked during this test.
        assertTrue(sent.body.contains("name=\"head_portrait\""));
        assertTrue(sent.body.contains("name=\"identification\""));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(WithdrawFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));

        // The withdraw page it opens sends an amount to the doctor's bound card
        BackendStub.put("POST", "/1/account/bank_card/info", 200, "{\"openBank\":\"ICBC\",\"bankCard\":\"6222020000001234\"}");
        // The bank card route is put just above; the update route is used by the withdraw submit.
        BackendStub.put("POST", "/1/doctor/update", 200, "{}");
        // Builds the started intent into a real activity.
        Activity page = HostRun.open(next);
        final TextView card = (TextView) page.findViewById(R.id.vWithdrawCard);
        // The card shows the bank and the card number joined by a single space.
        HostRun.waitUntil(() -> "ICBC 6222020000001234".contentEquals(card.getText()));
        ((EditText) page.findViewById(R.id.vWithdrawAmount)).setText("50");
        page.findViewById(R.id.vWithdrawSubmit).performClick();
        final TextView answer = (TextView) page.findViewById(R.id.vWithdrawResult);
        // The result text becomes visible once the submit's answer has come back.
        HostRun.waitUntil(() -> answer.getVisibility() == View.VISIBLE);

        assertEquals(page.getString(R.string.uc_withdraw_success), answer.getText().toString());
        assertEquals("6222020000001234", HostRun.request("/1/doctor/update").params().get("value"));
        // The update request carries the card number in value and the amount in key.
        assertEquals("50", HostRun.request("/1/doctor/update").params().get("key"));
    }

    @Test
    public void aMissingHospitalIsReportedAndNothingIsSent() {
        ((EditText) form.findViewById(R.id.vHospital)).setText("");
        // The empty hospital is checked before anything is sent.
        form.findViewById(R.id.vSubmit).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(form.getString(R.string.uc_verify_pro_hospital_error), ShadowToast.getTextOfLatestToast());
        // Nothing reached the identify route.
        assertFalse(HostRun.requested("/1/doctor/identify"));
    }
}
