package com.ralsadex.fortunedrpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.welcome.ui.WelcomeActivity;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): runs the app in its host, Robolectric, with the backend stand-in
 * started, and prints what is on the screen at each step: the splash, the guide of a first run,
 * and the main screen of the next start. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHostRun {

    @Test
    public void run() throws Exception {
        BackendStub.start();
        // the host binds the app's own services, as Android does for a bound service
        HostRun.bindUserService(false);
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print("splash", splash);
        Activity guide = follow(splash);
        print("first run", guide);
        // the guide's last page: its tap stores that the guide was passed
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.vAllLayout).performClick();
        Activity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print("next start", follow(next));
    }

    private static Activity follow(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String step, Activity activity) {
        StringBuilder out = new StringBuilder("== " + step + ": " + activity.getClass().getName() + "\n");
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            out.append("   fragment ").append(f.getClass().getName()).append(f.isVisible() ? "" : " (not visible)").append('\n');
        }
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("   \"").append(((TextView) v).getText()).append("\"\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
