/*
 * Survey library screen that lists either the whole library or the items under a selected first-
 * or second-level category, reloading on every resume. A filter panel opened from the filter bar
 * is tracked by the static isFiltering flag. The panel is closed by popping the fragment back
 * stack. A RESULT_OK from a child screen closes any open filter and returns RESULT_OK to this
 * screen's caller.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.phone.BaseModulesActivity;

import java.util.List;

public class ReportLibActivity extends BaseModulesActivity{
	private static final String TAG = "followUpFragment";
	LinearLayout loadingFailView;
	ListView listView;
	TextView filterText;
	OptionBean firstLevelSelected;
	OptionBean secondLevelSelected;
	List<ReportBean> reports;
	DoctorService followUpLoader;
	/**
	 * Being static, one value is shared across all instances and outlives each activity, and
	 * clearFilter sets it back to false.
	 */
	public static boolean isFiltering=false;
	private RelativeLayout filterLayout;
	private LinearLayout rootLayout;
	private RelativeLayout holderLayout;
	private void initViews(){
		loadingFailView=(LinearLayout) findViewById(R.id.loadingFail);
		rootLayout=(LinearLayout) findViewById(R.id.llRoot);
		holderLayout=(RelativeLayout) findViewById(R.id.rlHolder);
		filterLayout=(RelativeLayout) findViewById(R.id.llFilter);
		filterText=(TextView) findViewById(R.id.tvFilter);
		TitleBarWrapV2.setTitleBarTitle(this, "调查表库");
		TitleBarWrapV2.setRightClickListener(this, new ReportLibCloseClickListener(this));
		TitleBarWrapV2.setRightText(this, "我的调查表", new ReportLibBackClickListener(this));
		listView=(ListView)findViewById(R.id.lvPlanRecord);
		listView.setOnItemClickListener(new ReportItemClickListener2(this));
		FilterOpenClickListener filterOpenListener=new FilterOpenClickListener(this);
		
		filterLayout.setOnClickListener(filterOpenListener);
		filterText.setOnClickListener(filterOpenListener);
		rootLayout.setOnTouchListener(new ReportLibTouchListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_followup_report_lib);
		initViews();
		
	}
	
	
	/**
	 * Loads the unfiltered library in one request of up to 5000 items, with ReportsLoadCallback
	 * handling the reply.
	 */
	final void loadLibrary() {
		 showLoading();
		 followUpLoader = new DoctorService(this);
		 followUpLoader.loadGroups(1, 5000, 0,
		 new ReportsLoadCallback(this)); 
		 
	}
	/**
	 * onResume passes level 2 for secondLevelSelected and 1 for firstLevelSelected; page 1 with
	 * size 5000 fetches everything.
	 */
	void loadTemplateReports(OptionBean item,int level){
		showLoading();
		followUpLoader=new DoctorService(this);
		// item.id picks the category and level tells the service which category tier it belongs
		// to. Results go to ReportsRefreshCallback.
		followUpLoader.loadItems(1,5000,item.id,level, 0, new ReportsRefreshCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		   // With the filter open, back only closes the filter and the screen stays. Otherwise the
		   // screen finishes.
		   if (isFiltering){
			   clearFilter();
		   }else{
			   if (isFiltering){
				   clearFilter();
			   }
			   finish();
		   }
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The filter is closed before finishing so that the shared static flag is not left set for
		// the next instance.
		if (resultCode==RESULT_OK){
			if (isFiltering){
				clearFilter();
				
			}
			setResult(RESULT_OK);
			finish();
		}
	}
	void clearFilter(){
		getFragmentManager().popBackStack();
	    isFiltering=false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Exactly one load runs: secondLevelSelected takes precedence at level 2,
		// firstLevelSelected alone uses level 1, and neither loads the whole library.
		if (secondLevelSelected!=null){
			loadTemplateReports(secondLevelSelected,2);
		}
		if (firstLevelSelected!=null&&secondLevelSelected==null){
			loadTemplateReports(firstLevelSelected, 1);
		}
		if (firstLevelSelected==null&&secondLevelSelected==null){
			loadLibrary();
		}
	
	}
	
	
}
