/*
 * Backs a list of ReportBean rows, each showing the bean's name and the label 引用数: followed by
 * citeNum. Recycled rows reuse their two TextViews through a ViewHolder stored in the view's tag.
 * The list is held by reference, so after setItems the caller must call notifyDataSetChanged for
 * the list view to redraw.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

import java.util.List;

public class CiteListAdapter extends BaseAdapter {
	Context context;
	List<ReportBean> items;
	private LayoutInflater inflater;
	int selectedIndex = 0;

	class ViewHolder {
		TextView citeView;
		TextView nameView;

		ViewHolder() {
		}
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public CiteListAdapter(Context context, List<ReportBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = list;
	}

	/**
	 * Only replaces the reference. The list view keeps showing old rows until notifyDataSetChanged
	 * is called.
	 */
	public void setItems(List<ReportBean> list) {
		this.items = list;
	}

	public int getCount() {
		// items must not be null here, because this size call has no guard.
		return this.items.size();
	}

	public Object getItem(int i) {
		return this.items.get(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// The row is inflated with a null parent, so the root's layout params from the XML are
			// not applied.
			view = this.inflater.inflate(R.layout.item_single_selection, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.info);
			viewHolder.citeView = (TextView) view.findViewById(R.id.infoNum);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.nameView.setText(this.items.get(i).name);
		// For example, a citeNum of 5 shows as 引用数:5.
		viewHolder.citeView.setText(new StringBuilder("引用数:").append(this.items.get(i).citeNum).toString());
		return view;
	}

	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}
}
