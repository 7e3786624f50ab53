package com.ralsadex.mhs.phone.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.OnlineWebViewerBlue;
import com.ralsadex.mhs.phone.utilities.R;

import com.ralsadex.fortunedrpro.user.ui.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void theCachedBannerShowsAndATapOpensItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginTest.bindUserService(activity.getApplication()); // bound at app start, read by the tap
        AdvertisementConfig config = new AdvertisementConfig();
        Advertisement ad = new Advertisement();
        ad.title = "Prize";
        ad.linkUrl = "http://api.health-forum.example/prize";
        ad.resId = R.drawable.share_icon_app;
        config.advertisements.add(ad);
        // Cached a moment ago, so no new banner is asked for.
        activity.getSharedPreferences("doctor_group", Context.MODE_PRIVATE).edit()
                .putLong("update_time", System.currentTimeMillis())
                .putString("update_data", config.toString()).commit();

        ADImageSwitcherViewer banner = new ADImageSwitcherViewer(activity, null);
        banner.setBannerTag("doctor_group");
        banner.startAutoPlay();
        assertEquals(1, banner.adData.advertisements.size());

        banner.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineWebViewerBlue.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(OnlineWebViewer.EXTRA_URL).startsWith(ad.linkUrl));
    }
}
