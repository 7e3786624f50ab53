/*
 * Single-line or multi-line text editor opened through PageNavigator.launchEditForResult.
 * bindViews hides both edit boxes. onResume reads the title, content and isSingleLine extras,
 * shows only the matching box, fills it and focuses it. CancelClickListener and
 * ConfirmClickListener, on the header bar, end the page with RESULT_CANCELED, or with RESULT_OK
 * and the text in the "content" extra. Package-private fields are shared with
 * ConfirmClickListener.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;

/***
 * 单行/多行文本编辑界面
 */
public class TextEditFragment extends Fragment {
	private HeaderBar titleBar;
	EditText multiLineEdit;
	EditText singleLineEdit;
	
	// 参数变量
	boolean singleLine = true;
	private String title;
	/**
	 * Starts as the text passed in; ConfirmClickListener overwrites it with the edited text before
	 * returning it.
	 */
	String content;
	/**
	 * Reset to false whenever the view is rebuilt, so a new view is filled once again.
	 */
	private boolean contentShown;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.frg_user_textedit, container, false);

		initDefaults();
		bindViews(rootView);
		return rootView;
	}

	private void initDefaults() {
	}

	private void bindViews(final View rootView) {
		initTitleBar(rootView);
		multiLineEdit = (EditText) rootView.findViewById(R.id.vMultiLineEditText);
		multiLineEdit.setVisibility(View.GONE);
		singleLineEdit = (EditText) rootView.findViewById(R.id.vSingleLineEditText);
		singleLineEdit.setVisibility(View.GONE);
		// Neither box is shown until onResume knows which mode is wanted.
		contentShown = false;
	}

	private void initTitleBar(View rootView) {
		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleTextRes(R.string.uc_infopro_introduction);	// 标题
		titleBar.setLeftLayoutVisible(true); // 左边可用
		titleBar.setRightLayoutVisible(true);
		
		// Left cancels and right confirms; both finish the host activity.
		titleBar.setLeftClickListener(new CancelClickListener(this));
		titleBar.setRightTextRes(R.string.uc_info_okbtn);
		titleBar.setRightClickListener(new ConfirmClickListener(this));

	}

	@Override
	public void onResume() {
		final Intent intent = getActivity().getIntent();
		// With no extra this defaults to false, the multi-line mode, even though the field starts
		// as true.
		singleLine = intent.getBooleanExtra("isSingleLine", false);
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		// 标题
		titleBar.setMiddleText(title);
		// Content is applied once per created view, so unsaved edits survive later resumes.
		if (singleLine) {
			multiLineEdit.setVisibility(View.GONE);
			singleLineEdit.setVisibility(View.VISIBLE);
			if (!contentShown) singleLineEdit.setText(content);
			singleLineEdit.requestFocus();
		} else {
			multiLineEdit.setVisibility(View.VISIBLE);
			singleLineEdit.setVisibility(View.GONE);
			if (!contentShown) multiLineEdit.setText(content);
			multiLineEdit.requestFocus();
		}
		contentShown = true;

		super.onResume();
	}
}
