/*
 * Drives the home fragment inside a host activity against a stubbed backend. Each test binds a
 * logged-in or logged-out user service, registers canned answers for the paths it needs, opens the
 * fragment and waits for the asynchronous answer to reach the views. The shared BULLETINS body
 * feeds three tests: the request paging and the page a tapped bulletin opens, pull-to-refresh, and
 * the block hidden after a server error. The other two follow the add menu's login and
 * verification gates. The backend starts once per class, its stub is reset before each test and
 * HostRun.forgetProcess runs after each.
 */
package com.ralsadex.fortunedrpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.circle.ui.AddDoctorFragment;
import com.ralsadex.fortunedrpro.main.ui.BulletinInfoFragment;
import com.ralsadex.fortunedrpro.visit.calendar.ui.VisitCalendarFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab shows the latest bulletins and its "+" menu. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainFragmentTest {

    /**
     * Two bulletins with a totalRow of 2. The first has no url and opens the in-app detail; the
     * second carries a url and opens the web page, as the first test's taps check.
     */
    static final String BULLETINS = "{\"data\":[{\"id\":11,\"title\":\"Clinic closed on Monday\"},"
            + "{\"id\":12,\"title\":\"New version\",\"url\":\"http://www.healthapp.example/notes\"}],\"totalRow\":2}";

    /**
     * Starts the stub backend once for the whole class, so isolation between tests depends on
     * setUp and tearDown.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        // Resets the backend stub before each test, so answers stubbed by one test, such as the
        // 500 of the failure test, are gone for the next.
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, even one that fails, so a failed test still leaves the
        // next a fresh process state.
        HostRun.forgetProcess();
    }

    /**
     * Hosts MainFragment in a WrapperActivity and returns the hosted fragment itself, so tests can
     * reach fields such as bulletinAdapter, scrollView and popupMenu directly.
     */
    private MainFragment openHome() {
        WrapperActivity host = HostRun.host(MainFragment.class, null);
        return HostRun.hosted(host);
    }

    @Test
    public void theLatestBulletinsShowAndATapOpensTheBulletinOrItsPage() {
        // Logged out: the bulletins still load, so the home block needs no signed-in user.
        HostRun.bindUserService(false);
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 200, BULLETINS);
        MainFragment home = openHome();
        // A count of 2 means the stubbed answer was parsed and both bulletins reached the adapter.
        HostRun.waitFor(() -> home.bulletinAdapter.getCount() == 2);

        assertEquals(View.VISIBLE, home.bulletinLayout.getVisibility());
        BackendStub.Request asked = HostRun.request("/1/bulletin/historys/by_type");
        // The block asks for the first page with a page size of 3, both sent as string parameters.
        assertEquals("1", asked.params().get("currentPage"));
        assertEquals("3", asked.params().get("pageSize"));

        ListView list = (ListView) home.getView().findViewById(R.id.vBulletinList);
        // Position 0 is the bulletin with no url, so the detail fragment starts with its id 11 as
        // a long extra; the -1 default would show a missing extra.
        list.performItemClick(null, 0, 11);
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(BulletinInfoFragment.class, detail.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(11L, detail.getLongExtra("BulletinId", -1));

        // Position 1 has a url, so the web page starts instead of the detail fragment, with the
        // url in the URL extra.
        list.performItemClick(null, 1, 12);
        Intent page = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(GeneralWebView.class, page.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("http://www.healthapp.example/notes", page.getStringExtra("URL"));
        // Opening the started intent checks that the page really loads that url and shows the
        // fixed bulletin title in vMiddleText.
        android.app.Activity web = HostRun.open(page);
        android.webkit.WebView webView = (android.webkit.WebView) web.findViewById(R.id.vWebView);
        assertEquals("http://www.healthapp.example/notes", shadowOf(webView).getLastLoadedUrl());
        android.widget.TextView title = (android.widget.TextView) web.findViewById(R.id.vMiddleText);
        assertEquals("系统公告", title.getText().toString());

        // the page's script names it; a page of another site that its links lead to can't
        GeneralWebView.MhsJsInterface bridge = (GeneralWebView.MhsJsInterface) shadowOf(webView).getJavascriptInterface("mhs");
        bridge.setTitle("Notes");
        // Idles the main looper so any title change the bridge posts is applied before the check.
        HostRun.idle();
        assertEquals("Notes", title.getText().toString());
        // Once history moves to a page on another host, the same bridge call leaves the title at
        // Notes.
        shadowOf(webView).pushEntryToHistory("http://elsewhere.example/page");
        bridge.setTitle("Elsewhere");
        HostRun.idle();
        assertEquals("Notes", title.getText().toString());
    }

    @Test
    public void pullingReloadsTheBulletinsAndTheRefreshEndsWhenTheOrdersAreBack() {
        HostRun.bindUserService(false);
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 200, BULLETINS);
        MainFragment home = openHome();
        HostRun.waitUntil(() -> home.bulletinAdapter.getCount() == 2);
        // Counts the requests made by the first load, so the refresh must add exactly one more.
        long before = bulletinRequests();

        // as when the doctor pulls the page down and lets go: the view shows it refreshes and calls its listener
        home.scrollView.setRefreshing(false);
        // Calls the listener the way the view would on release, built around the fragment and
        // given its scroll view.
        new PullRefreshListener(home).onRefresh(home.scrollView);
        // Both conditions must hold together: setRefreshing(false) above already turned the
        // indicator off, so checking it alone would pass before any reload.
        HostRun.waitFor(() -> bulletinRequests() > before && !home.scrollView.isRefreshing());

        // Exactly one new request, so a refresh that loaded the bulletins twice fails here.
        assertEquals(before + 1, bulletinRequests());
        assertTrue(!home.scrollView.isRefreshing());
    }

    /**
     * Counts every recorded request whose path equals the bulletin path exactly, over everything
     * BackendStub has recorded.
     */
    private static long bulletinRequests() {
        return BackendStub.requests().stream().filter(r -> r.path.equals("/1/bulletin/historys/by_type")).count();
    }

    @Test
    public void aFailedBulletinAnswerHidesTheBlock() {
        HostRun.bindUserService(false);
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 200, BULLETINS);
        MainFragment home = openHome();
        // The first load must show the block, so the later GONE can only come from the failed
        // answer.
        HostRun.waitUntil(() -> home.bulletinLayout.getVisibility() == View.VISIBLE);

        // Replacing the stub with a 500 and an empty object makes the refresh's bulletin request
        // fail.
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 500, "{}");
        new PullRefreshListener(home).onRefresh(home.scrollView);
        HostRun.waitFor(() -> home.bulletinLayout.getVisibility() == View.GONE);

        assertEquals(View.GONE, home.bulletinLayout.getVisibility());
    }

    @Test
    public void theAddMenuAsksALoggedOutDoctorToLogInAndOpensTheScreensOnceLoggedIn() {
        HostRun.bindUserService(false);
        MainFragment home = openHome();
        // vRightLayout opens popupMenu; the test opens it again before each choice.
        home.getView().findViewById(R.id.vRightLayout).performClick();
        assertTrue(home.popupMenu.isShowing());
        home.popupMenu.getContentView().findViewById(R.id.vAddDoctor).performClick();
        // The logged-out choice shows an alert dialog and starts no screen.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());

        // With a logged-in service the same item starts the add-doctor screen instead of the
        // dialog.
        HostRun.bindUserService(true);
        home.getView().findViewById(R.id.vRightLayout).performClick();
        home.popupMenu.getContentView().findViewById(R.id.vAddDoctor).performClick();
        assertEquals(AddDoctorFragment.class,
                shadowOf(home.getActivity()).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));

        home.getView().findViewById(R.id.vRightLayout).performClick();
        // vNewSchedule starts the visit calendar.
        home.popupMenu.getContentView().findViewById(R.id.vNewSchedule).performClick();
        assertEquals(VisitCalendarFragment.class,
                shadowOf(home.getActivity()).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
    }

    @Test
    public void addPatientTellsADoctorWithNoVerificationStatusThatHeIsNotVerified() {
        HostRun.bindUserService(true);
        // The doctor info has an id and a name but no verification field, the case this test
        // covers.
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"doctorInfo\":{\"id\":7,\"name\":\"Dr Li\"}}");
        MainFragment home = openHome();
        UserInfoCache cache = UserInfoCache.getInstance(home.getActivity());
        // Waits until the cache holds the parsed name, so the tap sees the fetched doctor info and
        // not an empty cache.
        HostRun.waitFor(() -> cache.getDoctorInfo() != null && cache.getDoctorInfo().doctorInfo != null
                && "Dr Li".equals(cache.getDoctorInfo().doctorInfo.name));
        home.getView().findViewById(R.id.vRightLayout).performClick();
        home.popupMenu.getContentView().findViewById(R.id.vAddPatient).performClick();
        // The not-verified toast text must match exactly, and no screen may start.
        assertEquals("您还未认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }
}
