/*
 * Builds the home MainFragment through HostRun and checks the UserBannerFragment it holds at
 * vProBanner. With a logged-in user and a myinfo reply of status 2 the banner shows the doctor
 * card, whose score row opens the evaluations list and whose add-patient row opens the QR page.
 * Logged out it shows the no-info layout with a verify button that opens the verification form
 * with TYPE 0. The QR test also checks that each card element can be reached, that each card
 * stacks from caption to number, and that the page's title button adds ShareFragment; tearDown
 * clears process state and the stub.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.MainFragment;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.ui.CommentListFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.ui.ShareFragment;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The doctor banner of the home tab. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserBannerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; routes are put per test and cleared in tearDown.
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        // Drops what this process kept, such as the login, before the next test binds its own.
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    private static UserBannerFragment bannerOfHome() {
        // The banner is found by its container id in the home fragment's manager, not created
        // directly.
        MainFragment home = HostRun.hosted(HostRun.host(MainFragment.class, null));
        return (UserBannerFragment) home.getFragmentManager().findFragmentById(R.id.vProBanner);
    }

    @Test
    public void aVerifiedDoctorSeesTheCardAndTheScoreOpensTheEvaluations() {
        HostRun.bindUserService(true);
        // Status 2 with doctorInfo is the verified case; name, hospital and score below are taken
        // from here.
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"name\":\"Dr Li\",\"hospital\":\"First Hospital\","
                + "\"fansNumber\":3,\"consultNumber\":9,\"totalScore\":4.5}}");
        UserBannerFragment banner = bannerOfHome();
        View view = banner.getView();
        // myinfo loads asynchronously, so the name appearing marks the card as filled.
        HostRun.waitFor(() -> "Dr Li".contentEquals(((TextView) view.findViewById(R.id.vName)).getText()));

        assertEquals("Dr Li", ((TextView) view.findViewById(R.id.vName)).getText().toString());
        assertEquals("First Hospital", ((TextView) view.findViewById(R.id.vHospital)).getText().toString());
        // The score 4.5 is shown as written, with one decimal.
        assertEquals("4.5", ((TextView) view.findViewById(R.id.vScore)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.vPInfo).getVisibility());
        // a certified doctor sees the card, not the verify button or the no-info text
        assertTrue(view.findViewById(R.id.vScore).isShown());
        // isShown, not only visibility, since a hidden parent also hides these views.
        assertFalse(view.findViewById(R.id.vVerifyBtn).isShown());
        assertFalse(view.findViewById(R.id.vNoInfoLayout).isShown());

        // The score row starts the evaluations list in a new activity.
        view.findViewById(R.id.vScoreLayout).performClick();
        Intent next = shadowOf(banner.getActivity()).getNextStartedActivity();
        assertEquals(CommentListFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
    }

    @Test
    public void loggedOutTheBannerOffersVerification() {
        // False leaves no user, so no myinfo request is needed.
        HostRun.bindUserService(false);
        UserBannerFragment banner = bannerOfHome();
        View view = banner.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.vNoInfoLayout).getVisibility());
        assertTrue(view.findViewById(R.id.vVerifyBtn).isShown());
        assertFalse(view.findViewById(R.id.vName).isShown());
        assertFalse(view.findViewById(R.id.vScore).isShown());

        view.findViewById(R.id.vVerifyBtn).performClick();
        Intent next = shadowOf(banner.getActivity()).getNextStartedActivity();
        assertEquals(UserVerifyProFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        // -1 as default makes a missing TYPE extra fail the check.
        assertEquals(0, next.getIntExtra("TYPE", -1));
    }

    @Test
    public void aCertifiedDoctorsAddPatientOpensTheQrPageWhoseShareOpensTheSharePanel() {
        HostRun.bindUserService(true);
        // Only id, name and title are given, with no photo URL, so the QR page has no picture to
        // show.
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"id\":7,\"name\":\"Dr Li\",\"jobTitle\":\"Chief\"}}");
        UserBannerFragment banner = bannerOfHome();
        View view = banner.getView();
        HostRun.waitFor(() -> "Dr Li".contentEquals(((TextView) view.findViewById(R.id.vName)).getText()));

        view.findViewById(R.id.vAddPatient).performClick();
        Intent next = shadowOf(banner.getActivity()).getNextStartedActivity();
        assertEquals(QrCodeFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        // Builds the started intent into a real activity so its views can be checked.
        Activity qr = HostRun.open(next);
        // the page scrolls: both codes, the avatars and the numbers keep their height
        for (int id : new int[] {R.id.imageView, R.id.imageView12, R.id.imageView2, R.id.imageView22, R.id.vFortuneNo, R.id.vFortuneNo2}) {
            // Each listed view has to be reachable on the scrolling page.
            assertTrue(HostRun.reachable(qr.findViewById(id)));
        }
        // no picture of the doctor is cached yet: both cards show the default avatar
        for (int id : new int[] {R.id.imageView2, R.id.imageView22}) {
            // The drawable is checked by the resource it was created from.
            assertEquals(R.drawable.ic_default_user, shadowOf(((ImageView) qr.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        // each card reads down from its caption: the code, then the doctor's name, hospital and number
        assertEquals("将以下二维码分享给【幸福医生】用户端", ((TextView) qr.findViewById(R.id.textView1)).getText().toString());
        assertEquals("将以下二维码分享给【微信及其他】用户端", ((TextView) qr.findViewById(R.id.textView11)).getText().toString());
        // Both cards' views in reading order; the pair from vFortuneNo to textView11 also makes
        // the second card start below the first.
        int[] card = {R.id.textView1, R.id.imageView, R.id.textView2, R.id.textView3, R.id.vFortuneNo,
                R.id.textView11, R.id.imageView12, R.id.textView12, R.id.textView13, R.id.vFortuneNo2};
        for (int i = 1; i < card.length; i++) {
            View above = qr.findViewById(card[i - 1]);
            // Each view's bottom, its top plus height, must not pass the next view's top; e.g. a
            // caption at top 0 and height 40 needs the code at top 40 or lower.
            assertTrue(i + ": " + HostRun.top(above), HostRun.top(above) + above.getHeight() <= HostRun.top(qr.findViewById(card[i])));
        }
        qr.findViewById(R.id.vRightLayout).performClick();
        // Lets the share fragment's transaction run before it is looked up.
        HostRun.idle();

        // The share panel is expected in the vContenBody1 container.
        assertTrue(qr.getFragmentManager().findFragmentById(R.id.vContenBody1) instanceof ShareFragment);
        assertTrue(qr.findViewById(R.id.share_gridview).isShown());
    }
}
