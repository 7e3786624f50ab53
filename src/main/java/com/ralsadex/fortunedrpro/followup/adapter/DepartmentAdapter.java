/*
 * Shows each DepartmentBean as one text row in the form name(count). Recycled rows reuse their
 * TextView through a ViewHolder kept in the view's tag. A null list gives zero rows, and getItem
 * then returns null, so the adapter can be built before data arrives.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
	private Context context;
	private List<DepartmentBean> departments;
	private LayoutInflater inflater;

	private static class ViewHolder {
		private TextView nameView;

		private ViewHolder() {
		}
	}

	public DepartmentAdapter(Context context, List<DepartmentBean> list) {
		this.context = context;
		this.departments = list;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.departments == null ? 0 : this.departments.size();
	}

	public Object getItem(int i) {
		// Only a null list is guarded. An index out of range still throws from List.get.
		return this.departments == null ? null : this.departments.get(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_public_template_libs, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.textView1);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// getView only runs for positions below getCount, which is 0 for a null list, so
		// departments is non-null here.
		DepartmentBean departmentBean = this.departments.get(i);
		// String.valueOf turns a null name into "null". For example, name A with count 12 gives
		// A(12).
		viewHolder.nameView.setText(new StringBuilder(String.valueOf(departmentBean.name)).append("(").append(departmentBean.count).append(")").toString());
		return view;
	}
}
