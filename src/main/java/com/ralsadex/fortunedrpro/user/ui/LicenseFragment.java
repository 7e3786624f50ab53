/*
 * Shows a license page bundled in the app assets in a WebView, under a header bar whose left
 * button closes the activity. onCreateView inflates the layout, then initWebView sets up the title
 * bar before loading the page.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.stat.StatIds;

/**
 * 产品授权页
 */
public class LicenseFragment extends PhoneBaseFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bctag = StatIds.PageIds.profileAddressBookList;

        View viewRoot = inflater.inflate(R.layout.frg_user_product_license,
                container,
                false);

        initWebView(viewRoot);

        return viewRoot;
    }

    private void initWebView(View rootView) {
        initTitleBar(rootView);

        webView = (WebView) rootView.findViewById(R.id.webview);
        // JavaScript is turned off and the legacy bridge object is removed, so the page is shown
        // as static content. Overview mode zooms out so the page fits the view width.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.loadUrl("file:///android_asset/product_license.html");
    }

    private void initTitleBar(View rootView) {
        HeaderBar headerBar = new HeaderBar(rootView);
        headerBar.setMiddleTextRes(R.string.uc_license_title);
        headerBar.setRightLayoutVisible(false);
        headerBar.setLeftClickListener(new LicenseCloseListener(this));
    }

}
