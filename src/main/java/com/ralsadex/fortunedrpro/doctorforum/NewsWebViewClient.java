/*
 * Keeps every link the news page follows inside the same WebView. When any page load finishes, it
 * dismisses the fragment's progress icon and makes the WebView visible.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient
{
    final NewsDetailFragment fragment;

    NewsWebViewClient(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {           
        // Returning true after loading the URL here stops the system from opening it in another
        // app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {                  
        fragment.dismissProgressIconFrg();
        fragment.webView.setVisibility(View.VISIBLE);
    }
}
