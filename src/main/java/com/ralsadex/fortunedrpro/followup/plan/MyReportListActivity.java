/*
 * Screen listing the doctor's own survey reports, fetched through DoctorService on every resume.
 * Its title-bar actions refresh the list and open the report library. Selections collect in the
 * shared static list FollowupNavigator.cachedItems, which onCreate empties. Leaving by back, or
 * after a child screen returns RESULT_OK, hands them back as "ReportReturnBeans" with RESULT_OK,
 * or gives RESULT_CANCELED when the list is empty.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.phone.BaseModulesActivity;

import java.io.Serializable;
import java.util.List;

public class MyReportListActivity extends BaseModulesActivity{
	private static final String TAG = "followUpFragment";
	LinearLayout loadingFailView;
	ListView listView;
	List<ReportBean> reports;
	DoctorService followUpLoader;
	
	private void initViews(){
		loadingFailView=(LinearLayout) findViewById(R.id.loadingFail);
		TitleBarWrapV2.setTitleBarTitle(this, "我的调查表");
		TitleBarWrapV2.setRightClickListener(this, new ReportListRefreshClickListener(this));
		TitleBarWrapV2.setRightText(this, "调查表库", new ReportLibClickListener(this));
		
		listView = (ListView) findViewById(R.id.lvPlanRecord);
		listView.setOnItemClickListener(new ReportItemClickListener3(this));
		listView.setOnItemLongClickListener(new ReportItemLongClickListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_followup_my_report);
        int enterType;
        // Static FollowupNavigator state is reset on each entry. The caller's consultation is
        // stored and earlier selections are dropped. enterType 0 clears the loaded flag and 1 sets
        // it. Any other value, including the -1 default, leaves the flag as it was.
        FollowupNavigator.consultClient=(ImConsultation) getIntent().getSerializableExtra("consultantion");
        FollowupNavigator.cachedItems.clear();
        enterType=getIntent().getIntExtra("enterType", -1); 
        if (enterType==0){
        	FollowupNavigator.loaded=false;
    	    
        }else if (enterType==1){
        	FollowupNavigator.loaded=true;
        	
        }
        initViews();
	}
	
	
	/**
	 * Page 1 with page size 5000 requests everything at once, and ReportListResultCallback
	 * receives the reply.
	 */
	final void loadReports() {
		 showLoading();
		 followUpLoader = new DoctorService(this);
		 followUpLoader.loadGroups(1, 5000, 0,
		 new ReportListResultCallback(this)); 
		 
	}
	final void finishWithResult(){ 
		if (FollowupNavigator.cachedItems.size()>0){
			Intent data=new Intent();
			data.putExtra("ReportReturnBeans", (Serializable)FollowupNavigator.cachedItems);
			setResult(RESULT_OK,data);
		}else{
			setResult(RESULT_CANCELED);
		}
	
		finish();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful child result closes this screen too, passing the collected selections up.
		if (resultCode==RESULT_OK){
			finishWithResult();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult so that the caller still receives whatever was
		// selected.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Loading here instead of in onCreate refreshes the list each time the screen returns to
		// the foreground, including after a child screen closes.
		loadReports();
	}
	
	
}
