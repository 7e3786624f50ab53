/*
 * Tests OnlineWebViewer and the JsBridge it registers on its WebView under the name "mhs". The
 * given URL is loaded with a device parameter added, and setResult finishes the viewer with type
 * and value as result extras. payBank starts the pay SDK screen with the bank info and code, whose
 * unpaid answer comes back as a toast. startAction for an unhandled action leaves the page open,
 * and after a link to another site startAction starts nothing. Each test builds a fresh viewer and
 * takes the bridge from the WebView's shadow, idling the main looper so queued work runs before
 * the checks.
 */
package com.ralsadex.mhs.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.pay.sdk.SDK_StartJarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineWebViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePageOpensAndItsScriptSetsTheResult() {
        Intent intent = new Intent(app, OnlineWebViewer.class)
                .putExtra(OnlineWebViewer.EXTRA_URL, "http://api.healthportal.example/prize")
                .putExtra(OnlineWebViewer.EXTRA_TITLE, "Prize");
        OnlineWebViewer viewer = Robolectric.buildActivity(OnlineWebViewer.class, intent).setup().get();
        WebView webView = (WebView) viewer.findViewById(R.id.webview);
        // The loaded URL is the given one with ?device=android appended.
        assertEquals("http://api.healthportal.example/prize?device=android", shadowOf(webView).getLastLoadedUrl());

        OnlineWebViewer.JsBridge bridge = (OnlineWebViewer.JsBridge) shadowOf(webView).getJavascriptInterface("mhs");
        // setResult("coupon", "42") must finish with RESULT_OK, putting coupon in
        // EXTRA_RESULT_TYPE and 42 in EXTRA_RESULT.
        bridge.setResult("coupon", "42");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals("coupon", result.getStringExtra(OnlineWebViewer.EXTRA_RESULT_TYPE));
        assertEquals("42", result.getStringExtra(OnlineWebViewer.EXTRA_RESULT));
    }

    /** The page's payBank goes through the pay SDK; the unpaid answer reaches the page's pay handler. */
    @Test
    public void aBankPaymentFromThePageEndsWithItsOutcome() {
        Intent intent = new Intent(app, OnlineWebViewer.class).putExtra(OnlineWebViewer.EXTRA_URL, "http://api.healthportal.example/pay");
        OnlineWebViewer viewer = Robolectric.buildActivity(OnlineWebViewer.class, intent).setup().get();
        WebView webView = (WebView) viewer.findViewById(R.id.webview);
        OnlineWebViewer.JsBridge bridge = (OnlineWebViewer.JsBridge) shadowOf(webView).getJavascriptInterface("mhs");
        // payBank takes a JSON array. The element's bnk_inf becomes the CONTENT extra and
        // bank_code the TYPE extra on the SDK intent.
        bridge.payBank("[{\"bnk_inf\":\"order=9\",\"bank_code\":\"ALIPAY\"}]");
        HostRun.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent start = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SDK_StartJarActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("order=9", start.getStringExtra("CONTENT"));
        assertEquals("ALIPAY", start.getStringExtra("TYPE"));

        // Running the started SDK screen produces its unpaid answer, which the viewer reports with
        // a toast.
        HostRun.open(start);
        HostRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** The page's startAction for an action that no installed app handles leaves the page open. */
    @Test
    public void anActionNoAppHandlesLeavesThePageOpen() {
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // for an intent that no activity resolves, as a device would.
        shadowOf(app).checkActivities(true);
        Intent intent = new Intent(app, OnlineWebViewer.class).putExtra(OnlineWebViewer.EXTRA_URL, "http://api.healthportal.example/prize");
        OnlineWebViewer viewer = Robolectric.buildActivity(OnlineWebViewer.class, intent).setup().get();
        WebView webView = (WebView) viewer.findViewById(R.id.webview);
        OnlineWebViewer.JsBridge bridge = (OnlineWebViewer.JsBridge) shadowOf(webView).getJavascriptInterface("mhs");
        bridge.startAction("com.example.action.NOBODY", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer must survive the failed start without finishing.
        assertFalse(viewer.isFinishing());
    }

    /** A page of another site that a link leads to gets nothing through the bridge: its startAction starts nothing. */
    @Test
    public void aPageOfAnotherSiteStartsNoAction() {
        Intent intent = new Intent(app, OnlineWebViewer.class).putExtra(OnlineWebViewer.EXTRA_URL, "http://api.healthportal.example/prize");
        OnlineWebViewer viewer = Robolectric.buildActivity(OnlineWebViewer.class, intent).setup().get();
        WebView webView = (WebView) viewer.findViewById(R.id.webview);
        // Calling the client's shouldOverrideUrlLoading plays the WebView following a link to
        // another host.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://elsewhere.example/offer");
        OnlineWebViewer.JsBridge bridge = (OnlineWebViewer.JsBridge) shadowOf(webView).getJavascriptInterface("mhs");
        bridge.startAction(Intent.ACTION_VIEW, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // ACTION_VIEW would start normally from the original page. Here no intent is recorded at
        // all, so nothing was launched once the page had left its site.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
