/*
 * Drives a two-level list in which each group is a SortedItems of CheckupItem and its children are
 * that group's items. setGroups stores the list and caches its size, and getGroup checks positions
 * against that cached count. getChildrenCount and getChild build on getGroup, so positions past
 * the end give null or zero instead of an exception. Child rows show the name, value, unit and
 * reference text, plus a trend arrow and a "more" control chosen by the item's flag.
 * notifyDataSetChanged also calls the optional GroupListener after the usual observers.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.model.CheckupItem;
import com.ralsadex.fortunedrpro.emr.model.SortedItems;

import java.util.ArrayList;

/**
 * 体检项目适配器
 */
public class CheckupExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Called after every notifyDataSetChanged, whether or not the groups actually changed.
	 */
	public interface GroupListener{
		public void onDataChanged();
	}

	private GroupListener dataChangeListener;
	private View.OnClickListener childClickListener;

	/**
	 * 体检项目列表
	 */
	private ArrayList<SortedItems<CheckupItem>> groups = null;
	/**
	 * 体检组列表数量
	 */
	private int groupCount = 0;
	private Context context = null;

	public CheckupExpandableAdapter(Context context){
		this.context = context;
	}

	public void setDataChangeListener(GroupListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	/**
	 * The listener is attached to the more view only at inflation, so it must be set before child
	 * rows are created.
	 */
	public void setChildClickListener(View.OnClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	/**
	 * groupCount is a snapshot. Groups added to the same list later are not shown until setGroups
	 * is called again. A null list gives zero groups.
	 */
	public void setGroups(ArrayList<SortedItems<CheckupItem>> groups){
		this.groups = groups;
		if(groups != null){
			this.groupCount = groups.size();
		}else{
			this.groupCount = 0;
		}

		System.out.println("menuGroupCount=" + this.groupCount);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object child = null;

		// Returns null when childPosition is past the end of the group or when the group itself is
		// missing.
		if(getChildrenCount(groupPosition) > childPosition){
			// A children count above childPosition already proves the group and its item list are
			// non-null, so neither needs another check here.
			SortedItems<CheckupItem> group = (SortedItems<CheckupItem>)this.getGroup(groupPosition);
			ArrayList<CheckupItem> items = group.getItems();
			child = items.get(childPosition);
		}

		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		CheckupItem item = (CheckupItem)this.getChild(groupPosition, childPosition);
		return (item != null) ? item.id : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if(convertView == null){
			convertView = (ViewGroup) View.inflate(this.context, R.layout.emr_list_item_checkup, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.img_item_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.txt_checkup_name);
			holder.valueView = (TextView)convertView.findViewById(R.id.txt_checkup_value);
			holder.unitView = (TextView)convertView.findViewById(R.id.txt_checkup_unit);
			holder.referView = (TextView)convertView.findViewById(R.id.txt_checkup_refer);
			holder.moreLayout = (ViewGroup)convertView.findViewById(R.id.lay_checkup_more);
			holder.moreView = (TextView)convertView.findViewById(R.id.txt_checkup_more);
			holder.moreView.setOnClickListener(this.childClickListener);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// item is used without a null check, so positions must be in range; getChild returns null
		// when they are not.
		CheckupItem item = (CheckupItem)this.getChild(groupPosition, childPosition);

		holder.nameView.setText(item.itemName);
		holder.valueView.setText(item.value);
		holder.unitView.setText(item.unit);
		holder.referView.setText(item.referenceText);
		// The tag packs the id and value into one string, e.g. id 12 with value "5.6" becomes
		// "12|5.6", for the click listener to split.
		holder.moreView.setTag(item.id + "|" + item.value);

		// Reset to visible on every bind, because a recycled row may have been hidden by a
		// previous item's flag.
		holder.moreLayout.setVisibility(View.VISIBLE);
        // 趋势：2-增高 3-降低
        if(item.flag == 3){
            holder.iconView.setImageResource(R.drawable.icon_arrow_red_down);
            holder.iconView.setVisibility(View.VISIBLE);
        }else if(item.flag == 2) {
            holder.iconView.setImageResource(R.drawable.icon_arrow_red_up);
            holder.iconView.setVisibility(View.VISIBLE);
        }else if(item.flag == 1) {
			// Flag 1 keeps the more layout but hides the arrow, and any flag other than 1, 2 or 3
			// hides both. INVISIBLE keeps the icon's space, so the row layout does not shift.
			holder.iconView.setVisibility(View.INVISIBLE);
		}else {
			holder.iconView.setVisibility(View.INVISIBLE);
			holder.moreLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		SortedItems<CheckupItem> group = (SortedItems<CheckupItem>)this.getGroup(groupPosition);

		if(group != null){
			ArrayList<CheckupItem> items = group.getItems();
			count = (items != null)?items.size():0;
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null for any groupPosition at or beyond the cached group count.
		return (this.getGroupCount() > groupPosition) ? this.groups.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		SortedItems<CheckupItem> item = (SortedItems<CheckupItem>)this.getGroup(groupPosition);
		// Priority serves as the group id, with 0 for a missing group.
		return (item != null) ? item.getPriority() : 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if(convertView == null){
			convertView = (ViewGroup)View.inflate(this.context, R.layout.emr_list_group_simple, null);
			// A clickable group view consumes its own taps, so those taps do not reach the list's
			// group click handling, which expands and collapses groups.
			convertView.setClickable(true);
			holder = new ViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.txt_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		SortedItems<CheckupItem> group = (SortedItems<CheckupItem>)this.getGroup(groupPosition);

		// group is used without a null check, so groupPosition must be below the cached count.
		holder.nameView.setText(group.getName());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; the per-item action goes through the more view's listener
		// instead.
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// super runs first, so the list's observers are refreshed before the listener is told.
		super.notifyDataSetChanged();
		if(dataChangeListener != null){
			dataChangeListener.onDataChanged();
		}
	}

	class ViewHolder {
		public ImageView iconView;
		public TextView nameView;

		public TextView valueView;
		public TextView unitView;
		public TextView referView;
		public ViewGroup moreLayout;
		public TextView moreView;
	}
}
