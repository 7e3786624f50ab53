/*
 * Covers the bulletin detail, the bulletin list and the bulletin web page. The detail and list
 * fragments are hosted against stubbed POST endpoints, and the tests check the sent ids, the shown
 * fields, the failure toast, an empty list's dialog, and that returning to the list adds no page.
 * The web page is built directly, and the tests check which URLs reach its WebView. Stubs and
 * process state are cleared after every test.
 */
package com.ralsadex.fortunedrpro.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Bulletin detail, bulletin list and bulletin web page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BulletinTest {

    /**
     * Fixed createTime in epoch milliseconds; the expected date is formatted from it in the same
     * local time zone, so the test does not depend on where it runs.
     */
    static final long TIME = 1450000000000L;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * The detail reads its id from the "BulletinId" extra, the same key the list puts on the
     * intent it starts.
     */
    private static Intent bulletinId(long id) {
        return new Intent().putExtra("BulletinId", id);
    }

    @Test
    public void theDetailShowsTheBulletinOfTheIdItWasOpenedWith() {
        BackendStub.put("POST", "/1/bulletin/info", 200,
                "{\"id\":11,\"title\":\"Clinic closed\",\"detail\":\"Closed on Monday.\",\"createTime\":" + TIME + "}");
        BulletinInfoFragment info = HostRun.hosted(HostRun.host(BulletinInfoFragment.class, bulletinId(11L)));
        // The detail text is filled only after the answer arrives, so waiting on it also covers
        // the title and time.
        HostRun.waitFor(() -> info.detailView.getText().length() > 0);

        assertEquals("11", HostRun.request("/1/bulletin/info").params().get("bulletinId"));
        assertEquals("Clinic closed", info.titleView.getText().toString());
        assertEquals("Closed on Monday.", info.detailView.getText().toString());
        // The date is shown as year-month-day, with no time part.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(TIME)), info.timeView.getText().toString());
    }

    @Test
    public void aFailedDetailSaysSo() {
        // A 500 answer for the detail request.
        BackendStub.put("POST", "/1/bulletin/info", 500, "{}");
        BulletinInfoFragment info = HostRun.hosted(HostRun.host(BulletinInfoFragment.class, bulletinId(11L)));
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
        // On failure the title is never set and stays empty.
        assertEquals("", info.titleView.getText().toString());
    }

    @Test
    public void theListShowsThePageAndATapOpensThatBulletin() {
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 200, "{\"data\":["
                + "{\"id\":21,\"title\":\"First\",\"detail\":\"a\",\"createTime\":" + TIME + "},"
                + "{\"id\":22,\"title\":\"Second\",\"detail\":\"b\",\"createTime\":" + TIME + "}]}");
        BulletinListFragment list = HostRun.hosted(HostRun.host(BulletinListFragment.class, null));
        HostRun.waitFor(() -> list.adapter.getCount() == 2);

        // The first page loaded is page 1, not 0.
        assertEquals(1, list.pageIndex);
        ListView view = (ListView) list.getView().findViewById(R.id.vList);
        // ListView positions count header rows first, so the second bulletin is at the header
        // count plus one.
        int second = view.getHeaderViewsCount() + 1;
        // The id is read from the list's own adapter, which covers the header offset.
        view.performItemClick(null, second, view.getAdapter().getItemId(second));
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(BulletinInfoFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(22L, next.getLongExtra("BulletinId", -1));
    }

    @Test
    public void comingBackToTheListAddsNoPage() {
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 200, "{\"data\":["
                + "{\"id\":21,\"title\":\"First\",\"detail\":\"a\",\"createTime\":" + TIME + "}]}");
        // Built with a controller, not HostRun.host, so the test can run the pause, stop and
        // restart lifecycle itself.
        ActivityController<WrapperActivity> screen = Robolectric.buildActivity(WrapperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                        .putExtra(ParamKeys.CLASS_KEY, BulletinListFragment.class)).setup();
        BulletinListFragment list = HostRun.hosted(screen.get());
        HostRun.waitFor(() -> list.adapter.getCount() == 1);

        screen.pause().stop().restart().start().resume(); // back from a bulletin
        // Waits for the latest dialog to close, i.e. for any reload after resume to finish.
        HostRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Still one bulletin: coming back did not add the same page a second time.
        assertEquals(1, list.adapter.getCount());
    }

    @Test
    public void anEmptyListSaysThereAreNoBulletins() {
        BackendStub.put("POST", "/1/bulletin/historys/by_type", 200, "{\"data\":[]}");
        BulletinListFragment list = HostRun.hosted(HostRun.host(BulletinListFragment.class, null));
        // An empty data array brings up an alert dialog instead of rows.
        HostRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The message is a fixed prefix followed by the bulletin_title string.
        assertEquals("没有" + RuntimeEnvironment.getApplication().getString(R.string.bulletin_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, list.adapter.getCount());
    }

    @Test
    public void theBulletinPageLoadsOnlyWebAddresses() {
        // An http address in the URL extra is loaded as given.
        Intent web = new Intent(RuntimeEnvironment.getApplication(), MainBulletinWebView.class)
                .putExtra("URL", "http://www.healthapp.example/bulletin/3");
        MainBulletinWebView page = Robolectric.buildActivity(MainBulletinWebView.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.vWebView);
        assertEquals("http://www.healthapp.example/bulletin/3", shadowOf(view).getLastLoadedUrl());

        // A javascript: URL is not loaded, so the WebView has no last loaded URL.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), MainBulletinWebView.class)
                .putExtra("URL", "javascript:alert(1)");
        MainBulletinWebView refused = Robolectric.buildActivity(MainBulletinWebView.class, other).setup().get();
        assertNull(shadowOf((WebView) refused.findViewById(R.id.vWebView)).getLastLoadedUrl());
    }
}
