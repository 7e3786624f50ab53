/*
 * Shows a bulletin web page in a WebView below a title bar. onCreate binds the layout and
 * configures the WebView. onResume loads the intent's URL extra only when its scheme is http or
 * https. Back steps through the page history before closing, and JavaScript alerts are confirmed
 * without a dialog.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.BaseModulesActivity;

public class MainBulletinWebView extends BaseModulesActivity {

    private WebView webView;

    private HeaderBar titleBar;

    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_main_bulletin_web);
        // The views are looked up under this root, which initViews and initTitleBar both use.
        rootView = this.findViewById(R.id.vRootView);
        initViews(rootView);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // View Initialization
    // ///////////////////////////////////////////////////////////////////////////////////////////
    private void initViews(View rootView) {
        initTitleBar(rootView);
        webView = (WebView) rootView.findViewById(R.id.vWebView);
        WebSettings set = webView.getSettings();
        // JavaScript is enabled for the page's own scripts; AlertWebChromeClient answers their
        // alert calls.
        set.setJavaScriptEnabled(true);
        set.setSupportZoom(false);
        // 设置显示为默认的大小
        set.setLoadWithOverviewMode(true);
        // 是否加载图片
        set.setBlockNetworkImage(false);
        set.setAllowContentAccess(true);
        webView.setWebChromeClient(new AlertWebChromeClient());
        webView.setWebViewClient(new BulletinWebViewClient(this));
    }

    private void initTitleBar(View rootView) {
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleText("系统公告");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new BulletinWebCloseListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    // ////////////////////////////
    // Backward pressed key operations
    // ////////////////////////////
    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the activity finishes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page is loaded again each time the activity comes back.
        String newUrl = this.getIntent().getStringExtra("URL");
        // Empty or missing values and any other scheme are ignored, which leaves the WebView as it
        // was.
        if (!TextUtils.isEmpty(newUrl) && isWebUrl(newUrl)) {
            webView.loadUrl(newUrl);
        }
    }

    private static boolean isWebUrl(String url) {
        // Uri.parse gives a null scheme for text that has none, which matches neither name and is
        // rejected. Case is ignored, so "HTTPS" passes, while "file" or "javascript" schemes fail.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Inner Class
    // ///////////////////////////////////////////////////////////////////////////////////////////
    final class AlertWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming the result and returning true suppresses the alert dialog, and the script
            // carries on as if the alert had been dismissed.
            result.confirm();
            return true;
        }

    }
}
