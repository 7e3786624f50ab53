/*
 * Covers MyMessageFragment, whose radio group swaps the child fragment held in vContainer1. The
 * child depends on login state, certification and the room cached in shared preferences. With no
 * login both tabs show NotLoginFragment. A certified doctor with an open cached room sees the room
 * list, and otherwise the room tab shows RoomIndexFragment. Inside MainActivity the clinic tab
 * shows ClinicHomePageFragment with the consultations for a certified doctor, and NotLoginFragment
 * after an uncertified login. A consultation message lights the clinic dot while another tab is
 * shown. Tests that start the backend clear the process state and stubs in a finally block.
 */
package com.ralsadex.fortunedrpro.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hisun.phone.core.voice.CCPCall;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ClinicTabTest {

    @Test
    public void withNoLoginBothTabsShowTheNotLoggedInPage() {
        // WrapperActivity hosts the fragment class given under CLASS_KEY in R.id.container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, MyMessageFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        // Runs the queued fragment transactions, so the child fragment exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        MyMessageFragment tab = (MyMessageFragment) host.getFragmentManager().findFragmentById(R.id.container);

        Fragment child = tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
        assertTrue(String.valueOf(child), child instanceof NotLoginFragment);

        ((RadioGroup) tab.getView().findViewById(R.id.vRadioGroup1)).check(R.id.vRadio1);
        // Switching the radio button swaps the child in a transaction that runs only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        child = tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
        assertTrue(String.valueOf(child), child instanceof NotLoginFragment);
    }

    @Test
    public void aCertifiedDoctorWithAnOpenRoomSeesTheRoomAndAnUncertifiedOneTheCertifyPage() throws Exception {
        HostRun.startBackend();
        try {
            // Bound with true here, and the cached profile below is what the tab reads for
            // certification.
            HostRun.bindUserService(true);
            android.app.Application app = RuntimeEnvironment.getApplication();
            // the profile and the room the app cached when it last asked for them
            app.getSharedPreferences("DoctorIdentifyInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"deptIdentifyInfo\":{\"identifyStatus\":2}}").commit();
            // A cached room with status 1, the case that leads to the room list.
            app.getSharedPreferences("RoomInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"id\":31,\"name\":\"Heart room\",\"status\":1}").commit();
            BackendStub.put("POST", "/1/online_dept/list", 200, "[{\"id\":31,\"name\":\"Heart room\",\"status\":1}]");
            // identifyStatus 2 together with a room of status 1 gives RoomListFragment.
            assertTrue(roomTabOf(openTab()) instanceof com.ralsadex.fortunedrpro.msg.room.RoomListFragment);

            // the app's next start reads the profile again from where the app cached it
            java.lang.reflect.Field cache = com.ralsadex.fortunedrpro.UserInfoCache.class.getDeclaredField("instance");
            // The cached profile is a static singleton; clearing it forces the next tab to read
            // the profile from preferences again.
            cache.setAccessible(true);
            cache.set(null, null);
            // The new cached profile has no deptIdentifyInfo, so the room tab falls back to
            // RoomIndexFragment.
            app.getSharedPreferences("DoctorIdentifyInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"doctorInfo\":{\"name\":\"Dr Li\"}}").commit();
            Fragment child = roomTabOf(openTab());
            assertTrue(String.valueOf(child), child instanceof com.ralsadex.fortunedrpro.msg.room.RoomIndexFragment);
        } finally {
            HostRun.forgetProcess();
            BackendStub.reset();
        }
    }

    /**
     * The phone-sized qualifiers fix the screen height that the whole-rows check relies on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCertifiedDoctorsClinicTabShowsTheClinicHomeWithTheConsultationsAndAnUncertifiedOneDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostRun.startBackend();
        HostRun.bindUserService(false);
        try {
            // Two consultations for the clinic list, both asked for with GET.
            BackendStub.put("GET", "/1/consult/charge/info", 200, "{\"data\":[{\"id\":501,\"nickName\":\"Wang Fang\","
                    + "\"userId\":88,\"doctorId\":7,\"deptId\":3,\"question\":\"Headache for three days\",\"sex\":1,\"age\":40,"
                    + "\"memberId\":88,\"memberName\":\"Wang Fang\",\"authorization\":1,"
                    + "\"createTime\":1700000000000,\"updateTime\":1700000000000},{\"id\":502,\"nickName\":\"Li Lei\","
                    + "\"userId\":89,\"doctorId\":7,\"deptId\":3,\"question\":\"Cough at night\",\"sex\":0,\"age\":30,"
                    + "\"memberId\":89,\"memberName\":\"Li Lei\",\"authorization\":1,"
                    + "\"createTime\":1700000001000,\"updateTime\":1700000001000}]}");
            ImSessionTest.logIn(app); // a certified doctor (status 2)
            // the main screen, and a tap on its clinic tab
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The clinic tab's fragment is created only by this tap.
            main.findViewById(R.id.vClinic).performClick();
            HostRun.idle();
            // Takes the MyMessageFragment that is visible, since MainActivity holds other tab
            // fragments as well.
            MyMessageFragment tab = clinicTabOf(main);
            Fragment child = tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
            assertTrue(String.valueOf(child), child instanceof ClinicHomePageFragment);
            ListView list = (ListView) child.getView().findViewById(R.id.listView);
            // More than headers, footers and one row means at least two consultation rows are in
            // the adapter.
            HostRun.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
            // Lets the list lay out its rows before their text and positions are read.
            HostRun.idle();
            String shown = texts(list);
            assertTrue(shown, shown.contains("Wang Fang") && shown.contains("Headache for three days"));
            // the tab's switch and the clinic's shortcuts stay on screen above the listed consultation
            assertTrue(main.findViewById(R.id.vRadio1).getHeight() > 0);
            assertTrue(child.getView().findViewById(R.id.vToolBoxLayout).getHeight() > 0);
            // on a phone's screen both consultations' rows show whole
            int whole = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                View row = list.getChildAt(i);
                if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()
                        && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                    whole++;
                }
            }
            assertTrue("whole rows: " + whole, whole == 2);

            // The next login's profile has identify status 1, which is not certified.
            BackendStub.put("GET", "/1/users/info/by_access_token", 200, "{\"id\":8,\"nickname\":\"Dr Wu\",\"doctorIdentifyInfo\":{\"status\":1}}");
            // A one-element array lets the callback lambda record the result code; -1 means it has
            // not come back yet.
            final int[] code = {-1};
            UserMgr.getInstance(app).login("13800000008", "secret", result -> code[0] = result);
            HostRun.waitFor(() -> code[0] != -1);
            // Rebuilds the tab from the new login state, which now gives NotLoginFragment.
            tab.refreshContent();
            HostRun.idle();
            child = tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
            assertTrue(String.valueOf(child), child instanceof NotLoginFragment);
        } finally {
            HostRun.forgetProcess();
            BackendStub.reset();
        }
    }

    @Test
    public void aConsultationMessageLightsTheClinicDotWhileTheCircleTabShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostRun.startBackend();
        HostRun.bindUserService(false);
        try {
            BackendStub.put("GET", "/1/consult/charge/info", 200, "{\"data\":[{\"id\":501,\"nickName\":\"Wang Fang\","
                    + "\"userId\":88,\"doctorId\":7,\"question\":\"Headache for three days\",\"createTime\":1700000000000}]}");
            ImSessionTest.logIn(app);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.vClinic).performClick();
            // Waits for the clinic home's first fetch, so the clinic tab exists before the switch.
            HostRun.waitFor(() -> HostRun.requested("/1/consult/charge/info"));
            // With the circle tab shown, the clinic tab is behind it when the message comes in.
            main.findViewById(R.id.vCommunity).performClick();
            HostRun.idle();
            View dot = main.findViewById(R.id.vClinicRedPoint);
            // No dot before the message arrives.
            assertEquals(View.INVISIBLE, dot.getVisibility());
            // the patient writes; the clinic home, on its tab behind, lists the consultations again
            CCPCall.getDevice().deliver(ImSessionTest.text("m1", "p88", ImSessionTest.ME, "{\"id\":501,\"type\":1,\"msg\":\"Still feverish\"}"));
            // Three fetches of the consultation list means the message made the clinic home ask
            // again while hidden.
            HostRun.waitUntil(() -> BackendStub.requests().stream().filter(r -> r.path.equals("/1/consult/charge/info")).count() == 3);
            HostRun.idle();
            // The dot is shown while the clinic tab stays behind the circle tab.
            assertEquals(View.VISIBLE, dot.getVisibility());
        } finally {
            HostRun.forgetProcess();
            BackendStub.reset();
        }
    }

    @Test
    public void aCertifiedDoctorWhoseCachedRoomHasNoStatusSeesTheJoinPage() throws Exception {
        HostRun.startBackend();
        try {
            HostRun.bindUserService(true);
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("DoctorIdentifyInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"deptIdentifyInfo\":{\"identifyStatus\":2}}").commit();
            // The cached room has no status field at all.
            app.getSharedPreferences("RoomInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"id\":31,\"name\":\"Heart room\"}").commit();
            Fragment child = roomTabOf(openTab());
            // Without a room status the certified doctor's room tab shows RoomIndexFragment.
            assertTrue(String.valueOf(child), child instanceof com.ralsadex.fortunedrpro.msg.room.RoomIndexFragment);
        } finally {
            HostRun.forgetProcess();
            BackendStub.reset();
        }
    }

    /**
     * Looks only at MainActivity's top-level fragments and picks the visible one.
     */
    private static MyMessageFragment clinicTabOf(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MyMessageFragment && f.isVisible()) {
                return (MyMessageFragment) f;
            }
        }
        // Fails the test when no clinic tab is shown.
        throw new AssertionError("no clinic tab shown");
    }

    /**
     * Walks the view tree depth-first, appending each TextView's text followed by '|', so contains
     * checks can run on one string.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Hosts a new tab each time, so it reads the current cached profile and room.
     */
    private static MyMessageFragment openTab() {
        return HostRun.hosted(HostRun.host(MyMessageFragment.class, null));
    }

    /**
     * Selects the second radio button and idles, so the returned child is the one that swap put
     * in.
     */
    private static Fragment roomTabOf(MyMessageFragment tab) {
        ((RadioGroup) tab.getView().findViewById(R.id.vRadioGroup1)).check(R.id.vRadio1);
        HostRun.idle();
        return tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
    }
}
