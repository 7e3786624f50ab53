/*
 * Picker screen that loads the report list once, in onCreate. When an item is chosen, it returns
 * that ReportBean as "reportBean", along with the "position" extra it was started with.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.List;

public class ReportActivityForTemplate extends BaseModulesActivity{
	private static final String TAG = "followUpFragment";
	LinearLayout loadingFailView;
	ListView listView;
	List<ReportBean> reports;
	DoctorService followUpLoader;
	int position;
	
	/**
	 * The position argument indexes into reports, but the returned "position" extra is the field
	 * read from the launch intent. If reports is still null, RESULT_OK is sent with an intent
	 * carrying no extras.
	 */
	void returnReport(int position){
		Intent i=new Intent();
		if (reports!=null){
			i.putExtra("reportBean",reports.get(position));
		    i.putExtra("position", this.position);
		}
		setResult(RESULT_OK, i);
		finish();
	}
	
	private void initViews(){
		loadingFailView=(LinearLayout) findViewById(R.id.loadingFail);
		TitleBarHelper.setTitleBarTitle(this,"发送随访调查");
		TitleBarHelper.setBackButtonListener(this,new ReportCloseListener(this));
		listView=(ListView) findViewById(R.id.lvPlanRecord);
		listView.setOnItemClickListener(new ReportItemClickListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_followup_report);
        // 0 is used when the launching intent carries no position.
        position=getIntent().getIntExtra("position", 0);
        initViews();
		loadReports();
		
	}
	
	
	private void loadReports() {
		 showLoading();
		 followUpLoader = new DoctorService(this);
		 // Unlike the other report screens here, this list loads only once from onCreate, not on
		 // every resume.
		 followUpLoader.loadGroups(1, 5000,0,
		 new ReportLoadCallback(this)); 
		 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
}
