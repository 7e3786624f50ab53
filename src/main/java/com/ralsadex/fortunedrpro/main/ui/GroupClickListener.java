/*
 * Decides what happens when a group row in DrugListFragment is tapped, using the row type from the
 * fragment's groups list. Returning false lets the list expand or collapse the row as usual.
 * Tapping a drug more button raises pageIndex and requests the next page, and LoadMoreCallback
 * appends that page, or lowers pageIndex again if the request fails. Other types consume the tap
 * and do nothing.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DrugListFragment fragment;

	GroupClickListener(DrugListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		DrugListFragment.GroupItem g = GroupClickListener.this.fragment.groups.get(groupPosition);
		if (g.type == DrugListFragment.GroupItem.ItemType.drugClassify) {
			return false;
		} else if (g.type == DrugListFragment.GroupItem.ItemType.disease) {
			return false;
		} else if (g.type == DrugListFragment.GroupItem.ItemType.diseaseMoreBtn) {
			return false;
		} else if (g.type == DrugListFragment.GroupItem.ItemType.drugMoreBtn) {
			// The index is raised before the request so the query asks for the next page;
			// LoadMoreCallback lowers it again if the request fails.
			GroupClickListener.this.fragment.pageIndex = GroupClickListener.this.fragment.pageIndex + 1;
			GroupClickListener.this.fragment.client.queryGroupList(
				GroupClickListener.this.fragment.keyword,
				GroupClickListener.this.fragment.pageIndex,
				GroupClickListener.this.fragment.pageSize,
				new LoadMoreCallback(this));
			// Returning true stops the list from trying to expand the button row, which has no
			// children.
			return true;
		} else {
			return true;
		}
	}
}
