/*
 * Lets the user search consultations by keyword and act on the results. onCreateView inflates the
 * layout and looks up the views, and onActivityCreated then attaches the listeners, which need
 * those views. The search button or the keyboard action stores queryText and calls searchConsults,
 * and SearchResultCallback then replaces consultList and adapter and refreshes the empty view. The
 * long-press and delete listeners also read and change consultList and adapter through this
 * fragment.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultAdapter;

import java.util.List;

/**
 *<ul>
 *<li>功能说明:搜索病例</li>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.ClinicSearchFragment.java</li>
 *</ul>
 *
 */
public class ClinicSearchFragment extends PhoneBaseFragment {

	private View rootView;
	
	EditText queryEdit;
	ListView listView;
	LinearLayout noResultLayout;//空页面
	private TextView noResultText;
	// 用于搜索的输入法管理器
	private InputMethodManager inputMethodManager;
	
	ConsultAdapter adapter;
	List<ImConsultation> consultList;
	String queryText;
	/**
	 * Cleared by DeleteConfirmClickListener while a delete call runs and set again when it
	 * returns.
	 */
	boolean canDelete = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_clinic_search_consult, container, false);
		initViews();
		return rootView;
	}
	
	private void initViews() {
		listView = (ListView)rootView.findViewById(R.id.listView);
		noResultText = (TextView)rootView.findViewById(R.id.noResultTv);
		queryEdit = (EditText)rootView.findViewById(R.id.queryEditText);
		noResultLayout = (LinearLayout)rootView.findViewById(R.id.noResultLayout);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
		initInputMethod();
	}
	
	private void initInputMethod() {
		inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void bindListeners() {
		rootView.findViewById(R.id.cancelBtn).setOnClickListener(new SearchCancelClickListener(this));
		rootView.findViewById(R.id.searchBtn).setOnClickListener(new SearchClickListener(this));
		queryEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		queryEdit.addTextChangedListener(new SearchTextWatcher(this));
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));
		listView.setOnItemLongClickListener(new ConsultItemLongClickListener(this));
	}
	
	/**
	 * Hides the keyboard and shows the progress dialog before starting the asynchronous keyword
	 * search; the callback dismisses the dialog.
	 */
	final void searchConsults() {
		hideKeyboard();
		showProgressDialog();
		ConsultationManager.getInstance(mContext).searchByKeyword(queryText, new SearchResultCallback(this));
	}
	
	/**
	 * Before the first successful search, adapter is null, so the no-result text is shown with the
	 * current query formatted into it.
	 */
	final void updateEmptyView() {
		if (adapter != null && adapter.getCount() > 0) {
			noResultLayout.setVisibility(View.GONE);
		} else {
			noResultText.setText(String.format(mContext.getString(R.string.clinic_search_no_result), queryText));
			noResultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not the hidden state and
		// some view has focus, because the window token comes from the focused view.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	
}
