/*
 * Supplies ListView rows for case files, showing a numbered label and a formatted creation date.
 * Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;

import java.util.List;

public class CaseFileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CaseFile> items;
	/**
	 * Reassigned on each getView call, so it only holds the item bound most recently.
	 */
	private CaseFile item;

	public CaseFileAdapter(Context context, List<CaseFile> mList) {
		this.context = context;
		this.items = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the views only when the list supplies no recycled row.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_list_clinic_case_file, null);
			holder = new ViewHolder();
			holder.caseName = (TextView) convertView
					.findViewById(R.id.caseNameTv);
			holder.caseDate = (TextView) convertView
					.findViewById(R.id.caseDateTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = items.get(position);
		// The label is the resource text plus the 1-based position; for example, position 0 shows
		// that text followed by 1.
		holder.caseName.setText(context.getString(R.string.clinic_case_file)
				+ (position + 1));
		holder.caseDate.setText(DateUtils.formatDateMillis(item.getCreateTime()));

		return convertView;
	}

	private static class ViewHolder {
		private TextView caseName;
		private TextView caseDate;
	}
}
