/*
 * Shows a flat list of time points as one-line rows, each labelled start or end by its position,
 * so rows 0 and 1 make the first period and rows 2 and 3 the next. The row id is the point's own
 * id, not its position.
 */
package com.ralsadex.fortunedrpro.visit.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitPeriod;

import java.util.List;

/**
 * 时间段列表：偶数位是开始时间，奇数位是结束时间
 */
public class PeriodListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<VisitPeriod> periods;

	public PeriodListAdapter(Context context, List<VisitPeriod> periods) {
		this.inflater = LayoutInflater.from(context);
		this.periods = periods;
	}

	@Override
	public int getCount() {
		return periods == null ? 0 : periods.size();
	}

	@Override
	public Object getItem(int position) {
		return periods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return periods.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		String time = periods.get(position).startTime;
		// Parity picks the label: position 4 is even, so it reads as a start; position 5 reads as
		// an end.
		String label = position % 2 == 0 ? "开始时间" : "结束时间";
		((TextView) convertView.findViewById(android.R.id.text1)).setText(label + "  " + (time == null ? "" : time));
		return convertView;
	}
}
