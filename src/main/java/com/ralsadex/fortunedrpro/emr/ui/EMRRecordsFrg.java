/*
 * Shows a grid of members for a guest user. onCreateView inflates the grid layout, sets up a
 * header that is hidden when noHead is set, and attaches a PersonAdapter with no data yet. Each
 * onResume reads "guestUserId" from the arguments and asks HealthRecordSync for the members;
 * RecordsLoadCallback either fills the adapter or shows the empty view. A tap goes through
 * PersonItemClickListener to openPersonDetail, which swaps RecordDetailFragment into the shared
 * container with the guest and person ids.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.adapter.PersonAdapter;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordSync;
import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.android.tools.MhsLog;

public class EMRRecordsFrg extends BaseFragment {
	public static String TAG = EMRRecordsFrg.class.getSimpleName();

	/** guest's user id */
	public int guestUserId = -1;

	/**
	 * Set by EMRLaunchFrg before this fragment is added, and read in setupTitleBar.
	 */
	public boolean noHead = false;

	Toast toastMsg;
	GridView gridView;
	PersonAdapter adapter;
	/**
	 * Shown in place of the grid when the loaded list is null.
	 */
	ViewGroup emptyView;

	public EMRRecordsFrg() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewLayout = inflater.inflate(R.layout.emr_frg_auth_records_grid,
				container, false);
		setupTitleBar(viewLayout);
		setupGridView(viewLayout);
		return viewLayout;
	}

	/**
	 * setup title bar
	 * 
	 * @param v
	 */
	private void setupTitleBar(View v) {
		HeaderBar titleBar = new HeaderBar(v);
		      // When noHead is set, the whole header is gone rather than only its buttons.
		      if (noHead
			)
				titleBar.setHeaderVisibility(View.GONE);
			else
				titleBar.setHeaderVisibility(View.VISIBLE);

		titleBar.setMiddleText("健康档案");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setRightLayoutVisible(false);

		// The back button finishes the hosting activity.
		titleBar.setLeftClickListener(new RecordsBackListener(this));
	}

	/**
	 * setup person gridview
	 * 
	 * @param view
	 */
	private void setupGridView(View view) {
		emptyView = (ViewGroup) viewLayout.findViewById(R.id.layNoData);
		gridView = (GridView) view.findViewById(R.id.persons_grid_view);
		// A transparent selector, so tapped cells get no highlight.
		gridView.setSelector(new ColorDrawable(0));
		// Starts with no list; RecordsLoadCallback supplies data through setPersons.
		adapter = new PersonAdapter(getActivity(), null);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new PersonItemClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle args = getArguments();
		// Both launchers set arguments before adding this fragment. Reading them on every resume
		// means the list reloads each time the fragment returns.
		guestUserId = args.getInt("guestUserId", -1);
		MhsLog.debug(TAG, "guestUserId=" + guestUserId);

		loadRecords();
	}

	/**
	 * show person detail when clicked.
	 * 
	 * @param id
	 *            : person id of the clicked item
	 */

	public void openPersonDetail(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("guestUserId", guestUserId);
		bundle.putInt("personId", id);
		bundle.putString("personName", "小王");
		BaseFragment frg = new RecordDetailFragment();
		frg.setArguments(bundle);
		try {
			// Swallows exceptions, so a failed swap leaves the grid on screen.
			replaceFragmentAction(frg, R.id.emr_frg_container, true);
		} catch (Exception e) {
		}

	}

	/**
	 * load all record by user
	 */
	public void loadRecords() {
		/* load from network */
		HealthRecordSync repo = new HealthRecordSync();
		// The request runs on every resume; RecordsLoadCallback updates the grid or shows a toast.
		repo.setListener(new RecordsLoadCallback(this));
		repo.loadMembers(guestUserId);
	}
}
