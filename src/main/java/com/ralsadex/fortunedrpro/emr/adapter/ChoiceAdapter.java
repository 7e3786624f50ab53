/*
 * Shows records as plain rows whose control depends on the inherited choice mode: a radio button
 * in single mode, a check box in multi mode, or a delete icon with the long-click listener in
 * delete mode. Each control is tagged with its record, so ChoiceCheckListener can update the
 * adapter's selectedRecord or id-keyed checkedRecords when it toggles. getView reads that state
 * back whenever a row is bound or recycled.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.model.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceAdapter extends ListItemAdapter {
	public static class ChoiceHolder {
		public TextView label;
		public RadioButton radioButton;
		public CheckBox checkBox;
		public ImageView deleteIcon;
	}

	private String TAG = ChoiceAdapter.class.getSimpleName();
	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	/**
	 * Keyed by record id, so getRecords returns at most one record per id.
	 */
	HashMap<Integer, Record> checkedRecords = new HashMap<Integer, Record>();
	Record selectedRecord;
	View selectedView;
	
	public ChoiceAdapter(Context context) {
		super(context);
		
		checkedListener = new ChoiceCheckListener(this);
	}
	
	/**
	 * Preselects records for multi mode by replacing the whole checked map; a null list leaves the
	 * current checks untouched.
	 */
	public void setRecords(List<Record> records) {
		if(records != null) {
			checkedRecords.clear();
			for(Record r : records) {
				checkedRecords.put(r.getId(), r);
			}
		}
	}
	
	public List<Record> getRecords() {
		List<Record> crs = new ArrayList<Record>(checkedRecords.values());
		return crs;
	}
	
	public Record getSelectedRecord() {
		return selectedRecord;
	}

	/**
	 * Every data change empties the multi-mode checks, so a caller restoring checks must call
	 * setRecords after notifying, not before.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(checkedRecords != null)
			checkedRecords.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceHolder holder;
		if (convertView == null) {
			convertView = (ViewGroup) inflater.inflate(R.layout.emr_list_item_plain, null);
			convertView.setOnClickListener(itemClickListener);
			
			holder = new ChoiceHolder();
			// Only the current mode's widget is looked up, leaving the others null in the holder,
			// so the mode has to be set before rows are created.
			switch(choiceMode) {
			case MODE_SINGLE:
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.ls_item_opt_radio);
				holder.radioButton.setVisibility(View.VISIBLE);
				break;
			case MODE_MULTI:
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.ls_item_opt_chkbox);
				holder.checkBox.setVisibility(View.VISIBLE);
				break;
			case MODE_DELETE:
				convertView.setOnLongClickListener(longClickListener);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ls_item_img_delete);
				break;
			}
			holder.label = (TextView) convertView.findViewById(R.id.txt_item_label);
			
			convertView.setTag(holder);
		} else {
			holder = (ChoiceHolder) convertView.getTag();
		}
		Record r = (Record) getItem(position);
		holder.label.setText(r.getTitle());
		switch(choiceMode) {
		case MODE_SINGLE:
			holder.radioButton.setTag(r);
			// Detaching first keeps the reset and restore of a recycled row from firing
			// ChoiceCheckListener and changing the selection.
			holder.radioButton.setOnCheckedChangeListener(null);
			holder.radioButton.setChecked(false);
			if(selectedRecord != null) {
				if(selectedRecord.getId() == r.getId()) {
					holder.radioButton.setChecked(true);
				}
			}
			holder.radioButton.setOnCheckedChangeListener(checkedListener);
			break;
		case MODE_MULTI:
			holder.checkBox.setTag(r);
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(false);
			if(checkedRecords != null) {
				if (checkedRecords.containsKey(r.getId())) {
					holder.checkBox.setChecked(true);
				}
			}
			holder.checkBox.setOnCheckedChangeListener(checkedListener);
			break;
		case MODE_DELETE:
			holder.deleteIcon.setTag(r);
			break;
		}
		return convertView;
	}
}
