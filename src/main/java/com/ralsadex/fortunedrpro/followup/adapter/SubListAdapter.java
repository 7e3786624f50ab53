/*
 * Lists OptionBean names and colours the row at selectedPosition #19b3ed and every other row
 * #434343. Recycled rows reuse their views through a ViewHolder kept in the tag.
 * setSelectedPosition only stores the index, so the caller must call notifyDataSetChanged before
 * rows recolour.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

public class SubListAdapter extends BaseAdapter {
	Context context;
	List<OptionBean> items;
	LayoutInflater inflater;
	/**
	 * -1 matches no position, so at first no row is highlighted.
	 */
	private int selectedPosition = -1;

	public static class ViewHolder {
		public TextView nameView;
		public LinearLayout colorLayout;

		public ViewHolder() {
		}
	}

	public SubListAdapter(Context context, List<OptionBean> list) {
		this.context = context;
		this.items = list;
		// context must not be null, since the inflater is fetched from its system service.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// items must not be null, because this size call has no guard.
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
			view = this.inflater.inflate(R.layout.item_sublist, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.textview1);
			viewHolder.colorLayout = (LinearLayout) view.findViewById(R.id.colorlayout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Highlight the selected row.
		if (this.selectedPosition == i) {
			// Both branches set the colour. A recycled row may have been the highlighted one, so
			// it must be reset.
			viewHolder.nameView.setTextColor(Color.parseColor("#19b3ed"));
		} else {
			viewHolder.nameView.setTextColor(Color.parseColor("#434343"));
		}
		viewHolder.nameView.setText(this.items.get(i).name);
		return view;
	}

	public void setSelectedPosition(int i) {
		this.selectedPosition = i;
	}
}
