/*
 * Opens OnlineWebViewer, calls the payBank method of its "mhs" script bridge as a page would,
 * checks the SDK_StartJarActivity intent that results, then waits for the failure toast.
 */
package com.ralsadex.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** A web page pays by bank card through the page's script bridge and the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {

    @Test
    public void anUnpaidOrderFromThePageIsReportedAsFailed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineWebViewer.class)
                .putExtra(OnlineWebViewer.EXTRA_URL, "http://api.healthportal.example/order");
        OnlineWebViewer viewer = Robolectric.buildActivity(OnlineWebViewer.class, intent).setup().get();
        // Robolectric's shadow WebView keeps each object given to addJavascriptInterface under its
        // name.
        Object bridge = shadowOf((WebView) viewer.findViewById(R.id.webview)).getJavascriptInterface("mhs");
        // Found by reflection because the bridge is held as Object. setAccessible lets the call
        // through even if its class is not public.
        Method payBank = bridge.getClass().getMethod("payBank", String.class);
        payBank.setAccessible(true);

        // as the page's script calls it
        payBank.invoke(bridge, "[{\"bnk_inf\":\"order=7%26amount=30\",\"bank_code\":\"ALIPAY\"}]");
        HostRun.waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent start = shadowOf(viewer).peekNextStartedActivity();
        assertEquals(SDK_StartJarActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("ALIPAY", start.getStringExtra("TYPE"));
        assertEquals("order=7%26amount=30", start.getStringExtra("CONTENT"));

        Activity sdk = HostRun.follow(viewer);
        // No payment result is set, so PayTask answers unpaid (6001) and the order ends in the
        // failure toast.
        HostRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(true, sdk.isFinishing());
    }
}
