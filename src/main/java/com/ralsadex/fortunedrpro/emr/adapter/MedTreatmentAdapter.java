/*
 * Lists treatment medicines, modelled as VaccineRecord entries, as rows with name and strength,
 * frequency, dosage and optional notes. The list starts empty and is replaced wholesale by
 * setItems. getCount reads its current size on every call, so changes show after
 * notifyDataSetChanged.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;

import java.util.ArrayList;
import java.util.List;

public class MedTreatmentAdapter extends BaseAdapter {
	class TreatmentHolder {
		public TextView medicineName;
		public TextView frequency;
		public TextView dosage;
		public TextView notes;
	}
	
	private View.OnClickListener clickListener;
	private List<EmrModels.VaccineRecord> items = null;
	private Context context = null;
	
	public MedTreatmentAdapter(Context context) {
		this.context = context;
		// Starting with an empty list lets the adapter report zero rows before setItems is called.
		items = new ArrayList<EmrModels.VaccineRecord>();
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setItems(List<EmrModels.VaccineRecord> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the record ids, so the list view's item id for position 0 is the first
		// record's id.
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreatmentHolder holder;
		if(convertView == null) {
			convertView = (ViewGroup) View.inflate(context, R.layout.emr_list_item_med_treatment, null);
			holder = new TreatmentHolder();
			holder.medicineName = (TextView) convertView.findViewById(R.id.txt_medicine_name);
			holder.frequency = (TextView) convertView.findViewById(R.id.txt_frequency);
			holder.dosage = (TextView) convertView.findViewById(R.id.txt_dosage);
			holder.notes = (TextView) convertView.findViewById(R.id.txt_notes);
			convertView.setTag(holder);
		} else {
			holder = (TreatmentHolder) convertView.getTag();
		}
		
		EmrModels.VaccineRecord r = (EmrModels.VaccineRecord) getItem(position);
		// drugName "A" with drugInfo "10mg" shows "A (10mg)". drugName must not be
		// null, because the StringBuffer constructor rejects null.
		StringBuffer ms = new StringBuffer(r.drugName).append(" (").append(r.drugInfo).append(")");
		holder.medicineName.setText(ms.toString());
		holder.frequency.setText(r.count);
		holder.dosage.setText(r.dosage);
		
		// Notes are hidden when drugDesc is null or empty, otherwise formatted with
		// label_additional_notes_ and made visible again for recycled rows.
		if(r.drugDesc == null || r.drugDesc.length() <= 0) {
			holder.notes.setVisibility(View.GONE);
		} else {
			holder.notes.setText(String.format(context.getString(R.string.label_additional_notes_), r.drugDesc));
			holder.notes.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
