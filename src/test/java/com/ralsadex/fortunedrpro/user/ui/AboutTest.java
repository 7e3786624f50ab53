/*
 * Hosts the about fragment in the wrapper activity with a bound user service, checks the version
 * text, then clicks three entries in turn and reads the intent each one starts. Feedback and
 * licence open through the wrapper, with their fragment class under ParamKeys.CLASS_KEY. The guide
 * goes straight to GuideActivity with the FINISH flag set. The backend stub starts once per class,
 * and each test ends by forgetting the process state and clearing the stub, so no binding or
 * canned reply leaks into the next test.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.user.ui.feedback.FeedbackFragment;
import com.ralsadex.fortunedrpro.welcome.ui.GuideActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about page shows the version and opens feedback, the licence and the guide. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theMenuOpensItsPages() {
        HostRun.bindUserService(true);
        // No extras are passed, so the page is built from the bound user service alone.
        WrapperActivity about = HostRun.host(AboutFragment.class, null);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.vVersion)).getText().toString());

        about.findViewById(R.id.vMenu1).performClick();
        // getNextStartedActivity takes the intent off the queue, so each click is checked before
        // the next one and each assertion sees only its own click's intent.
        assertEquals(FeedbackFragment.class, shadowOf(about).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
        about.findViewById(R.id.vMenu3).performClick();
        assertEquals(LicenseFragment.class, shadowOf(about).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
        about.findViewById(R.id.vGuide).performClick();
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The false default makes this fail if the guide is started without the flag.
        assertTrue(guide.getBooleanExtra("FINISH", false));
    }
}
