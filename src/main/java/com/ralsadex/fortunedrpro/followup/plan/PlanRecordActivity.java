/*
 * Schedule screen for one user. On every resume it fetches that user's plan records through
 * DoctorService. Static and instance helpers sort the records newest first and group them by date.
 * Item clicks, long clicks, the add button and back are handled by separate listener classes that
 * hold this activity. A RESULT_OK from any child screen is forwarded to the caller and closes this
 * one.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.HistoryRecordAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpGroup;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.fortunedrpro.followup.bean.PlanRequest;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlanRecordActivity extends BaseModulesActivity{
	private static final String TAG = "followUpFragment";
	LinearLayout loadingFailView;
	ListView listView;
	List<FollowUpRecord> plans;
	HistoryRecordAdapter adapter;
	ArrayList<FollowUpGroup> dateGroups;
	DoctorService followUpLoader;
	long userId;
	long consultId;
	/**
	 * dateSet records which dates already have a group in the current groupPlansByDate pass, and
	 * dateGroupMap maps each date to its group. The map is never cleared, but a pass always
	 * overwrites an entry before reading it.
	 */
	HashSet<String> dateSet=new HashSet<String>();
	HashMap<String,FollowUpGroup> dateGroupMap=new HashMap<String,FollowUpGroup>();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK){
			// The child's result intent is passed on unchanged to this screen's caller.
			setResult(RESULT_OK,data);
			finish();
		}
	}
	private void initViews(){
		loadingFailView=(LinearLayout) findViewById(R.id.loadingFail);
		TitleBarHelper.setTitleBarTitle(this,"日程");
		TitleBarHelper.setBackButtonListener(this,new PlanRecordCloseListener(this));
		TitleBarHelper.setRightIcon1Res(this,R.drawable.btn_add,new PlanRecordAddListener(this));
		listView = (ListView) findViewById(R.id.lvPlanRecord);
	}
	
	private void loadPlans() {
		showLoading();
		followUpLoader = new DoctorService(this);
		PlanRequest req2 = new PlanRequest();
		req2.currentPage = 1;
		req2.userId = userId;
		// Page 1 of size 5000 fetches all records for userId in one request, and
		// PlanRecordLoadCallback handles the reply.
		req2.pageSize = 5000;
		followUpLoader.updateTemplate(req2, new PlanRecordLoadCallback(this));
	}

	/**
	 * Returns the records ordered from latest to earliest by date plus startTime. Entries whose
	 * combined date-time fails to parse are dropped from the result.
	 */
	public static List<FollowUpRecord> sortPlansByTime(
			List<FollowUpRecord> list) {
		List<FollowUpRecord> sortedPlans = new ArrayList<FollowUpRecord>();
		Map<Long, FollowUpRecord> v = new TreeMap<Long, FollowUpRecord>();

		for (int i = 0; i < list.size(); i++) {
			String dateTime = list.get(i).date + " " + list.get(i).startTime;
			Log.d("debug", "" + dateTime);
			long t;
			try {
				t = DateFormats.dateTimeParser.parse(dateTime).getTime();
				// Adding the loop index to the millisecond key stops records with equal times from
				// replacing each other in the TreeMap. For example, two records at 09:00 get keys
				// t and t+1.
				v.put(t + i, list.get(i));
			} catch (ParseException e) {
			}

		}
		sortedPlans.addAll(v.values());
		// TreeMap values come out in ascending key order, so reversing them puts the newest first.
		Collections.reverse(sortedPlans);
		return sortedPlans;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_plan_record);
        
        userId= getIntent().getLongExtra("userId", -1);
        consultId=getIntent().getLongExtra("consultId", -1);
		initViews();
        setListeners();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadPlans();
		
	}

	/**
	 * Builds one FollowUpGroup per distinct date, in first-seen order, and keeps each plan's order
	 * within its group. For example, dates A, B, A give group A holding the 1st and 3rd plans and
	 * group B holding the 2nd. It reads the plans field, which must be set before the call.
	 */
	final ArrayList<FollowUpGroup> groupPlansByDate(){
		dateSet.clear();
		ArrayList<FollowUpGroup> groupList = new ArrayList<FollowUpGroup>();
		for (int i = 0; i < plans.size(); i++) {
			FollowUpRecord bean = plans.get(i);
			String date = bean.date;
			if (dateSet.contains(date)) {
				dateGroupMap.get(date).addItem(bean);
			} else {
				FollowUpGroup group = new FollowUpGroup(date);
				group.addItem(bean);
				groupList.add(group);
				dateGroupMap.put(date, group);
				dateSet.add(date);
			}

		}
		return groupList;
	}
	//确认对话框
	protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
		// The cancel button has no listener, so it only dismisses the dialog. Only OK runs the
		// given listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	protected void showToast(String tips){
		ToastUtils.showToast(this, tips);
	}
	private void setListeners(){
		listView.setOnItemClickListener(new PlanRecordItemClickListener(this));
		listView.setOnItemLongClickListener(new PlanRecordItemLongClickListener(this));
	}
	
}
