/*
 * Feeds an expandable list with grouped contacts: groupNames gives one header per group, and
 * childItems holds each group's contacts at the same index. Group rows show the name and an up or
 * down arrow. A child row is either a full contact row or a "more" row, chosen by itemType. Click
 * and long-click listeners for each control are kept in the row's ViewHolder and re-pointed at the
 * current positions when the view is recycled, then forwarded to the listeners registered from
 * outside.
 */
package com.ralsadex.fortunedrpro.same;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友列表适配器
 * 
 */
class ResultAdapter extends BaseExpandableListAdapter {
	
	/** item子类列表布局的类型数量 */
	private static int childTypeCount = 3;
	/**
	 * There are three child view types: TYPE_ITEM, TYPE_MORE and 0, which the base class returns
	 * for any other itemType; hence childTypeCount is 3.
	 */
	public static int TYPE_ITEM = 1;
	public static int TYPE_MORE = 2;
	public interface OnChildClickListener {
		/** 
		 * 子项单击－回调，可通过 此方法的参数来确定单击是在哪个控件上
		 */
		public void onChildClick(int viewId, int groupPosition, int childPosition);
	}
	public interface OnChildLongClickListener {
		/** 
		 * 子项长时间单击－回调，可通过 此方法的参数来确定单击是在哪个控件上
		 */
		public boolean onChildLongClick(int viewId, int groupPosition, int childPosition);
	}
	/**
	 * Item对象
	 */
	public static class ContactItem implements Serializable {
		private static final long serialVersionUID = -802733452942682296L;
		public long id;
		/**
		 * itemType picks the child layout: TYPE_ITEM gives a full contact row, and any other value
		 * gives the more row.
		 */
		public int itemType;
		public int listType;
		/**头像*/
		public String avatar;
		/**用户名*/
		public String name;
		/**职位*/
		public String job;
		/** 返回的值,isFriend 是否已经是好友1.是好友,0.是非好友 */
		public int status;
	}

	public static class ViewHolder {

		/**
		 * Keyed by the hash code of the control a listener pair is attached to, so a recycled row
		 * reuses one pair per control instead of allocating new ones on every bind.
		 */
		public HashMap<Integer, PositionListeners> listeners = new HashMap<Integer, PositionListeners>();
		public ImageView avatarView;
		/**用户名*/
		public TextView nameView;
		/**职位*/
		public TextView jobView;
		/**添加*/
		public View addView;
		/**组名*/
		public TextView groupNameView;
		/**箭头*/
		public ImageView arrowView;
		/**
		 * Positions of the row this holder shows right now; group rows store -1 as childPosition.
		 */
		public int groupPosition;
		public int childPosition;
	}

	protected class PositionListeners {

		public PositionClickListener clickListener;
		public PositionLongClickListener longClickListener;

		public PositionListeners(int viewId, int groupPosition, int childPosition) {
			this.clickListener = new PositionClickListener(viewId, groupPosition, childPosition);
			this.longClickListener = new PositionLongClickListener(viewId, groupPosition, childPosition);
		}
	}

	/**
	 * Remembers its control and row, and reads childClickListener only when clicked, so a listener
	 * registered after binding still gets clicks; with none set the click does nothing.
	 */
	private class PositionClickListener implements View.OnClickListener {

		int viewId;
		int groupPosition;
		int childPosition;

		public PositionClickListener(int viewId, int groupPosition, int childPosition) {
			this.viewId = viewId;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		/**
		 * Called on reuse so a recycled control reports the row it now shows, not the one it was
		 * created for.
		 */
		public void setPosition(int viewId, int groupPosition, int childPosition) {
			this.viewId = viewId;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			if (childClickListener != null) {
				childClickListener.onChildClick(viewId, groupPosition, childPosition);
			}
		}
	}

	private class PositionLongClickListener implements View.OnLongClickListener {

		int viewId;
		int groupPosition;
		int childPosition;

		public PositionLongClickListener(int viewId, int groupPosition, int childPosition) {
			this.viewId = viewId;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		public void setPosition(int viewId, int groupPosition, int childPosition) {
			this.viewId = viewId;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public boolean onLongClick(View v) {
			// With no outside listener this returns false, so the long click is not consumed.
			return childLongClickListener != null ? childLongClickListener.onChildLongClick(viewId, groupPosition, childPosition) : false;
		}
	}

	/**
	 * Public and also settable through the setters below; either way it takes effect on the next
	 * click, because the position listeners look it up each time.
	 */
	public OnChildClickListener childClickListener = null;
	public OnChildLongClickListener childLongClickListener = null;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/** 
	 * 业务逻辑层数据 
	 */
	public ArrayList<String> groupNames;
	/**
	 * Parallel to groupNames: entry i holds the contacts of group i. It may be null, shorter than
	 * groupNames or hold null entries, and the count and lookup methods treat such groups as
	 * empty.
	 */
	public ArrayList<ArrayList<ContactItem>> childItems;

	public ResultAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}
	
	@Override
	public int getGroupCount() {
		return groupNames != null ? groupNames.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: with three group names but only two lists in childItems, group 2 reports 0
		// children instead of failing.
		return childItems != null && childItems.size() > groupPosition && childItems.get(groupPosition) != null ? childItems.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.getGroupName(groupPosition);
	}

	public String getGroupName(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.getChildItem(groupPosition, childPosition);
	}

	public ContactItem getChildItem(int groupPosition, int childPosition) {
		// Returns null only for a missing group list; a childPosition past the end of an existing
		// list still throws from ArrayList.get.
		return childItems != null && childItems.size() > groupPosition && childItems.get(groupPosition) != null ? childItems.get(groupPosition).get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A new row inflates the group layout and caches its views in the tag; a recycled row
		// reuses that cached holder.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// inflate自定义布局
			convertView = this.inflater.inflate(R.layout.item_list_same2_group, null);

			viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.vGroupName);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.vArrow);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.groupPosition = groupPosition;
		viewHolder.childPosition = -1;

		String group = getGroupName(groupPosition);
		viewHolder.groupNameView.setText(group);
		if (isExpanded == true) {
			viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_up);
		} else {
			viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_down);
		}
		return convertView;
	}

	@Override
	public int getChildTypeCount() {
		return childTypeCount;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		ContactItem child = getChildItem(groupPosition, childPosition);
		// Example: itemType 1 gives type 1, itemType 2 gives type 2, and itemType 0 or 5 falls to
		// the base class, which returns 0; every result stays below the count of 3.
		return child.itemType == TYPE_ITEM ? TYPE_ITEM : child.itemType == TYPE_MORE ? TYPE_MORE : super.getChildType(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getChildType(groupPosition, childPosition);
		// The list only passes back a convertView of the same child type, so a recycled holder
		// already matches the layout chosen here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (type == TYPE_ITEM) {
				convertView = this.inflater.inflate(R.layout.item_list_same2_child, null);
				// 保存控件到viewHolder
				viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.vAvatar);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.vName);
				viewHolder.jobView = (TextView) convertView.findViewById(R.id.vJob);
				viewHolder.addView = convertView.findViewById(R.id.vAdd);
			} else {
				// Every type other than TYPE_ITEM gets the more layout, whose holder keeps no view
				// references and is never bound to data.
				convertView = this.inflater.inflate(R.layout.item_list_same2_child_more, null);
			}

			// 保存viewHolder
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.groupPosition = groupPosition;
		viewHolder.childPosition = childPosition;

		ContactItem child = getChildItem(groupPosition, childPosition);
		if (type == TYPE_ITEM) {
			// A null or empty avatar shows the default user image, which also replaces any picture
			// left from the view's previous row.
			if (!TextUtils.isEmpty(child.avatar)) {
				imageLoader.loadImage(viewHolder.avatarView, child.avatar);
			} else {
				viewHolder.avatarView.setImageResource(R.drawable.ic_default_user);
			}
			viewHolder.nameView.setText(child.name);
			viewHolder.jobView.setText(child.job);
			// Only a non-friend (status 0) gets a visible add control. Listeners are bound first
			// so the control reports this row's positions even after recycling.
			if (child.status == 0) {
				bindListeners(viewHolder, viewHolder.addView, R.id.vAdd, groupPosition, childPosition);
				viewHolder.addView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.addView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}


	/**
	 * Attaches position listeners to a control. The first time this holder sees the control it
	 * creates them; after that it updates the existing pair in place. Example: a recycled row
	 * first bound for group 0, child 3 and now shown for group 1, child 0 keeps its listener
	 * objects, which from then on report 1 and 0.
	 */
	protected void bindListeners(ViewHolder holder, View view, int viewId, int groupPosition, int childPosition) {
		PositionListeners pl = holder.listeners.get(view.hashCode());
		if (pl == null) {
			pl = new PositionListeners(viewId, groupPosition, childPosition);
			view.setOnClickListener(pl.clickListener);
			view.setOnLongClickListener(pl.longClickListener);
			holder.listeners.put(view.hashCode(), pl);
		} else {
			pl.clickListener.setPosition(viewId, groupPosition, childPosition);
			pl.longClickListener.setPosition(viewId, groupPosition, childPosition);
			view.setOnClickListener(pl.clickListener);
			view.setOnLongClickListener(pl.longClickListener);
		}
	}

	/**
	 * 设置外部事件监听器
	 */
	public void setChildClickListener(OnChildClickListener listener) {
		this.childClickListener = listener;
	}

	public void setChildLongClickListener(OnChildLongClickListener listener) {
		this.childLongClickListener = listener;
	}
}
