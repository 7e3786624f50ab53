/*
 * Lists drug groups matching a keyword taken from the host intent, with each group's drugs shown
 * as child rows that display company names. The first onResume resets paging and requests page 0
 * through MainService. Results are kept in drugs, and rebuildGroups flattens them into groups, the
 * list the adapter and GroupClickListener index by position. A trailing more row appears while
 * hasMore is true. Tapping it raises pageIndex and requests the next page; LoadMoreCallback
 * appends that page to drugs, updates hasMore and calls rebuildGroups again.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.db.bean.DrugGroup.DrugSimpleItem;
import com.ralsadex.mhs.phone.http.MainService;
import com.ralsadex.mhs.phone.stat.StatIds;

import java.util.ArrayList;
import java.util.List;

public class DrugListFragment extends BaseFragment {
	private HeaderBar header;

	/**
	 * 列表项
	 */
	static class GroupItem {
		/**
		 * Decides which parts of the shared row layout getGroupView shows; rebuildGroups here only
		 * creates drugClassify and drugMoreBtn rows.
		 */
		public enum ItemType {
			title,
			drugClassify,
			drugMoreBtn,
			disease,
			diseaseMoreBtn,
			split,
			text
		}

		public String name;
		public Long id;
		/**
		 * The child rows of this group; null for button rows, which therefore have no children.
		 */
		public DrugSimpleItem[] drugs;
		public ItemType type;

		private GroupItem() {
		}
	}

	/**
	 * Caches the views of item_main_self_check_search, one layout whose sections are shown or
	 * hidden for each row kind.
	 */
	private static class GroupHolder {
		public View titleLayout;
		public TextView titleText;
		public View split;
		public View head;
		public TextView headText;
		public ImageView arrow;
		public View body;
		public TextView bodyText;
		public View more;
	}

	/**
	 * Every method reads the fragment's groups list directly, so groups must change only before
	 * notifyDataSetChanged is called.
	 */
	class DrugAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;

		public DrugAdapter(Context ctx) {
			this.inflater = LayoutInflater.from(ctx);
		}

		/**
		 * Yields null when groups, the group, or its drugs array is missing; otherwise it indexes
		 * the array directly.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups == null || groups.get(groupPosition) == null ? null : groups.get(groupPosition).drugs == null ? null : groups.get(
				groupPosition).drugs[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// A missing child gets id -1 rather than failing.
			DrugSimpleItem child = (DrugSimpleItem) getChild(groupPosition, childPosition);
			if (child == null) {
				return -1;
			} else {
				return child.id;
			}
		}

		/**
		 * Child rows show only the body section, filled with the drug's company name; when no drug
		 * exists, the reused view is returned unchanged.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_main_self_check_search, null);
				holder.titleLayout = convertView.findViewById(R.id.vTitle);
				holder.titleText = (TextView) convertView.findViewById(R.id.vTitleText);
				holder.split = convertView.findViewById(R.id.vSplit);
				holder.head = convertView.findViewById(R.id.vHead);
				holder.headText = (TextView) convertView.findViewById(R.id.vHeadText);
				holder.arrow = (ImageView) convertView.findViewById(R.id.vArrow);
				holder.body = convertView.findViewById(R.id.vBody);
				holder.bodyText = (TextView) convertView.findViewById(R.id.vBodyText);
				holder.more = convertView.findViewById(R.id.vMore);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			DrugSimpleItem d = (DrugSimpleItem) getChild(groupPosition, childPosition);
			if (d != null) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.GONE);
				holder.body.setVisibility(View.VISIBLE);
				holder.more.setVisibility(View.GONE);
				holder.bodyText.setText(d.companyName);
			}
			return convertView;
		}

		/**
		 * Button rows have null drugs and report 0 children, so they cannot expand.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			GroupItem gi = (GroupItem) getGroup(groupPosition);
			return gi == null ? 0 : gi.drugs == null ? 0 : gi.drugs.length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups == null ? null : groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groups == null ? -1 : groups.get(groupPosition).id;
		}

		/**
		 * Reuses one holder layout and switches section visibility by item type. title, disease,
		 * drugClassify and text show a name; the two more-button types show only the more section;
		 * split shows only the divider.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_main_self_check_search, null);
				holder.titleLayout = convertView.findViewById(R.id.vTitle);
				holder.titleText = (TextView) convertView.findViewById(R.id.vTitleText);
				holder.split = convertView.findViewById(R.id.vSplit);
				holder.head = convertView.findViewById(R.id.vHead);
				holder.headText = (TextView) convertView.findViewById(R.id.vHeadText);
				holder.arrow = (ImageView) convertView.findViewById(R.id.vArrow);
				holder.body = convertView.findViewById(R.id.vBody);
				holder.bodyText = (TextView) convertView.findViewById(R.id.vBodyText);
				holder.more = convertView.findViewById(R.id.vMore);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			// Unlike the other adapter methods, this has no null check, so groups must hold this
			// position.
			GroupItem gi = groups.get(groupPosition);
			if (gi.type == GroupItem.ItemType.title) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.GONE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.GONE);
				holder.titleText.setText(gi.name);
			} else if (gi.type == GroupItem.ItemType.disease) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.GONE);
				holder.headText.setText(gi.name);
			} else if (gi.type == GroupItem.ItemType.diseaseMoreBtn) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.GONE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.VISIBLE);
			} else if (gi.type == GroupItem.ItemType.drugClassify) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.VISIBLE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.GONE);
				holder.headText.setText(gi.name);
			} else if (gi.type == GroupItem.ItemType.drugMoreBtn) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.GONE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.VISIBLE);
			} else if (gi.type == GroupItem.ItemType.split) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.VISIBLE);
				holder.head.setVisibility(View.GONE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.GONE);
			} else if (gi.type == GroupItem.ItemType.text) {
				holder.titleLayout.setVisibility(View.GONE);
				holder.split.setVisibility(View.GONE);
				holder.head.setVisibility(View.VISIBLE);
				holder.arrow.setVisibility(View.GONE);
				holder.body.setVisibility(View.GONE);
				holder.more.setVisibility(View.GONE);
				holder.headText.setText(gi.name);
			}

			// The arrow image follows the expanded state for every type, but it is visible only
			// for drugClassify rows.
			if (isExpanded) {
				holder.arrow.setImageResource(R.drawable.icon_arrow_up);
			} else {
				holder.arrow.setImageResource(R.drawable.icon_arrow_down);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * 分页数据
	 */
	Long pageIndex = 0L;
	/**
	 * Initialized from PAGE_SIZE, which is already 20 because static fields are set before any
	 * instance exists.
	 */
	Long pageSize = PAGE_SIZE;
	/**
	 * Set by the load callbacks from the size of the last page; rebuildGroups reads it to decide
	 * whether to add the more row.
	 */
	boolean hasMore = false;
	private static long PAGE_SIZE = 20;
	/**
	 * The flattened rows shown by the adapter; rebuildGroups clears and refills it in place.
	 */
	List<GroupItem> groups = new ArrayList<GroupItem>();

	/**
	 * 列表
	 */
	private ExpandableListView listView;
	DrugAdapter adapter;
	/**
	 * Every page loaded so far, in order; rebuildGroups derives the visible rows from it.
	 */
	List<DrugGroup> drugs = new ArrayList<DrugGroup>();
	MainService client;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.bctag = StatIds.PageIds.mainSearchDoctorSearch;
		View view = inflater.inflate(R.layout.frg_main_drug_list, container, false);
		createClient();
		initViews(view);
		return view;
	}

	private void createClient() {
		this.client = new MainService(this.getActivity());
	}

	private void initViews(View view) {
		initHeader(view);
		this.adapter = new DrugAdapter(this.getActivity());
		this.listView = (ExpandableListView) view.findViewById(R.id.vResultList);
		this.listView.setAdapter(this.adapter);
		this.listView.setGroupIndicator(null);
		this.listView.setDivider(null);
		// The listener fields are assigned by field initializers, which finish before onCreateView
		// runs, so they are not null here.
		this.listView.setOnGroupClickListener(this.groupClickListener);
		this.listView.setOnChildClickListener(this.childClickListener);
	}

	private void initHeader(View view) {
		header = new HeaderBar(view);
		header.setMiddleText("药品厂商列表");
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		header.setLeftClickListener(new ListBackClickListener(this));
	}

	/**
	 * Limits the first query to the first resume, so returning to this screen keeps the loaded
	 * pages.
	 */
	private boolean firstLoad = true;

	@Override
	public void onResume() {
		if (firstLoad) {
			firstLoad = false;
			Intent intent = this.getActivity().getIntent();
			// The search keyword comes from the intent extra named NAME; it is also kept in
			// keyword for later page requests.
			String keyword = intent.getStringExtra("NAME");
			loadFirstPage(keyword);
		}
		super.onResume();
	}

	/**
	 * Resets paging to page 0 with the default size before querying, so later more taps continue
	 * from the first page.
	 */
	private void loadFirstPage(String keyword) {
		this.hideSoftKeyBoard();

		this.keyword = keyword;
		this.pageIndex = 0L;
		this.pageSize = PAGE_SIZE;
		this.hasMore = false;
		this.showProgressIconFrg(this.getActivity(), R.id.vContentBodyView, false);
		// DrugListLoader receives the page-0 result.
		client.queryGroupList(keyword, this.pageIndex, this.pageSize, new DrugListLoader(this));
	}

	/**
	 * 根据数据组装显示 list
	 */
	final void rebuildGroups() {
		// Clears and refills groups in place rather than assigning a new list, so the adapter and
		// click listener keep reading the same object.
		if (this.groups == null) {
			this.groups = new ArrayList<GroupItem>();
		} else {
			this.groups.clear();
		}

		// With no drugs, the list is left empty and no more row is added, even if hasMore is true.
		if (drugs != null && drugs.size() > 0) {
			for (DrugGroup d : drugs) {
				GroupItem i = new GroupItem();
				i.name = d.name;
				i.id = d.id;
				i.drugs = d.drugSimpleList;
				i.type = GroupItem.ItemType.drugClassify;
				groups.add(i);
			}
			// For example, a full page of 20 sets hasMore, so a more row with id -1 follows the
			// groups; a page of 7 clears it and the row is not added.
			if (this.hasMore) {
				GroupItem i = new GroupItem();
				i.type = GroupItem.ItemType.drugMoreBtn;
				i.id = -1L;
				groups.add(i);
			}
		}

		// Must come after the list is rebuilt, so the adapter reports the new row count.
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * 展开组
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new DrugChildClickListener(this);

	/**
	 * 搜索的关键字
	 */
	String keyword = null;
}
