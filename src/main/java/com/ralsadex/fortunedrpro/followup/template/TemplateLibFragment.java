/*
 * Shows the follow-up template library as a list of DepartmentBean rows, with the source chosen by
 * the intent's "topic_info" extra. MODE_PUBLIC shows a progress dialog and loads departments
 * through DoctorService, and LibLoadCallback fills the list. MODE_FROM_INTENT takes the rows from
 * the intent's "beans" extra. Row taps go to LibItemClickListener, and the title bar offers back
 * and my-templates actions. topicType is read before initViews because initViews branches on it.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.followup.adapter.DepartmentAdapter;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.List;

public class TemplateLibFragment extends PhoneBaseFragment {
	private static final String TAG	= "followUpFragment";
	
	LinearLayout loadingFailLayout;
	ListView libList;
	DepartmentAdapter departmentAdapter;
	/**
	 * These are the rows that LibItemClickListener indexes by position. They are set here in
	 * MODE_FROM_INTENT or by LibLoadCallback in MODE_PUBLIC.
	 */
	List<DepartmentBean> departments;
	
	DoctorService manager = null;
	public static final int MODE_PUBLIC	= 1;			// 公共模板
	public static final int MODE_FROM_INTENT = 2;		// 已经在科室中
	/**
	 * Stays -1 when the extra is missing. Neither branch in initViews then runs, so no adapter is
	 * set and the list stays empty.
	 */
	int topicType = -1;
	
	private void initViews(){
		loadingFailLayout = (LinearLayout) viewLayout.findViewById(R.id.loadingFail);

		manager = new DoctorService(mContext);
		
		TitleBarWrapV2.setTitleBarTitle(viewLayout, "随访模板库");
		TitleBarWrapV2.setBackButtonListener(viewLayout, new LibBackClickListener(this));
		TitleBarWrapV2.setRightText(viewLayout, "我的模板", new OwnTemplateClickListener(this));
		
		libList = (ListView) viewLayout.findViewById(R.id.lvFollowUpLib);
		
		if(topicType == MODE_PUBLIC) {
			showProgressDialog();
			manager.loadDepartments(new LibLoadCallback(this));
		}
		if(topicType == MODE_FROM_INTENT) {
			// In this mode the rows come from the launching intent, so no progress dialog is shown
			// and no network load is made.
			departments = getActivity().getIntent().getParcelableArrayListExtra("beans");
			departmentAdapter = new DepartmentAdapter(mContext, departments);
			libList.setAdapter(departmentAdapter);
		}
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewLayout = inflater.inflate(R.layout.frg_public_template_libs, container, false);
		// Must be set before initViews, which decides between loading and reading the intent based
		// on this value.
		TemplateLibFragment.this.topicType = getActivity().getIntent().getIntExtra("topic_info", -1);
		
		initViews();
		bindListeners();
		
		return viewLayout;
	}

	private void bindListeners() {
		// Bound after initViews so the listener attaches to the libList that initViews looked up.
		libList.setOnItemClickListener(new LibItemClickListener(this));
	}

}
