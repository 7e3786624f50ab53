/*
 * Renders medication history entries as rows showing date, medicine name, manufacturer, efficacy
 * and optional notes. Each row's holder also keeps the record's id and recordType, so a long-click
 * handler given the row view can read them from its tag. The caller's long-click listener is
 * attached to every inflated row.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;

/**
 * 用药史的用药记录列表适配器.
 */
public class MedHistoryAdapter extends ListItemAdapter {
	public static class MedHistoryHolder {
		public int itemId = 0;
		public int recordType = 0;
		public TextView dateLabel;
		public TextView medicineName;
		public TextView vendorName;
		public TextView efficiency;
		public TextView description;
	}

	public MedHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedHistoryHolder holder;
		if (convertView == null) {
			convertView = (ViewGroup) inflater.inflate(R.layout.emr_list_item_med_history, null);
			convertView.setOnLongClickListener(longClickListener);

			holder = new MedHistoryHolder();
			holder.dateLabel = (TextView) convertView.findViewById(R.id.txt_date_label);
			holder.description = (TextView) convertView.findViewById(R.id.txt_description);
			holder.medicineName = (TextView) convertView.findViewById(R.id.txt_medicine_name);
			holder.vendorName = (TextView) convertView.findViewById(R.id.txt_vendor_name);
			holder.efficiency = (TextView) convertView.findViewById(R.id.txt_efficiency);
			convertView.setTag(holder);
		} else {
			holder = (MedHistoryHolder) convertView.getTag();
		}
		EmrModels.CheckupRecord record = (EmrModels.CheckupRecord) getItem(position);
		// Copied on every bind, so a recycled row's holder always matches the record now shown.
		holder.itemId = record.id;
		holder.recordType = record.recordType;
		holder.dateLabel.setText(record.createDate);
		holder.medicineName.setText(record.medicineName);
		// The manufacturer name is substituted into the label_manufacturer_ format string.
		holder.vendorName.setText(String.format(context.getString(R.string.label_manufacturer_), record.vendorName));
		// Efficacy codes 0, 1 and 2 choose the useless, effective and side-effect wording, each
		// placed into the same label_medicine_effect_ format.
		switch (record.efficiency) {
		case 0:
			holder.efficiency.setText(String.format(context.getString(R.string.label_medicine_effect_),
					context.getString(R.string.label_medicine_useless)));
			break;
		case 1:
			holder.efficiency.setText(String.format(context.getString(R.string.label_medicine_effect_),
					context.getString(R.string.label_medicine_effective)));
			break;
		case 2:
			holder.efficiency.setText(String.format(context.getString(R.string.label_medicine_effect_),
					context.getString(R.string.label_medicine_sideeffect)));
			break;
		}

		// Notes are hidden when null or empty and otherwise shown again, since a recycled row may
		// have hidden them for an earlier record.
		if (record.description == null || record.description.length() <= 0) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setText(String.format(context.getString(R.string.label_additional_notes_), record.description));
			holder.description.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
