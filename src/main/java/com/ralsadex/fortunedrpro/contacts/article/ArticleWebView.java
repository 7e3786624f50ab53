/*
 * Shows article pages in a WebView, inside an activity whose behaviour is set by the int extra
 * "mode". Mode 0 loads the article index and adds a header button that opens DoctorNavigator's
 * my-doc screen. Mode 1 loads one article and shows a send button that returns its title and URL
 * to the caller, and mode 2 loads one article for reading only. On each onResume the activity asks
 * ArticleApi for the page address, and it loads the page only when the callback reports 200 and a
 * non-empty URL. The page calls back through the JavaScript object "mhs", and each of its calls is
 * moved to the main thread through post.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.ShareFragment;

import java.io.Serializable;

public class ArticleWebView extends BaseModulesActivity
{
    WebView webView;
    HeaderBar titleBar;
    
    private View rootView;
    private ArticleApi articleApi;
    View shareButton;
    
    /**
     * Created with the activity, so it posts to the main looper; JavaScript interface methods are
     * called on a WebView background thread and use it to touch views.
     */
    private Handler handler = new Handler();
    
    /**
     * Address of the last page requested; set only from a 200 callback, and read by the send
     * button and by the site check in MhsJsInterface.post.
     */
    String articleUrl = null;
    /**
     * Title returned to the caller in mode 1; replaced there by the "title" extra, which is null
     * when the navigator added none.
     */
    String title = "患教文章";
    
    /**
     * Filled by the page through setShareParam; tapping share does nothing while it is empty.
     */
    String shareParam = "";
    
    OnClickListener shareClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!TextUtils.isEmpty(shareParam))
            {
                ShareFragment.showShareUrl(ArticleWebView.this, R.id.vRootView, R.drawable.share_icon_forum, "患教中心", "分享患教文章", shareParam, "0");
            }
        }
    };
    
    private OnClickListener emptyClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            
        }
    };
    
    private OnClickListener newDocClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DoctorNavigator.openMyDocActivity(ArticleWebView.this, -1, false);
        }
    };
    
    private OnClickListener sendClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Does nothing until an article address is known, so the caller never receives an
            // empty URL.
            if (!TextUtils.isEmpty(articleUrl))
            {
                Intent data = new Intent();
                data.putExtra("TITLE", title);
                data.putExtra("THUMB", "");
                data.putExtra("URL", articleUrl);
                
                // These extras reach onActivityResult of the fragment that called
                // ArticleNavigator.openArticle with mode 1.
                ArticleWebView.this.setResult(Activity.RESULT_OK, data);
                ArticleWebView.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_contacts_article_center);
        
        // The same root view id is the container that ShareFragment uses when sharing.
        rootView = findViewById(R.id.vRootView);
        
        // Must run before onResume, which uses shareButton, titleBar and webView.
        initWebView(rootView);
        initApi();
    }
    
    private void initWebView(View v)
    {
        initTitleBar(v);
        
        webView = (WebView) v.findViewById(R.id.vWebView);
        WebSettings websettings = webView.getSettings();
        // JavaScript is needed for the page to call the mhs interface.
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setLoadWithOverviewMode(true);
        websettings.setBlockNetworkImage(false);
        websettings.setAllowContentAccess(true);
        websettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false lets the WebView load every link itself, so navigation stays in
                // this activity but can leave the article's site.
                return false;
            }
        });
        // "mhs" is the global name the page script calls, for example mhs.setTitle(...).
        webView.addJavascriptInterface(new MhsJsInterface(), "mhs");
        
        shareButton = v.findViewById(R.id.vSendBtn);
        // Hidden until a mode 1 article has loaded.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(sendClickListener);
    }
    
    private void initApi()
    {
        this.articleApi = new ArticleApi();
    }

    private void initTitleBar(View v)
    {
        titleBar = new HeaderBar(v);
        titleBar.setMiddleText("患教中心");
        
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                ArticleWebView.this.finish();
            }
        });
        
        // The right slot stays hidden until onResume or the page turns it on.
        titleBar.setRightLayoutVisible(false);
    }
    
    @Override
    public void onBackPressed()
    {
        // Back walks the WebView history first and finishes only when none remains.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            finish();
        }
    }
    
    /**
     * Runs on every return to the foreground, so the API request and loadUrl repeat each time and
     * the page reloads from its start.
     */
    public void onResume()
    {
        super.onResume();
        
        Intent intent = getIntent();
        // A missing extra means mode 0; values other than 0, 1 or 2 load nothing.
        int mode = intent.getIntExtra("mode", 0);
        
        if (mode == 0)
        {//索引
            shareButton.setVisibility(View.GONE);
            
            titleBar.setMiddleText("患教中心");
            // The page can later replace this button via showShareMenu or hide it via disableMenu.
            titleBar.setRightImageRes(R.drawable.icon_new_doc);
            titleBar.setRightClickListener(newDocClickListener);
            titleBar.setRightLayoutVisible(true);
            
            articleApi.loadIndex(new ArticleApi.ArticleIndexCallback()
            {
                @Override
                public void proc(Integer result, String url)
                {
                    if (result == 200 && !TextUtils.isEmpty(url))
                    {
                        articleUrl = url;
                        
                        webView.loadUrl(articleUrl);
                    }
                }
            });
        }
        else if (mode == 1)
        {
            shareButton.setVisibility(View.GONE);
            
            titleBar.setMiddleText("患教文章");
            
            // A missing id reads as 0, which is still sent to the server.
            long id = intent.getLongExtra("id", 0);
            title = intent.getStringExtra("title");
            
            articleApi.loadArticleInfo(id, new ArticleApi.ArticleInfoCallback()
            {
                @Override
                public void proc(Integer result, String url)
                {
                    if (result == 200 && !TextUtils.isEmpty(url))
                    {
                        // The send button appears only once the address is known, matching the
                        // check in sendClickListener.
                        shareButton.setVisibility(View.VISIBLE);
                        
                        articleUrl = url;
                        webView.loadUrl(articleUrl);
                    }
                }
            });
        }
        else if (mode == 2)
        {
            // Same as mode 1, except there is no send button and the title field is left
            // unchanged.
            shareButton.setVisibility(View.GONE);
            
            titleBar.setMiddleText("患教文章");
            
            long id = intent.getLongExtra("id", 0);
            
            articleApi.loadArticleInfo(id, new ArticleApi.ArticleInfoCallback()
            {
                @Override
                public void proc(Integer result, String url)
                {
                    if (result == 200 && !TextUtils.isEmpty(url))
                    {
                        articleUrl = url;
                        webView.loadUrl(articleUrl);
                    }
                }
            });
        }
    }

    final class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            // The alert is confirmed at once and true is returned, so no dialog is shown.
            result.confirm();
            return true;
        }
    }
    
    private void showToast(String s)
    {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
    
    final class MhsJsInterface implements Serializable
    {
        private static final long serialVersionUID = 6933074743919586752L;
        
        /** Runs a call of the page on the main thread, only while the page shown is on the site of the article opened here, not one that its links lead to. */
        private void post(final Runnable call)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    if (OnlineWebViewer.showsSiteOf(webView, articleUrl))
                    {
                        call.run();
                    }
                }
            });
        }
        
        @JavascriptInterface
        public void setTitle(final String title)
        {
            post(new Runnable()
            {
                public void run()
                {
                    // A null or empty title clears the header text.
                    if (TextUtils.isEmpty(title))
                    {
                        titleBar.setMiddleText("");
                    }
                    else
                    {
                        titleBar.setMiddleText(title);
                    }
                }
            });
        }
        
        @JavascriptInterface
        public void setShareParam(final String param)
        {
            post(new Runnable()
            {
                public void run()
                {
                    // Stored for shareClickListener to pass to ShareFragment.
                    shareParam = param;
                }
            });
        }
        
        @JavascriptInterface
        public void showShareMenu()
        {
            post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // Replaces whatever onResume put in the right slot with the share action.
                    titleBar.setRightImageRes(R.drawable.icon_share);
                    titleBar.setRightClickListener(shareClickListener);
                    titleBar.setRightLayoutVisible(true);
                }
            });
        }
        
        @JavascriptInterface
        public void showFavoriteMenu()
        {
        }
        
        @JavascriptInterface
        public void disableMenu()
        {
            post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    titleBar.setRightLayoutVisible(false);
                }
            });
        }
        
        @JavascriptInterface
        public void toDoctorInfo(final String userId)
        {
            // Checked on the calling thread, so an empty id posts nothing.
            if (!TextUtils.isEmpty(userId))
            {
                post(new Runnable()
                {
                    public void run()
                    {
                        CircleNavigator.startFriendInfo(ArticleWebView.this, userId + "", 0, null);
                    }
                });
            }
        }
    }
}
