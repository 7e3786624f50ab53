/*
 * Screen for searching people by name and acting on the results. onCreateView inflates the layout
 * and wires the search button, title bar and result list, each listener being a small helper class
 * that holds this fragment. A search shows a progress dialog and hands SearchCallback to SameApi,
 * which fills resultAdapter through fillResults. Tapping a row opens a friend info screen, and the
 * add control sends a friend request through friendService.
 */
package com.ralsadex.fortunedrpro.same;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchFragment extends PhoneBaseFragment {

	private View rootView;
	TextView resultText;
	EditText searchInput;

	private ListView resultList;
	private Button searchButton;
	SameAdapter resultAdapter;

	private SameApi searchService;

	/**
	 * Field initializers run at construction, before onCreateView, so these listeners and
	 * itemActionListener further down exist by the time initViews attaches them.
	 */
	private View.OnClickListener searchClickListener = new SearchClickListener2(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_same_same_search, container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View view) {
		searchService = new SameApi();

		initTitleBar(view);

		searchInput = (EditText) view.findViewById(R.id.vSearchText);
		searchButton = (Button) view.findViewById(R.id.vSearchBtn);
		searchButton.setOnClickListener(searchClickListener);

		resultText = (TextView) view.findViewById(R.id.vResult);
		resultAdapter = new SameAdapter(mContext);
		resultAdapter.setClickListener(itemActionListener);

		resultList = (ListView) view.findViewById(R.id.vList);
		resultList.setDivider(this.getResources().getDrawable(R.drawable.shape_list_divider));
		resultList.setOnItemClickListener(itemClickListener);
		resultList.setAdapter(resultAdapter);
	}

	private void initTitleBar(View view) {
		HeaderBar titleBar = new HeaderBar(view);
		titleBar.setMiddleText("院科诊所");

		titleBar.setRightLayoutVisible(false);

		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new BackClickListener2(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// friendService is created only here, so it stays null until the first onResume and is
		// rebuilt on every resume.
		friendService = new ForumService(mContext);
	}

	private SameAdapter.ItemClickCallback itemActionListener = new ItemActionListener(this);

	void search(String name) {
		showProgressDialog();
		// The progress dialog shown first is dismissed by SearchCallback on every outcome.
		searchService.searchByName(0, 10000, name, new SearchCallback(this));
	}

	ForumService friendService = null;

	/** 将搜索返回的医生信息转换为列表项 */
	final void fillResults(ArrayList<ResultAdapter.ContactItem> list, SameApi.DoctorInfo[] result) {
		// A null result leaves the list untouched. Example: hospitalName "City" and jobTitle
		// "Surgeon" give the job "City Surgeon"; a null part appears as the text "null" through
		// string concatenation.
		if (result != null) {
			for (int i = 0; i < result.length; i++) {
				ResultAdapter.ContactItem item = new ResultAdapter.ContactItem();
				item.id = result[i].userId;
				item.avatar = result[i].headPortrait;
				item.name = result[i].name;
				item.job = result[i].hospitalName + " " + result[i].jobTitle;
				item.status = result[i].isFriend;
				list.add(item);
			}
		}
	}

}
