/*
 * Shows a department status page in a WebView, with a header bar carrying share and close actions
 * and a send button. onCreate builds the views before reading the ROOMID and USERID extras.
 * onResume reads those extras again and loads the page only when both are present. Back moves
 * through the WebView history before closing the screen.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.BaseModulesActivity;

public class RoomWebView extends BaseModulesActivity {
	private WebView webView;
	private View rootView;
	private HeaderBar headerBar;
	private View sendButton;
	private long userId;
	long roomId;
	protected String deptStatusUrl = "http://api.clinic.example:80/1/dept_status/index?deptId=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_room_web_view);
		rootView = findViewById(R.id.vRootView);
		setupViews(rootView);
		readIntentExtras();
	}

	private void setupViews(View view) {
		setupHeaderBar(view);
		webView = (WebView) view.findViewById(R.id.vWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setLoadWithOverviewMode(true);
		settings.setBlockNetworkImage(false);
		settings.setAllowContentAccess(true);
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setWebChromeClient(new AlertChromeClient());
		webView.setWebViewClient(new RoomWebViewClient(this));
		sendButton = view.findViewById(R.id.vSendBtn);
		sendButton.setOnClickListener(new RoomWebViewOpenClickListener(this));
	}

	/**
	 * getLong returns 0 for a missing key, so these fields read 0, while onResume's own lookups
	 * default to -1.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			roomId = extras.getLong("ROOMID");
			userId = extras.getLong("USERID");
		}
	}

	private void setupHeaderBar(View view) {
		headerBar = new HeaderBar(view);
		headerBar.setMiddleText("科室主页");
		headerBar.setLeftLayoutVisible(true);
		headerBar.setRightImageRes(R.drawable.icon_share);
		headerBar.setRightClickListener(new RoomWebViewShareClickListener(this));
		headerBar.setLeftClickListener(new RoomWebViewCloseClickListener(this));
		headerBar.setRightLayoutVisible(true);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// -1 marks a missing extra. A missing ROOMID or USERID, or a stored -1, shows the ID-error
		// toast and loads nothing.
		long roomId = intent.getLongExtra("ROOMID", -1);
		long userId = intent.getLongExtra("USERID", -1);
		if (roomId != -1 && userId != -1) {
			// For example, roomId 7 and userId 3 produce dept_status/index?deptId=7&userId=3.
			// Since this runs on every resume, the page reloads each time the screen returns.
			String url = String.format("%s/dept_status/index?deptId=%d&userId=%d", "http://api.clinic.example:80/1",roomId,userId);
			MhsLog.error("RoomWebView", "url=" + url);
			webView.loadUrl(url);
		} else {
			this.showToast("ID错误");
		}
	}
    private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	final class AlertChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming the alert lets the page script continue, and returning true tells the
			// WebView not to show its own dialog, so page alerts are never displayed.
			result.confirm();
			return true;
		}

	}
}
