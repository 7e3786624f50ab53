/*
 * Flattens a list of FollowUpGroup into one list view. Positions run through the groups in order,
 * and each group adds getItemCount() rows, its first row being a header. getCount, getItem and
 * getItemViewType each walk the groups and sum their counts to turn a flat position into a group
 * and offset. getView inflates a header or content layout by type. getItemAt must return a String
 * at offset 0 and a FollowUpRecord elsewhere, or the casts in getView fail.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpGroup;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.util.ArrayList;
import java.util.Iterator;

public class HistoryRecordAdapter extends BaseAdapter {
	private static final int TYPE_CONTENT = 1;
	private static final int TYPE_HEADER = 0;
	private ArrayList<FollowUpGroup> items;
	private LayoutInflater inflater;
	private Context context;

	public HistoryRecordAdapter(Context context, ArrayList<FollowUpGroup> arrayList) {
		this.items = arrayList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Sums getItemCount over all groups and returns 0 when items is null. For example, groups of 3
	 * and 2 give 5.
	 */
	public int getCount() {
		int i = 0;
		if (this.items != null) {
			Iterator it = this.items.iterator();
			while (true) {
				if (!it.hasNext()) {
					break;
				}
				i += ((FollowUpGroup) it.next()).getItemCount();
			}
		}
		return i;
	}

	public Object getItem(int position) {
		// position equal to getCount passes this check. The loop then matches no group and returns
		// null.
		if (this.items == null || position < 0 || position > getCount()) {
			return null;
		}
		Iterator it = this.items.iterator();
		int i = 0;
		while (it.hasNext()) {
			FollowUpGroup followUpGroup = (FollowUpGroup) it.next();
			int itemCount = followUpGroup.getItemCount();
			// Trace with groups of 3 and 2: for position 4, the first group fails (4-0 is not
			// below 3) and i becomes 3. The second group then returns getItemAt(1).
			if (position - i < itemCount) {
				return followUpGroup.getItemAt(position - i);
			}
			i += itemCount;
		}
		return null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	// The first row of each group is its header.
	public int getItemViewType(int position) {
		if (this.items != null && position >= 0 && position <= getCount()) {
			int i = 0;
			Iterator it = this.items.iterator();
			while (it.hasNext()) {
				int itemCount = ((FollowUpGroup) it.next()).getItemCount();
				// Same walk as getItem, but only offset 0 counts. With groups of 3 and 2,
				// positions 0 and 3 are headers.
				if (position - i == 0) {
					return TYPE_HEADER;
				}
				i += itemCount;
			}
		}
		return TYPE_CONTENT;
	}

	public int getViewTypeCount() {
		// Two types, matching TYPE_HEADER 0 and TYPE_CONTENT 1, so the list view recycles header
		// and content rows separately and convertView always has the right layout.
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryContentHolder historyHeaderHolder2;
		switch (getItemViewType(position)) {
		case TYPE_HEADER /*0*/:
			// Header rows keep no holder, so the TextView is looked up on every bind. getItem at a
			// header offset must be a String.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.item_listview_history_record_header, null);
			}
			((TextView) convertView.findViewById(R.id.header)).setText((String) getItem(position));
			break;
		case TYPE_CONTENT /*1*/:
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.item_listview_general_history_record_content, null);
				historyHeaderHolder2 = new HistoryContentHolder();
				historyHeaderHolder2.timeView = (TextView) convertView.findViewById(R.id.tvTime);
				historyHeaderHolder2.value1View = (TextView) convertView.findViewById(R.id.tvValue1);
				historyHeaderHolder2.value2View = (TextView) convertView.findViewById(R.id.tvValue2);
				convertView.setTag(historyHeaderHolder2);
			} else {
				historyHeaderHolder2 = (HistoryContentHolder) convertView.getTag();
			}
			// A content offset must yield a FollowUpRecord.
			FollowUpRecord followUpRecord = (FollowUpRecord) getItem(position);
			historyHeaderHolder2.timeView.setText(followUpRecord.startTime);
			historyHeaderHolder2.value1View.setText(followUpRecord.name);
			break;
		}
		return convertView;
	}

	public boolean areAllItemsEnabled() {
		// Returning false makes the list view consult isEnabled for each row.
		return false;
	}

	public boolean isEnabled(int position) {
		// Header rows (type 0) are disabled, so they take no clicks or selection.
		return getItemViewType(position) != 0;
	}

	private class HistoryContentHolder {
		protected TextView timeView;
		protected TextView value1View;
		protected TextView value2View;
	}

	private class HistoryHeaderHolder {
		protected TextView headerView;
	}
}
