/*
 * Tests ADImageSwitcherViewer, the banner that loads the advertisements for a tag, shows them and
 * opens the link of a tapped one. One test writes a fresh cache for the tag into
 * SharedPreferences, and the banner shows it. The other test has the stub backend serve an ad that
 * needs login, then follows the login prompt. Both tests bind the user service first, because the
 * tap reads it.
 */
package com.ralsadex.mhs.phone.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.OnlineWebViewerBlue;
import com.ralsadex.mhs.phone.utilities.R;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Advertisement ad = new Advertisement();

    /** The banner from a config cached a moment ago, so no new banner is asked for. */
    private ADImageSwitcherViewer cachedBanner() {
        HostRun.bindUserService(false); // bound at app start, read by the tap
        AdvertisementConfig config = new AdvertisementConfig();
        ad.title = "Prize";
        ad.linkUrl = "http://api.health-forum.example/prize";
        ad.resId = R.drawable.share_icon_app;
        config.advertisements.add(ad);
        // The preference file is named after the banner tag, and update_time set to now marks the
        // cached config as just written. commit writes synchronously, so the banner built next can
        // already read it.
        activity.getSharedPreferences("doctor_group", Context.MODE_PRIVATE).edit()
                .putLong("update_time", System.currentTimeMillis())
                .putString("update_data", config.toString()).commit();

        ADImageSwitcherViewer banner = new ADImageSwitcherViewer(activity, null);
        // The tag is set before auto play starts and matches the preference file the cache was
        // written to.
        banner.setBannerTag("doctor_group");
        banner.startAutoPlay();
        return banner;
    }

    @Test
    public void theCachedBannerShowsAndATapOpensItsLink() {
        ADImageSwitcherViewer banner = cachedBanner();
        // adData holds the single cached advertisement.
        assertEquals(1, banner.adData.advertisements.size());

        banner.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineWebViewerBlue.class.getName(), started.getComponent().getClassName());
        // The URL is checked with startsWith, since the viewer's URL extra may carry more after
        // the ad's link.
        assertTrue(started.getStringExtra(OnlineWebViewer.EXTRA_URL).startsWith(ad.linkUrl));
    }

    /** A banner fetched from the server that is open to logged-in users only asks for the login first. */
    @Test
    public void aLinkThatNeedsLoginAsksForItFirst() throws Exception {
        HostRun.startBackend();
        // necessaryLogin set to 1 marks the served ad as open to logged-in users only.
        BackendStub.put("POST", "/1/promotion/advertisement", 200,
                "{\"advertisements\":[{\"title\":\"Prize\",\"linkUrl\":\"http://api.health-forum.example/prize\",\"necessaryLogin\":1}]}");
        HostRun.bindUserService(false);
        ADImageSwitcherViewer banner = new ADImageSwitcherViewer(activity, null);
        banner.setBannerTag("doctor_group");
        banner.startAutoPlay();
        // The fetch completes off the test thread, so the test waits until the data is set and a
        // child view exists before tapping.
        HostRun.waitFor(() -> banner.adData != null && banner.getChildCount() > 0);

        banner.getChildAt(0).performClick();
        // The tap starts nothing; the dialog's positive button then leads to the package's user
        // LOGIN action.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostRun.idle();
        assertEquals(activity.getPackageName() + ".action.user.LOGIN", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
