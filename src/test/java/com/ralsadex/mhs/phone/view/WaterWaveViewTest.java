/*
 * Hosts a WaterWaveView in a set-up Activity and inspects the view's own handler for queued
 * MSG_DRAW messages, once while the wave runs and again after the activity is destroyed.
 */
package com.ralsadex.mhs.phone.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The water wave: once started it redraws frame after frame, and it stops when its screen is closed. */
@RunWith(RobolectricTestRunner.class)
public class WaterWaveViewTest {

    @Test
    public void theWaveStopsWhenItsScreenIsClosed() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        WaterWaveView wave = new WaterWaveView(screen.get());
        screen.get().setContentView(wave);
        wave.startWaveAnimation(30);
        // idleFor runs what falls due within 100 ms. A draw still queued afterwards shows that
        // frames keep being scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(wave.handler.hasMessages(WaterWaveView.MSG_DRAW));

        screen.pause().stop().destroy();
        // No idling follows the destroy, so the queued draw must be removed by the lifecycle calls
        // themselves.
        assertFalse(wave.handler.hasMessages(WaterWaveView.MSG_DRAW));
    }
}
