/*
 * Base for list adapters that share a choice mode, a data list with a cached count, and
 * caller-supplied click, long-click, check and count listeners; subclasses read these protected
 * fields while building rows in getView.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.List;

/**
 * 支持选中模式的列表适配器基类.
 */
public abstract class ListItemAdapter extends BaseAdapter {
	/**
	 * In ChoiceAdapter, MODE_NONE matches no case, so its rows get no choice control.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;
	public static final int MODE_DELETE = 3;
	
	public static interface OnCountChangedListener {
		public void onCountChanged(int count);
	}
	
	protected Context context;
	protected LayoutInflater inflater;
	protected int choiceMode = MODE_NONE;
	protected View.OnClickListener clickListener;
	protected OnCountChangedListener countListener;
	protected View.OnLongClickListener longClickListener;
	protected CompoundButton.OnCheckedChangeListener checkedListener;
	/**
	 * Set only by setData, so adding to or removing from the list afterwards does not change
	 * getCount until setData runs again; a null list gives 0.
	 */
	private int count = 0;
	private List<?> data;

	public ListItemAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setCountListener(OnCountChangedListener countListener) {
		this.countListener = countListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	
	public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public void notifyDataSetChanged() {
		// The count listener receives the cached count, e.g. 5 after setData with a five-item
		// list.
		super.notifyDataSetChanged();
		if(countListener != null)
			countListener.onCountChanged(getCount());
	}
	
	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}
	
	public void setData(List<?> data) {
		if(data != null) {
			this.data = data;
			this.count = data.size();
		} else {
			this.data = null;
			this.count = 0;
		}
	}
	
	public List<?> getData() {
		return data;
	}
}
