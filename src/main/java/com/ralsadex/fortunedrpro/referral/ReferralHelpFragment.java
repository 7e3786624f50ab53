/*
 * Shows the referral explanation page in a WebView under a title bar that has only a back action.
 * onCreateView inflates the layout and binds the WebView, and then onActivityCreated configures
 * and loads it and sets up the title bar, so the WebView exists before configureWebView runs.
 * HelpWebViewClient hides the progress indicator and shows the WebView once the page finishes
 * loading.
 */
package com.ralsadex.fortunedrpro.referral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class ReferralHelpFragment extends PhoneBaseFragment {

    private View rootView;
    private HeaderBar titleBar;
    private String title;
    /**
     * Package-visible so HelpWebViewClient can make it visible after loading.
     */
    WebView webView;

    private String url = "/doctor/referral/explain";
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setupTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_referred_help_webview,container, false);
        titleBar = new HeaderBar(rootView);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        // Replaces the relative default with an absolute address before configureWebView loads it.
        url = "http://api.clinic.example:80/1/doctor/referral/explain";
        webView = (WebView) rootView.findViewById(R.id.webView1);
    }

    private void initView() {
        configureWebView();
    }

    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        // Drops that named JavaScript interface from the WebView before the first page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl(url);
    }

    private void setupTitleBar() {
        titleBar.setMiddleTextRes(R.string.referred_help);
        titleBar.setLeftClickListener(new ReferralHelpBackListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
