/*
 * Covers the start flow under DrProApplication. WelcomeActivity finishes after a delay and starts
 * either GuideActivity or MainActivity. The first test walks the four-page guide to its last page,
 * whose vAllLayout leads to the main screen, and then expects the next splash to go straight
 * there. The second opens the guide with FINISH set to true and recreates it on the last page;
 * that page's click must then finish the guide without starting anything.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.app.DrProApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the splash, advances the main looper by one second so its delayed hand-off runs, and
     * returns the intent the splash started.
     */
    private Intent splashNext() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideAndItsLastPageLeadsToMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DrProApplication);
        // the host binds the app's own session service, as Android does for a bound service
        HostRun.bindUserService(false);
        Intent next = splashNext();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps without animation to index 3, the last of four pages; idling lets the pager create
        // that page before its view is used.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.fragments.get(3).getView().findViewById(R.id.vAllLayout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // the guide was passed: the next start goes straight to the main screen with its four tabs
        Intent again = splashNext();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vContainerVP)).getAdapter().getCount());
    }

    @Test
    public void theGuideOpenedFromAboutStillOnlyClosesAfterItIsRecreated() {
        HostRun.bindUserService(false);
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("FINISH", true)).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the guide as after a configuration change; the page is then found by
        // the tag pager:<viewpager id>:3 instead of through guide.fragments.
        GuideActivity guide = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The pager's position, 3, must survive the recreation.
        assertEquals(3, pager.getCurrentItem());
        guide.getFragmentManager().findFragmentByTag("pager:" + R.id.viewpager + ":3")
                .getView().findViewById(R.id.vAllLayout).performClick();
        assertTrue(guide.isFinishing());
        // With FINISH set, the click finishes the guide and starts no other activity.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
