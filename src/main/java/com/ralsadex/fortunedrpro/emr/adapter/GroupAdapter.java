/*
 * Feeds an expandable list in which each group is one record detail page. The group row shows the
 * page title and an up or down arrow for its expanded state, and the single child under it is the
 * page's content view. Content views are built once per page tabType by the page's create method
 * and then cached, so collapsing and expanding a group returns the same view object. Group ids
 * come from tabType, and notifyDataSetChanged additionally tells the registered
 * OnGroupsChangedListener.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.ui.RecordDetailPage;

import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends BaseExpandableListAdapter {
	public static interface OnGroupsChangedListener {
		public void onGroupsChanged();
	}
	
	class GroupHolder {
		public TextView title;
		public ImageView indicator;
	}
	
	private Context context;
	private List<RecordDetailPage> groups = null;
	/**
	 * Cached from setGroups; later changes to the list's size are not seen until setGroups is
	 * called again.
	 */
	private int groupCount = 0;
	private View.OnClickListener childClickListener;
	private OnGroupsChangedListener groupListener;
	private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public GroupAdapter(Context context) {
		this.context = context;
	}
	
	public void setGroupListener(OnGroupsChangedListener groupListener) {
		this.groupListener = groupListener;
	}
	
	public void setChildClickListener(View.OnClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}
	
	public void setGroups(List<RecordDetailPage> groups) {
		this.groups = groups;
		if(groups != null) {
			groupCount = groups.size();
		} else {
			groupCount = 0;
		}
		System.out.println("recordGroupCount=" + groupCount);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, its page's content view.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		RecordDetailPage pageView = groups.get(groupPosition);
		// The cache is keyed by tabType, not group position, so two groups with the same tabType
		// receive the same view; tabType 2, for instance, builds its view through
		// createCheckupView only on the first request.
		if(viewCache.get(pageView.tabType) != null) {
			view = viewCache.get(pageView.tabType);
		} else {
			// unknown page types cache and return the recycled view as is
			switch(pageView.tabType) {
			case 1:
				convertView = pageView.createBaseInfoView();
				break;
			case 2:
				convertView = pageView.createCheckupView();
				break;
			case 3:
				convertView = pageView.createDiseaseView();
				break;
			case 4:
				convertView = pageView.createHealthView();
				break;
			default:
				break;
			}
			viewCache.put(pageView.tabType, convertView);
			view = convertView;
		}
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Positions at or past groupCount yield null instead of an index error, and getGroupId
		// then reports 0.
		return (getGroupCount() > groupPosition) ? groups.get(groupPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		RecordDetailPage view = (RecordDetailPage) getGroup(groupPosition);
		return (view != null) ? view.tabType : 0;
	}

	@Override
	public int getGroupCount() {
		return groupCount;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView == null) {
			convertView = (ViewGroup) View.inflate(context, R.layout.emr_list_item_extendable_group, null);
			holder = new GroupHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txtItemName);
			holder.indicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		RecordDetailPage view = (RecordDetailPage) getGroup(groupPosition);
		holder.title.setText(view.title);
		if(isExpanded) {
			holder.indicator.setImageResource(R.drawable.ic_arrow_up);
		} else {
			holder.indicator.setImageResource(R.drawable.ic_arrow_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(groupListener != null) {
			groupListener.onGroupsChanged();
		}
	}
}
