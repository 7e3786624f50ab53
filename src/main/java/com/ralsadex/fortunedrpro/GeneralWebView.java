/*
 * Fragment showing a web page whose title and address come from the host activity's intent extras
 * "TITLE" and "URL". It adds a header bar and a JavaScript bridge named "mhs". Page scripts can
 * finish the activity with a result, change the title, and show, hide or retarget the header's
 * right button. Bridge calls that touch the UI are posted to the main thread and run only while
 * OnlineWebViewer.showsSiteOf accepts the current page for the opened url. The chrome client
 * confirms alerts silently and closes the progress dialog at full load, and the back key walks web
 * history before finishing.
 */
package com.ralsadex.fortunedrpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;

import java.io.Serializable;

public class GeneralWebView extends PhoneBaseFragment {
	WebView webView;
	HeaderBar titleBar;
	private View rootView;

	/**
	 * Bound to the thread that creates the fragment, normally the main thread; bridge calls arrive
	 * on a WebView background thread and are marshalled through it.
	 */
	private Handler handler = new Handler();

	private String url = "";
	private String title = "";

	/**
	 * Read at click time, so the latest value set by the page wins.
	 */
	String rightButtonUrl = null;

	private String shareParam = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_general_web_view, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View v) {
		/** findViews */
		initTitleBar(v);
		webView = (WebView) v.findViewById(R.id.vWebView);
		
		/** setViews */
		// 设置WebView属性，能够执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		//设置是否支持缩放
		webView.getSettings().setSupportZoom(false);
		//以概览模式加载页面
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setAllowContentAccess(true);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		webView.setWebChromeClient(new MyWebChromeClient());
		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load every link itself instead of handing it
				// to another app.
				return false;
			}
			
		});
		// Exposes the @JavascriptInterface methods to page scripts as window.mhs.
		webView.addJavascriptInterface(new MhsJsInterface(), "mhs");
		/** getDatas */
		Intent it = getActivity().getIntent();
		title = it.getStringExtra("TITLE");
		url = it.getStringExtra("URL");
		// Must follow initTitleBar, because titleBar is null before it.
		titleBar.setMiddleText(title);
		webView.loadUrl(url);
		// MyWebChromeClient dismisses this dialog once progress reaches 100.
		showProgressDialog();
	}
	
	private void initTitleBar(View v) {
		titleBar = new HeaderBar(v);
		titleBar.setMiddleText("");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		titleBar.setRightLayoutVisible(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回webView的上一页面
			} else {
				getActivity().finish();
			}
		}
		// Returns true for every key code, not only back.
		return true;
	}

	final class MhsJsInterface implements Serializable {
		private static final long serialVersionUID = 6933074743919586752L;

		/** Runs a call of the page on the main thread, only while the page shown is on the site that was opened here, not one that its links lead to. */
		private void post(final Runnable call) {
			handler.post(new Runnable() {
				public void run() {
					// Checks the page shown when the runnable executes, not when it was posted,
					// against the url loaded at startup.
					if (OnlineWebViewer.showsSiteOf(webView, url)) {
						call.run();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void finish(final String type, final String result) {
			post(new Runnable() {
				public void run() {
					// An empty or null result sends RESULT_OK with no data; otherwise the intent
					// carries "type" and "result" extras.
					if (TextUtils.isEmpty(result)) {
						getActivity().setResult(Activity.RESULT_OK);
					} else {
						Intent it = new Intent();
						it.putExtra("type", type);
						it.putExtra("result", result);
						getActivity().setResult(Activity.RESULT_OK, it);
					}
					getActivity().finish();
				}
			});
		}
		
		@JavascriptInterface
		public void setTitle(final String title) {
			post(new Runnable() {
				public void run() {
					if (TextUtils.isEmpty(title)) {
						titleBar.setMiddleText("");
					} else {
						titleBar.setMiddleText(title);
					}
				}
			});
		}

		@JavascriptInterface
		public void setShareParam(String shareParam) {
			// Stored directly from the bridge thread, without posting and without the showsSiteOf
			// check.
			GeneralWebView.this.shareParam = shareParam;
		}

		@JavascriptInterface
		public void showShareMenu() {
			post(new Runnable() {
				public void run() {
					titleBar.setRightLayoutVisible(true);
				}
			});
		}

		@JavascriptInterface
		public void showFavoriteMenu() {
		}

		@JavascriptInterface
		public void disableMenu() {
			post(new Runnable() {
				public void run() {
					titleBar.setRightLayoutVisible(false);
				}
			});
		}

		@JavascriptInterface
		public void setRightButtonUrl(String url) {
			if (url != null) {
				// Stored before posting, so the value changes even if the gated UI update is later
				// skipped.
				rightButtonUrl = url;
				post(new Runnable() {
					public void run() {
						titleBar.setRightImageRes(R.drawable.ic_gen_web_btn);
						titleBar.setRightLayoutVisible(true);
						titleBar.setRightClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								webView.loadUrl(rightButtonUrl);
							}
						});
					}
				});
			}
		}
	}

	/*
	 * 自动确认JS提示框，加载完成后关闭进度框
	 */
	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming closes the alert without any UI, and returning true tells the WebView it
			// was handled.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			if (newProgress == 100) {
				dismissProgressDialog();
			}

			super.onProgressChanged(view, newProgress);
		}
	}
}
