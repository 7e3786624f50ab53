/*
 * Hosts the record screens in one container. On every resume it re-reads "guestUserId" and
 * "personId" from its intent: a positive person id shows RecordDetailFragment, otherwise
 * EMRRecordsFrg shows the guest user's list. loadAuthorizedPersons shows a progress dialog and
 * asks HealthRecordSync for the guest user's members. LaunchCallback then switches to the list and
 * closes the dialog. The inner PersonListTask passes a background query result to onPersonsLoaded,
 * which either starts that network load or shows the list.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordSync;
import com.ralsadex.mhs.android.BaseFragmentActivity;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

import java.util.List;

public class EMRLaunchAct extends BaseFragmentActivity implements View.OnClickListener {

	private ImageButton backButton;
	private ViewGroup contentContainer;
	/**
	 * Holds -1 when the intent has no such extra.
	 */
	public int guestUserId = -1;
	public int personId = -1;
	
	Toast toastMsg;
	BigProgressDialog progressHelper;
	private Fragment currentFragment;
	private HeaderBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Names this activity in the MhsLog debug output written in onResume.
		tag = EMRLaunchAct.class.getSimpleName();
		super.onCreate(savedInstanceState);
		View root = View.inflate(this, R.layout.emr_activity_launch, null);
		setContentView(root);
		// Created once here; loadAuthorizedPersons shows it and LaunchCallback dismisses it.
		progressHelper = new BigProgressDialog(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * 打开指定档案
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so coming back to the activity replaces the shown fragment again.
		Intent intent = getIntent();
		guestUserId = intent.getIntExtra("guestUserId", -1);
		MhsLog.debug(tag, "guestUserId=" + guestUserId);
		
		
		this.personId = intent.getIntExtra("personId", -1);
		MhsLog.debug(tag, "emrPersonId=" + personId);
		// A person id of 0 or the missing value -1 falls through to the list.
		if(personId > 0){
			showRecordDetails();
		}else{
			
			showRecordList();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only id handled here.
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	public void showRecordList(){
		Bundle bundle = new Bundle();
		bundle.putInt("guestUserId", guestUserId);
		currentFragment = new EMRRecordsFrg();
		currentFragment.setArguments(bundle);
		// Any exception from replaceFragment is swallowed, so a failed switch leaves the previous
		// content in place.
		try{
			replaceFragment(currentFragment, R.id.emr_frg_container);
		}catch(Exception e){}
	}
	
	public void showRecordDetails(){
		Bundle bundle = new Bundle();
		bundle.putInt("personId", personId);
		currentFragment = new RecordDetailFragment();
		currentFragment.setArguments(bundle);
		try{
			replaceFragment(currentFragment, R.id.emr_frg_container);
		}catch(Exception e){}
	}
	
	public void loadAuthorizedPersons() {
		// The dialog stays up until LaunchCallback's onResult or onNetworkUnavailable dismisses
		// it.
		progressHelper.show();
		HealthRecordSync repo = new HealthRecordSync();
		repo.setListener(new LaunchCallback(this));
		repo.loadMembers(guestUserId);
	}

	class PersonListTask extends AsyncTask<Integer, Integer, List<EmrModels.PatientRecord>> {

		@Override
		protected List<EmrModels.PatientRecord> doInBackground(Integer... params) {
			List<EmrModels.PatientRecord> persons =  queryPersons(params);
			
			return persons;
		}
		
		/**
		 * on main thread
		 */
		@Override
		protected void onPostExecute(List<EmrModels.PatientRecord> result) {
			
			onPersonsLoaded(result);
		}
		
		
		/**
		 * Called from doInBackground off the main thread; this version returns null, which
		 * onPersonsLoaded ignores.
		 */
		protected List<EmrModels.PatientRecord> queryPersons(Integer... params){
			
			return null;
		}
		
		/**
		 * 
		 * @param personRecordList,list of PatientRecord
		 */
		protected void onPersonsLoaded(List<EmrModels.PatientRecord> personRecordList) {
			
			// A null list does nothing, an empty list starts the network load, and a non-empty
			// list shows the grid.
			if(personRecordList != null){
				if (personRecordList.size() < 1) {
					// let's query the network for the list
					EMRLaunchAct.this.loadAuthorizedPersons();
				} else {
					EMRLaunchAct.this.showRecordList();
				}
			}
			
		}
	}
	
}
