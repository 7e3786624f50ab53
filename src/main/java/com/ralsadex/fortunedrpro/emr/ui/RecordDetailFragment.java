/*
 * Shows one person's health record as an expandable list of four tab pages. On each resume, the
 * fragment reads personId from its arguments, shows a progress view and asks HealthRecordSync to
 * load the member, with FetchResultCallback as the listener. RecordTabLoadTask builds the
 * RecordDetailPage tabs from a PatientRecord in the background, then hands them to tabAdapter and
 * expands the first tab. Taps in the treatment page's disease list return to onItemClick, which
 * opens DiseaseSearchFragment for that disease.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.emr.EmrModels.PatientRecord;
import com.ralsadex.fortunedrpro.emr.adapter.GroupAdapter;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordSync;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ParamKeys;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailFragment extends PhoneBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private ExpandableListView tabListView;
	private GroupAdapter tabAdapter;

	Toast toast;

	PatientRecord patient = null;

	HeaderBar header = null;

	/**
	 * Stays -1 until onResume reads the arguments; onItemClick forwards this value to the disease
	 * search.
	 */
	private int personId = -1;

	/**
	 * Only initHeader reads this flag, so it must be set before onCreateView to take effect.
	 */
	public boolean hideHeader = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		TAG = RecordDetailFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);

		// Created in onCreate so that it already exists when initTabList attaches it to the list
		// view during onCreateView.
		tabAdapter = new GroupAdapter(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		viewLayout = inflater.inflate(R.layout.emr_frg_view_record_details, container, false);
		initHeader(viewLayout);

		initTabList();

		return viewLayout;
	}

	private void initHeader(View layout)
	{
		header = new HeaderBar(layout);
		if ( hideHeader ) {
			header.setHeaderVisibility(View.GONE);
		} else {
			header.setHeaderVisibility(View.VISIBLE);
		}
		header.setMiddleText("");
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		// The left header button is the only header control shown, because the right layout is
		// hidden just above.
		header.setLeftClickListener(new BackOrCloseClickListener(this));
	}

	private void initTabList()
	{

		tabAdapter.setChildClickListener(this);

		tabListView = (ExpandableListView) viewLayout.findViewById(R.id.list_item_container);

		tabListView.setAdapter(tabAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// This runs on every resume, so the record is fetched again each time the fragment
		// returns. The fragment must have arguments, because getInt is called on the bundle
		// directly.
		Bundle bundle = getArguments();
		personId = bundle.getInt("personId", -1);
		MhsLog.debug(TAG, "personId=" + personId);
		loadRecord(personId);
	}

	@Override
	public void onClick(View v)
	{
	}

	private void loadRecord(int personId)
	{

		// The progress fragment is placed in emr_frg_container while the sync runs.
		showProgressFrg(getActivity(), R.id.emr_frg_container, "");

		HealthRecordSync sync = new HealthRecordSync();
		sync.setListener(new FetchResultCallback(this));
		sync.loadMemberInfo(personId);

	}

	/**
	 * Builds the tab pages off the main thread in doInBackground, then applies them to tabAdapter
	 * on the main thread in onPostExecute.
	 */
	class RecordTabLoadTask extends AsyncTask<PatientRecord, List<RecordDetailPage>, List<RecordDetailPage>>
	{

		@Override
		protected List<RecordDetailPage> doInBackground(PatientRecord... person)
		{

			return loadTabs(person);
		}

		@Override
		protected void onPostExecute(List<RecordDetailPage> tabList)
		{

			showTabs(tabList);
		}

		protected List<RecordDetailPage> loadTabs(PatientRecord... person)
		{

			// Only the first argument is used, and all four pages share that one record.
			PatientRecord patient = person[0];

			List<RecordDetailPage> tabList = new ArrayList<RecordDetailPage>();

			// The pages are added in a fixed order: base info, checkup, treatment, then health
			// history. Adapter group positions follow this order.
			RecordDetailPage baseInfoTab = new RecordDetailPage(mContext, patient, RecordDetailPage.TAB_BASE_INFO);
			baseInfoTab.title = mContext.getString(R.string.tab_member_infomation);
			tabList.add(baseInfoTab);

			RecordDetailPage checkupTab = new RecordDetailPage(mContext, patient, RecordDetailPage.TAB_CHECKUP);
			checkupTab.title = mContext.getString(R.string.tab_checkup_exception);
			tabList.add(checkupTab);
				
			RecordDetailPage treatmentTab = new RecordDetailPage(mContext, patient, RecordDetailPage.TAB_TREATMENT);
			treatmentTab.title = mContext.getString(R.string.tab_treatment_records);
			// Only the treatment page receives the fragment as its item listener. RecordDetailPage
			// attaches that listener to its disease list when the view is built.
			treatmentTab.setItemClickListener(RecordDetailFragment.this);
			tabList.add(treatmentTab);

			 
			RecordDetailPage healthTab = new RecordDetailPage(mContext, patient, RecordDetailPage.TAB_HEALTH_HISTORY);
			healthTab.title = mContext.getString(R.string.tab_health_history);
            tabList.add(healthTab);

			return tabList;
		}

		protected void showTabs(List<RecordDetailPage> tabList)
		{

			tabAdapter.setGroups(tabList);

			tabAdapter.notifyDataSetChanged();

			// Group 0 is the base info page, because loadTabs adds it first.
			tabListView.expandGroup(0);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long indexId) {

		Bundle bundle = new Bundle();

		bundle.putInt("personId", personId);
		// The adapter row id is narrowed to int and sent as diseaseCourseId.
		bundle.putInt("diseaseCourseId", (int)indexId);
		// position is used as an index into patient.diseases. The disease page lists its record's
		// disease array in the same order. When the disease or its name is null, emr_diagnose is
		// left out, and the search fragment then reads null.
		if(null != patient.diseases[position] && null != patient.diseases[position].name)
		{

			bundle.putString("emr_diagnose", patient.diseases[position].name);
		}

		Intent intent = new Intent(mContext, WrapperActivity.class);
		// WrapperActivity receives DiseaseSearchFragment under CLASS_KEY, and
		// DiseaseSearchFragment reads these extras back from the activity intent.
		intent.putExtra(ParamKeys.CLASS_KEY, DiseaseSearchFragment.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);

	}
}
