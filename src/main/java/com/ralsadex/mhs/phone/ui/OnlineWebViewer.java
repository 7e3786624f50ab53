/*
 * Shows a web page named by intent extras in a WebView and lets that page's scripts call into the
 * app through a bridge named mhs. onCreate sets the layout from getLayoutId, creates the handler,
 * configures the view from the extras and then loads the URL. Each bridge method posts a Runnable
 * through the handler, and it runs only while the page shown is on the host of the URL that was
 * opened. Sharing prefers the live page title and URL over the intent's values, and pay results
 * arrive at payHandler as messages.
 */
package com.ralsadex.mhs.phone.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralsadex.pay.sdk.app.PayTaskLauncher;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;
import com.ralsadex.mhs.phone.utilities.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示在线网络页面的Activity
 */
public class OnlineWebViewer extends BaseModulesActivity implements ShareFragment.ShareCallback {

	public static String EXTRA_TITLE = "title";
	public static String EXTRA_SUMMARY = "summary";
	public static String EXTRA_URL = "url";

	public static String EXTRA_SHARE = "share";

	public static String EXTRA_SHARE_PIC = "share_pic";

	/**
	 * 内容类型
	 */
	public static String EXTRA_CONTENT_TYPE = "content_type";

	/**
	 * 在网页处理之后，第二页内容的结果值类型
	 */
	public static String EXTRA_RESULT_TYPE = "result_type";

	/**
	 * 在网页处理之后，第二页内容的结果值
	 */
	public static String EXTRA_RESULT = "result";

	protected WebView webView;
	protected ProgressBar progressBar;

	protected String pageTitle;
	protected String pageUrl;
	protected String pageSummary;
	protected String sharePicUrl;

	/** 内容类型 */
	protected String contentType = StatIds.Modules.newsTab;

	/**
	 * Shows pay SDK results as a toast; JsBridge.payWithAlipay hands it to the pay task.
	 */
	Handler payHandler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getLayoutId());
		// The handler must exist before the page loads, because every bridge call is posted
		// through it.
		this.handler = new WeakReferenceHandler(this);
		// initWebView must run first, since loadPage uses webView.
		initWebView();
		loadPage();
	}

	protected int getLayoutId() {
		return R.layout.act_online_web_viewer;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView() {
		// 标题栏设置
		TitleBarHelper.setBackButtonListener(this, new OnlineWebViewerCloseListener(this));

		Intent i = this.getIntent();
		this.pageTitle = i.getStringExtra(EXTRA_TITLE);
		if (!TextUtils.isEmpty(this.pageTitle)) {
			TitleBarHelper.setTitleBarTitle(this, this.pageTitle);
		} else {
			// Set to an empty string rather than null, so pageTitle is never null for the summary
			// default and the share fallbacks.
			this.pageTitle = "";
		}

		pageSummary = i.getStringExtra(EXTRA_SUMMARY);
		if (TextUtils.isEmpty(pageSummary)) {
			pageSummary = this.pageTitle;
		}

		if (i.getBooleanExtra(EXTRA_SHARE, false)) {
			TitleBarHelper.setRightIcon1Res(this, R.drawable.nav_share, new OnlineWebViewerReloadListener(this));// 分享

			this.sharePicUrl = i.getStringExtra(EXTRA_SHARE_PIC);
		}

		// The extra overwrites the field's default, so the default is set again when the extra is
		// missing or empty.
		this.contentType = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
		if (TextUtils.isEmpty(this.contentType)) {
			this.contentType = StatIds.Modules.newsTab;
		}

		webView = (WebView) this.findViewById(R.id.webview);

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Drops the interface of this name that older platform WebViews add on their own, so it is
		// not exposed to page scripts.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.setWebViewClient(new OnlineWebViewClient(this));
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));

		// 设置可以存储数据
		webView.getSettings().setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，8M
		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();

		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Page scripts see JsBridge as window.mhs. Its methods are called on a WebView thread, not
		// the UI thread, which is why JsBridge posts every call.
		webView.addJavascriptInterface(new JsBridge(), "mhs");

		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
	}

	protected void loadPage() {
		Intent i = getIntent();
		pageUrl = i.getStringExtra(EXTRA_URL);
		// Pages on the API host get a device=android parameter. A URL that already holds ? gets
		// &device=android, and any other gets ?device=android.
		if (pageUrl != null && pageUrl.contains("api.healthportal.example")) {
			if (pageUrl.contains("?")) {
				pageUrl += "&device=android";
			} else {
				pageUrl += "?device=android";
			}
		}
		if (!TextUtils.isEmpty(pageUrl)) {
			Map<String, String> header = new HashMap<String, String>();
			header.put("Referer", webView.getUrl());
			webView.loadUrl(pageUrl);
		}
	}

	/**
	 * 打开拨号
	 * 
	 * @param number
	 *            电话号码
	 */
	public void dial(String number) {
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse(number));
		// resolveActivity returns null when no installed app handles ACTION_DIAL for this data,
		// and starting the Intent then would throw ActivityNotFoundException.
		if (dialIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(dialIntent);
		}
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	protected void onDownloadRequested(String url) {
	}

	/**
	 * 分享
	 */
	protected void share() {
		// The live page title and URL win over the opening values; the intent's values fill in
		// only when the page reports none.
		String title = webView.getTitle();
		String url = webView.getUrl();
		if (TextUtils.isEmpty(title)) {
			title = this.pageTitle;
		}
		if (TextUtils.isEmpty(url)) {
			url = this.pageUrl;
		}
		ShareFragment sf = null;
		// A share picture URL from the intent switches to an image share; otherwise the app icon
		// is used.
		if (!TextUtils.isEmpty(this.sharePicUrl)) {
			sf = ShareFragment.showShareImageUrl(this, R.id.vRootContent, this.sharePicUrl, title, this.pageSummary, url, null);
		} else {
			sf = ShareFragment.showShareUrl(this, R.id.vRootContent, R.drawable.share_icon_app, title, this.pageSummary, url, null);
		}
		ShareFragment.setStatInfo(moduleName, this.contentType);
		sf.setShareCallback(this);
	}

	/**
	 * 业务页面调用分享
	 * 
	 * @param shareUrl
	 *            分享用URL，为空时使用打开页面时的URL
	 */
	protected void shareWithUrl(String shareUrl) {
		String title = webView.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = this.pageTitle;
		}
		// An empty argument falls back to the URL opened at start, which for API pages already
		// carries device=android.
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = this.pageUrl;

		}
		ShareFragment sf = null;
		if (!TextUtils.isEmpty(this.sharePicUrl)) {
			sf = ShareFragment.showShareImageUrl(this, R.id.vRootContent, this.sharePicUrl, title, this.pageSummary, shareUrl, null);
		} else {
			sf = ShareFragment.showShareUrl(this, R.id.vRootContent, R.drawable.share_icon_app, title, this.pageSummary, shareUrl, null);
		}
		ShareFragment.setStatInfo(moduleName, contentType);
		sf.setShareCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Back first pops the top fragment on the back stack, then steps back in web
				// history, and only then reaches the default handling. An exception while popping
				// falls through to the web history step.
				if ((this.getFragmentManager().getBackStackEntryCount() > 0) && this.getFragmentManager().popBackStackImmediate()) {
					return true;
				}
			} catch (Exception e) {
			}
			if ((webView != null) && (webView.canGoBack())) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 分享后更新状态
	@Override
	public void onShareResult(int errorCode, String errorMessage) {
		if (errorCode == 200) {
			// 取消分享界面
			ShareFragment.dismiss(this);
			// 调用javascript里的方法，提示UI界面
			try {
				// Tells the page the share succeeded by calling its shareSuccess() function; any
				// failure is ignored.
				webView.loadUrl("javascript:shareSuccess()");
			} catch (Exception e) {
			}
		}

	}

	/** Whether the page shown in the view is on the host of the address opened there; the web views' script bridges act only then. */
	public static boolean showsSiteOf(WebView webView, String openedUrl) {
		// String.valueOf turns a null URL into the text null, which has no host, so a null on
		// either side gives false. Hosts that differ only in letter case still match.
		String shown = Uri.parse(String.valueOf(webView.getUrl())).getHost();
		return shown != null && shown.equalsIgnoreCase(Uri.parse(String.valueOf(openedUrl)).getHost());
	}

	/** 供网页脚本调用的接口 */
	final class JsBridge implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 所属页面 */
		final OnlineWebViewer viewer = OnlineWebViewer.this;

		/** Runs a call of the page on the main thread, only while the page shown is on the site that was opened here, not one that its links lead to. */
		private void post(final Runnable call) {
			// The host check runs when the Runnable executes, not when the page made the call. A
			// call made just before navigating to another host is therefore dropped.
			handler.post(new Runnable() {
				public void run() {
					if (showsSiteOf(webView, pageUrl)) {
						call.run();
					}
				}
			});
		}

		@JavascriptInterface
		public void setResult(String resultType, String result) {
			// SetResultRunnable takes result before resultType, the reverse of this method's
			// parameter order.
			post(new SetResultRunnable(this, result, resultType));
		}

		@JavascriptInterface
		public void setTitle(String title) {
			post(new SetTitleRunnable(this, title));
		}

		@JavascriptInterface
		public void share() {
			post(new ShareButtonRunnable(this));
		}

		/** 前端传过来的对象 */
		@JavascriptInterface
		public void callOuterString(String msg) {
			post(new OuterStringCallRunnable(this, msg));
		}

		@JavascriptInterface
		public void callOuterStringAlt(String msg) {
			post(new OuterStringCallAltRunnable(this, msg));
		}

		@JavascriptInterface
		public void hideView() {
			post(new HideViewRunnable(this));
		}

		@JavascriptInterface
		public void requestDownload(String url) {
			Log.d("debug", url + ":oo");
			post(new RequestDownloadRunnable(this, url));
		}

		@JavascriptInterface
		public void payBank(String msg) {
			post(new BankPaymentRunnable(this, msg));
		}
		@JavascriptInterface
		public void pay(String paytype ,String msg) {
			post(new PaymentRunnable(this, paytype,msg));
		}

		@JavascriptInterface
		public void startAction(String action, String extras) {
			post(new StartIntentActionRunnable(this, action, extras));
		}

		/** Pays the order through Alipay (the pay SDK's screen); the result comes back to payHandler. */
		void payWithAlipay(String orderInfo) {
			new PayTaskLauncher().startPayTask(viewer, orderInfo, "ALIPAY", viewer.payHandler);
		}

	}

	/**
	 * Payment fields held as strings. package is a reserved word in Java, so that value is held in
	 * package_str.
	 */
	protected class PayParams implements Serializable {

		private static final long serialVersionUID = 1L;
		public String appid;
		public String noncestr;
		public String package_str;
		public String partnerid;
		public String prepayid;
		public String sign;
		public String timestamp;
	}

}
