package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.MainFragment;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.ui.CommentListFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** J-HOME-2: the doctor banner of the home tab. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserBannerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    private static UserBannerFragment bannerOfHome() {
        MainFragment home = HostRun.hosted(HostRun.host(MainFragment.class, null));
        return (UserBannerFragment) home.getFragmentManager().findFragmentById(R.id.vProBanner);
    }

    @Test
    public void aVerifiedDoctorSeesTheCardAndTheScoreOpensTheEvaluations() {
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"name\":\"Dr Li\",\"hospital\":\"First Hospital\","
                + "\"fansNumber\":3,\"consultNumber\":9,\"totalScore\":4.5}}");
        UserBannerFragment banner = bannerOfHome();
        View view = banner.getView();
        HostRun.waitFor(() -> "Dr Li".contentEquals(((TextView) view.findViewById(R.id.vName)).getText()));

        assertEquals("Dr Li", ((TextView) view.findViewById(R.id.vName)).getText().toString());
        assertEquals("First Hospital", ((TextView) view.findViewById(R.id.vHospital)).getText().toString());
        assertEquals("4.5", ((TextView) view.findViewById(R.id.vScore)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.vPInfo).getVisibility());

        view.findViewById(R.id.vScoreLayout).performClick();
        Intent next = shadowOf(banner.getActivity()).getNextStartedActivity();
        assertEquals(CommentListFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
    }

    @Test
    public void loggedOutTheBannerOffersVerification() {
        HostRun.bindUserService(false);
        UserBannerFragment banner = bannerOfHome();
        View view = banner.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.vNoInfoLayout).getVisibility());

        view.findViewById(R.id.vVerifyBtn).performClick();
        Intent next = shadowOf(banner.getActivity()).getNextStartedActivity();
        assertEquals(UserVerifyProFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(0, next.getIntExtra("TYPE", -1));
    }
}
