package com.ralsadex.mhs.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralsadex.mhs.phone.utilities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals("http://api.healthportal.example/prize?device=android", shadowOf(webView).getLastLoadedUrl());

        OnlineWebViewer.JsBridge bridge = (OnlineWebViewer.JsBridge) shadowOf(webView).getJavascriptInterface("mhs");
        bridge.setResult("coupon", "42");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals("coupon", result.getStringExtra(OnlineWebViewer.EXTRA_RESULT_TYPE));
        assertEquals("42", result.getStringExtra(OnlineWebViewer.EXTRA_RESULT));
    }
}
