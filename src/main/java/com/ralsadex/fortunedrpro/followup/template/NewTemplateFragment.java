/*
 * Builds the screen for creating a follow-up template, with a title field, an item list that
 * starts with four default items, an add row, and a save button in the title bar. The items list
 * is shared state: AddItemClickListener2 appends to it, onActivityResult attaches a report to one
 * entry, and SaveClickListener validates it and sends it through manager. onCreateView runs
 * initViews before bindListeners because bindListeners needs addItemLayout, which initViews looks
 * up.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.followup.adapter.FollowUpAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewTemplateFragment extends PhoneBaseFragment {
	private static final String TAG = "followUpFragment";
	
	View rootView;
	ListView listView;
	EditText titleEdit;
	/**
	 * Mutable list that itemAdapter displays and that becomes the saved template's items. The
	 * listeners in this package change it directly.
	 */
	List<FollowUpItem> items;
	FollowUpAdapter itemAdapter;
	RelativeLayout addItemLayout;
	
	DoctorService manager;
	
	private void initViews() {
		// Created here so that SaveClickListener can send the save through it.
		manager = new DoctorService(mContext);
		
		TitleBarWrapV2.setTitleBarTitle(rootView, "新建模板");
		TitleBarWrapV2.setBackButtonListener(rootView, new BackClickListener(this));
		TitleBarWrapV2.setRightText(rootView, "保存", new SaveClickListener(this));

		titleEdit = (EditText) rootView.findViewById(R.id.etNewFollowUpTitle);
		
		listView = (ListView) rootView.findViewById(R.id.lvContent);
		// The list starts with four items, each set to the same values of 2 and 1 that
		// AddItemClickListener2 uses.
		items = new ArrayList<FollowUpItem>();
		FollowUpItem item = new FollowUpItem();
		item.intervalTime = 2;
		item.intervalType = 1;
	
		FollowUpItem item2 = new FollowUpItem();
		item2.intervalTime = 2;
		item2.intervalType = 1;
		
		FollowUpItem item3 = new FollowUpItem();
		item3.intervalTime = 2;
		item3.intervalType = 1;
		
		FollowUpItem item4 = new FollowUpItem();
		item4.intervalTime = 2;
		item4.intervalType = 1;
		
		
		items.add(item);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		itemAdapter = new FollowUpAdapter(mContext, items, NewTemplateFragment.this);
		listView.setAdapter(itemAdapter);

		// It is looked up here and bound in bindListeners.
		addItemLayout = (RelativeLayout) rootView.findViewById(R.id.rlAdd);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data is applied, whatever the request or result code.
		if(data != null) {

			// The position picks the item to update and defaults to 0 when the extra is missing.
			// It must index an existing item.
			int position = data.getIntExtra("position", 0);
			// The item's report list is replaced by a one-element list, which drops any report
			// attached earlier.
			List<ReportBean> item_Mp = new ArrayList<ReportBean>();
			item_Mp.add((ReportBean) data.getSerializableExtra("reportBean"));
			items.get(position).flupItemMp = item_Mp;
			// Copies surveyId into flupItemId, sets flupItemType to 0 and uses the report's name
			// as message. That entry is then part of the item that SaveClickListener sends.
			items.get(position).flupItemMp.get(0).flupItemId = items.get(position).flupItemMp.get(0).surveyId;
			items.get(position).flupItemMp.get(0).flupItemType = 0;
			items.get(position).flupItemMp.get(0).message = items.get(position).flupItemMp.get(0).name;
			// Redraws the list so the updated item shows its report.
			itemAdapter.notifyDataSetChanged();
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_new_follow_up_template, container, false);

		initViews();

		bindListeners();
		return rootView;
	}

	private void bindListeners() {
		addItemLayout.setOnClickListener(new AddItemClickListener2(this));
	}
}
