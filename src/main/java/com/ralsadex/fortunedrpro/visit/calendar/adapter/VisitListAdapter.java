/*
 * Lists one day's schedules in two-line rows: the first line shows the time span, the second the
 * consultation type label looked up from the schedule's type code.
 */
package com.ralsadex.fortunedrpro.visit.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;

import java.util.List;

/**
 * 某一天的日程列表：时间段与咨询类型
 */
public class VisitListAdapter extends BaseAdapter {

	/**
	 * Indexed by VisitSchedule.type, so codes 0, 1 and 2 must stay in the model's order.
	 */
	private static final String[] TYPE_LABELS = {"不限", "电话咨询", "视频咨询"};

	private LayoutInflater inflater;
	private List<VisitSchedule> visits;

	public VisitListAdapter(Context context, List<VisitSchedule> visits) {
		this.inflater = LayoutInflater.from(context);
		this.visits = visits;
	}

	@Override
	public int getCount() {
		return visits == null ? 0 : visits.size();
	}

	@Override
	public Object getItem(int position) {
		return visits.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the schedule's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		VisitSchedule visit = visits.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(visit.start + "-" + visit.end);
		// A code outside 0 to 2, such as 3 or -1, leaves the second line empty instead of
		// throwing.
		String type = visit.type >= 0 && visit.type < TYPE_LABELS.length ? TYPE_LABELS[visit.type] : "";
		((TextView) convertView.findViewById(android.R.id.text2)).setText(type);
		return convertView;
	}
}
