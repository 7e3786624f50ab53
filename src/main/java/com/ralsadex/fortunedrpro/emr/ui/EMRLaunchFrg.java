/*
 * Fragment form of the launcher. It keeps the guest user and person ids in static fields set by
 * setIds, so they are shared by every instance and persist while the process lives. On each
 * resume, refresh puts RecordDetailFragment (for a positive person id) or EMRRecordsFrg into
 * emr_frg_container, passing noHead down so the child can hide its header. loadAuthEMRPersonList
 * shows a progress fragment in the same container, and LaunchFrgCallback switches to the list when
 * the members load.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordSync;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class EMRLaunchFrg extends PhoneBaseFragment {

	//current basemember id
	private static int guestUserId = -1;

	private View rootView = null;
	
	//during what person fill form
	private static int emrPersonId = -1;

	Toast toastMsg;
	
	private Fragment currentFragment;

	public boolean noHead=false;
	
	/**
	 * Android recreates fragments through this public no-argument constructor, which leaves noHead
	 * false.
	 */
	public EMRLaunchFrg(){
		
	}

	public EMRLaunchFrg(boolean noHead){
		this.noHead=noHead;
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.emr_activity_launch, container,
				false);

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	
	/**
	 * update guestUserId & emrPersonId ids	 
	 * @param guestUserId
	 * @param emrPersonId
	 */
	public static void setIds(long guestUserId, long emrPersonId) {
		// The casts narrow to int; for example, a long of 2147483648 becomes -2147483648, which
		// refresh treats as no person.
		EMRLaunchFrg.guestUserId = (int) guestUserId;
		EMRLaunchFrg.emrPersonId = (int) emrPersonId;
	}

	/**
	 * (re)load data according to the current emr person id
	 */
	public void refresh() {
		if (emrPersonId > 0) {
			switchToShowRecordDetails();
		} else {
			switchToShowPersonPage();
		}
	}

	public void switchToShowPersonPage() {
		Bundle bundle = new Bundle();
		bundle.putInt("guestUserId", guestUserId);
		currentFragment = new EMRRecordsFrg();
		((EMRRecordsFrg)currentFragment).noHead=noHead;
		currentFragment.setArguments(bundle);
		try {
			// Skipped silently when the view is not yet created or the layout lacks the container;
			// exceptions are swallowed as well.
			if (rootView != null && rootView.findViewById(R.id.emr_frg_container) != null) {
				replaceFragmentAction(currentFragment, R.id.emr_frg_container);
			}
		} catch (Exception e) {
		}
	}

	public void switchToShowRecordDetails() {
		Bundle bundle = new Bundle();
		bundle.putInt("personId", emrPersonId);
		currentFragment = new RecordDetailFragment();
		((RecordDetailFragment)currentFragment).hideHeader=noHead;
		currentFragment.setArguments(bundle);
		try {
			if (rootView != null
					&& rootView.findViewById(R.id.emr_frg_container) != null) {
				replaceFragmentAction(currentFragment, R.id.emr_frg_container);
			}
		} catch (Exception e) {
		}
	}

	public void loadAuthEMRPersonList() {
		// The progress fragment fills the container until LaunchFrgCallback replaces it or
		// dismisses it.
		showProgressFrg(getActivity(), R.id.emr_frg_container,"");
		HealthRecordSync repo = new HealthRecordSync();
		repo.setListener(new LaunchFrgCallback(this));
		repo.loadMembers(guestUserId);
	}
}
