/*
 * Fragment screen for adding contacts. onCreateView inflates the layout, registers this fragment
 * as click listener on a search button and three rows, and sets up the header bar with a back
 * handler that receives this fragment. Clicks are routed by view id in onClick. Only the row with
 * id relayout1 opens the group invite screen; the other registered views reach the default branch
 * and do nothing.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class AddDoctorFragment extends PhoneBaseFragment implements View.OnClickListener {

	private HeaderBar titleBar;
	private View rootView;
	private Button searchBtn;
	
	private RelativeLayout doctorRow;
	private RelativeLayout friendRow;
	private RelativeLayout requestRow;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.frg_circle_add_doctor, container, false);
		// initViews runs first because both it and initTitleBar read from rootView, and the fields
		// it fills must exist before clicks arrive.
		initViews();
		initTitleBar();
		return rootView;
	}

	private void initViews() {
		searchBtn = (Button) rootView.findViewById(R.id.searchBtn);
		doctorRow = (RelativeLayout) rootView.findViewById(R.id.relayout0);
		friendRow = (RelativeLayout) rootView.findViewById(R.id.relayout1);
		requestRow = (RelativeLayout) rootView.findViewById(R.id.relayout2);
		
		searchBtn.setOnClickListener(this);
		doctorRow.setOnClickListener(this);
		friendRow.setOnClickListener(this);
		requestRow.setOnClickListener(this);
		
	}

	private void initTitleBar() {
		// HeaderBar is built on the inflated rootView, so this must run after inflation.
		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleTextRes(R.string.circle_add_friends);
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new GroupManagerBackListener(this));
		titleBar.setRightLayoutVisible(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relayout1://好友
			CircleNavigator.startGroupInvite(getActivity());
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
