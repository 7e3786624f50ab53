/*
 * Shows one survey in a WebView, loaded from the survey service using the surveyId extra. A header
 * bar's left button finishes the screen. The bottom button depends on the ReportBean extra:
 * isFavorite 1 gives a send action, and any other value gives an add-to-survey action. Back steps
 * through the WebView's history before closing.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.phone.BaseModulesActivity;

public class ReportDetialWebView extends BaseModulesActivity {
	private static final String TAG = "ReportDetialWebView";
	private View rootView;
	private HeaderBar titleBar;
	private WebView webView;
	ReportBean reportBean;
	int surveyId;
	DoctorService followUpLoader;
	private TextView statusText;
	private View sendButton;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_report_detial);
		reportBean = (ReportBean) getIntent().getSerializableExtra(
				"ReportBean");
		// -1 is used when no surveyId is supplied, and that value still goes into the request URL.
		surveyId = getIntent().getIntExtra("surveyId", -1);
		rootView = findViewById(R.id.vRootView);
		createLoader();
		initWebView(rootView);

	}

	private void initWebView(View rootView) {
		initTitleBar(rootView);

		webView = (WebView) rootView.findViewById(R.id.vWebView);
		statusText = (TextView) rootView.findViewById(R.id.textView1);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setLoadWithOverviewMode(true);
		settings.setBlockNetworkImage(false);
		settings.setAllowContentAccess(true);

		settings.setDefaultTextEncodingName("UTF-8");
		String path;
		path = "http://api.survey-service.example:80/1/survey/view?surveyId=" + surveyId;
		webView.loadUrl(path);

		webView.setWebChromeClient(new ReportWebChromeClient());
		webView.setWebViewClient(new ReportWebViewClient(this));

		sendButton = rootView.findViewById(R.id.vSendBtn);
		// The "ReportBean" extra must be present, since its isFavorite value picks both the label
		// and the listener.
		if (reportBean.isFavorite == 1) {
			statusText.setText("立即发送");
			sendButton.setOnClickListener(new ReportSendListener(this));
		} else {
			statusText.setText("添加调查表");
			sendButton.setOnClickListener(new AddToSurveyClickListener(this));
		}

	}

	final class ReportWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url,
				String message, JsResult result) {
			// Confirming the result and returning true lets a page's alert() call complete without
			// any dialog being shown.
			result.confirm();
			return true;
		}
	}

	private void createLoader() {
		followUpLoader = new DoctorService(this);
	}

	private void initTitleBar(View rootView) {

		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleText("调查表详情");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new FinishOnClickListener(this));
		titleBar.setRightLayoutVisible(false);
	}

	@Override
	public void onBackPressed() {
		// Pages reached inside the survey are unwound one by one before the activity itself
		// closes.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
