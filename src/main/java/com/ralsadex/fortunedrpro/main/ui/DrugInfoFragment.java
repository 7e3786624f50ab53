/*
 * Shows one drug's attributes as an expandable list in which each group is an attribute label and
 * its single child is the attribute text. On the first onResume it reads the drug id and name from
 * the host activity's intent, shows a progress dialog and asks MainService for the details.
 * AttrLoadCallback later calls fillData, which takes the title from the first configured
 * attribute, rebuilds the shared items list and expands the groups. The adapter reads items and
 * labelMap directly, so items must be replaced before notifyDataSetChanged is called.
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
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.http.MainService;
import com.ralsadex.mhs.phone.stat.StatIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品信息
 */
public class DrugInfoFragment extends BaseFragment {

	private HeaderBar header;
	private MainService client;

	/**
	 * 药品属性列表
	 */
	private ExpandableListView listView;

	/**
	 * 药品属性列表显示
	 */
	AttrAdapter adapter;
	/**
	 * 用于显示中文名称的映射
	 */
	HashMap<String, String> labelMap = buildLabels();

	/**
	 * Read from the intent on every resume; a missing extra gives 0, and that value is still sent
	 * in the request.
	 */
	private Long drugId = null;
	/**
	 * Makes sure the detail request is sent only once per fragment instance, even though onResume
	 * runs again after every pause.
	 */
	private boolean loaded = false;

	/**
	 * Attribute keys in display order, taken from the drug_attr resource; element 0 is the key
	 * whose value becomes the header title rather than a list row.
	 */
	String attrNames[] = null;
	/**
	 * Null until the first successful load; getGroupCount treats null as zero rows.
	 */
	List<AttrItem> items = null;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.bctag = StatIds.PageIds.mainSearchDoctorRegionItem;
		View view = inflater.inflate(R.layout.frg_main_drug_info, container, false);
		rootView = view;
		initViews(view);
		initClient();
		return view;
	}

	/**
	 * Maps the server's attribute keys to the labels shown on group rows; getGroupView falls back
	 * to the raw key for any key not listed here.
	 */
	private HashMap<String, String> buildLabels() {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("name", "药品名称");
		m.put("englishName", "药品英文名称");
		m.put("aliasName", "药品别名");
		m.put("companyName", "公司名称");
		m.put("approvalCode", "国药准字号");
		m.put("otc", "药品处方类别");
		m.put("type", "药品类型");
		m.put("healthInstance", "是否纳入医保");
		m.put("formulation", "剂型");
		m.put("specification", "包装规格");
		m.put("indications", "功能主治");
		m.put("ingredients", "主要成分");
		m.put("usage", "用法用量");
		m.put("attention", "注意事项");
		m.put("adverseReaction", "不良反应");
		m.put("contraindication", "禁忌");
		m.put("interaction", "药物相互作用");
		m.put("childrenDrug", "儿童用药");
		m.put("pregnantDrug", "孕妇用药");
		m.put("elderDrug", "老年用药");
		m.put("pharmacology", "药理作用");
		return m;
	}

	private void initViews(View view) {
		initHeader(view);
		// attrNames must be loaded before any response arrives, because fillData and buildItems
		// index into it.
		this.attrNames = getResources().getStringArray(R.array.drug_attr);
		this.adapter = new AttrAdapter(this.getActivity());
		this.listView = (ExpandableListView) view.findViewById(R.id.vAttrList);
		this.listView.setAdapter(this.adapter);
		// Removing the stock indicator and divider leaves the expand arrow and divider drawn by
		// the item layout as the only ones shown.
		this.listView.setGroupIndicator(null);
		this.listView.setDivider(null);
	}

	private void initHeader(View view) {
		header = new HeaderBar(view);
		header.setMiddleText("");
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		header.setLeftClickListener(new InfoBackClickListener(this));
	}

	private void initClient() {
		this.client = new MainService(this.getActivity());
	}

	/**
	 * Runs on each resume; the intent extras are read every time, but the network request is
	 * guarded by loaded.
	 */
	@Override
	public void onResume() {
		Intent intent = this.getActivity().getIntent();
		this.drugId = intent.getLongExtra(ParamKeys.DRUG_ID_KEY, 0L);
		String name = intent.getStringExtra(ParamKeys.DRUG_NAME_KEY);
		// When the extra is absent, the header keeps the empty text set in initHeader until
		// fillData supplies a title.
		if (name != null) {
			header.setMiddleText(name);
		}

		if (!this.loaded) {
			// The flag is set before the request is sent, so a failed request is not retried on a
			// later resume.
			this.loaded = true;
			this.showProgressDialog();
			this.client.getDrugInfo(this.drugId, new AttrLoadCallback(this));
		}

		super.onResume();
	}

	/**
	 * Returns false on a null or empty map so the callback can show its no-data toast; otherwise
	 * it fills the list and returns true.
	 */
	boolean fillData(Map<String, String> map) {
		if (map == null || map.size() <= 0) {
			return false;
		}
		// The title comes from the map before buildItems runs, because buildItems removes that key
		// from the map.
		header.setMiddleText(map.get(attrNames[0]));
		// buildItems changes the caller's map: every listed attribute it finds is removed from it.
		items = buildItems(map);
		MhsLog.debug("attrs", items.size() + "");
		// The adapter must learn of the new groups before expandGroup is called on their
		// positions.
		adapter.notifyDataSetChanged();
		// 展开
		for (int i = 0, n = listView.getCount() - 1; i < n; i++) {
			listView.expandGroup(i);
		}
		return true;
	}

	/**
	 * Undoes escaping in server text: a backslash before a quote is dropped, tabs are deleted, and
	 * the two characters backslash and n become a real newline, so "a\nb" written with a literal
	 * backslash turns into two lines.
	 */
	private String cleanText(String input) {
		return input.replace("\\'", "'").replace("\t", "").replace("\\n", "\n");
	}

	/**
	 * Builds rows in two passes. Listed attributes come first, in attrNames order, and keys absent
	 * from the map are skipped. Keys that no list entry matched follow, in the map's own iteration
	 * order. For example, a map holding the title key, one listed key and one unlisted key yields
	 * two rows: the listed one, then the unlisted one.
	 */
	private List<AttrItem> buildItems(Map<String, String> map) {
		List<AttrItem> items = new ArrayList<AttrItem>();
		for (int i = 0; i < attrNames.length; i++) {
			String column = attrNames[i];
			// Each listed key is removed here so that the second pass sees only the keys the list
			// did not cover.
			String value = map.remove(column);
			// The first attribute is skipped because fillData already shows it in the header.
			if (column.equals(attrNames[0]) || value == null) {
				continue;
			}
			AttrItem item = new AttrItem();
			item.key = column;
			item.value = cleanText(value);
			items.add(item);
		}
		if (!map.isEmpty()) {
			for (String c : map.keySet()) {
				String v = map.get(c);
				AttrItem item = new AttrItem();
				item.key = c;
				item.value = cleanText(v);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * One row's data: the attribute key, and its text after cleanText has been applied.
	 */
	private static class AttrItem {
		public String key;
		public String value;
	}

	/**
	 * Caches the views of item_main_drug_info; group rows use head and child rows use body from
	 * the same layout.
	 */
	private static class AttrHolder {
		public View head;
		public TextView key;
		public ImageView expandIcon;
		public View body;
		public TextView value;
		public View divider;
	}

	/**
	 * Each item becomes one group with exactly one child; both row kinds read items by group
	 * position.
	 */
	private class AttrAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;

		public AttrAdapter(Context ctx) {
			this.inflater = LayoutInflater.from(ctx);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).value;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// All ids are 0 and hasStableIds is false, so the list relies on positions rather than
			// ids.
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			AttrHolder holder;
			// Visibility is set only when the row is inflated and never reset, so this depends on
			// the list passing back only child rows as convertView here.
			if (convertView == null) {
				holder = new AttrHolder();
				convertView = inflater.inflate(R.layout.item_main_drug_info, null);
				holder.head = convertView.findViewById(R.id.vHead);
				holder.key = (TextView) convertView.findViewById(R.id.vKey);
				holder.expandIcon = (ImageView) convertView.findViewById(R.id.vExpand);
				holder.body = convertView.findViewById(R.id.vBody);
				holder.value = (TextView) convertView.findViewById(R.id.vValue);
				holder.divider = convertView.findViewById(R.id.vLine123);
				// The child row shows only the body that holds the attribute text.
				holder.head.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (AttrHolder) convertView.getTag();
			}
			AttrItem itm = items.get(groupPosition);
			holder.value.setText(itm.value);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every attribute has exactly one child, its text.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			AttrHolder holder;
			if (convertView == null) {
				holder = new AttrHolder();
				convertView = inflater.inflate(R.layout.item_main_drug_info, null);
				holder.head = convertView.findViewById(R.id.vHead);
				holder.key = (TextView) convertView.findViewById(R.id.vKey);
				holder.expandIcon = (ImageView) convertView.findViewById(R.id.vExpand);
				holder.body = convertView.findViewById(R.id.vBody);
				holder.value = (TextView) convertView.findViewById(R.id.vValue);
				holder.divider = convertView.findViewById(R.id.vLine123);
				// The group row shows only the head, which holds the label, arrow and divider.
				holder.body.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (AttrHolder) convertView.getTag();
			}

			AttrItem itm = items.get(groupPosition);
			if (labelMap.containsKey(itm.key)) {
				holder.key.setText(labelMap.get(itm.key));
			} else {
				holder.key.setText(itm.key);
			}
			// Expanded groups show the up icon and hide the divider, so the divider sits below the
			// group only while it is collapsed.
			if (isExpanded) {
				holder.expandIcon.setImageResource(R.drawable.icon_up);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.expandIcon.setImageResource(R.drawable.icon_down);
				holder.divider.setVisibility(View.VISIBLE);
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

	}

}
