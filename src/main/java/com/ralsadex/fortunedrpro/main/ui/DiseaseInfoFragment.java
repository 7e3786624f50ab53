/*
 * Shows one disease's details as an expandable list, with one group per attribute and a single
 * child holding its text. onResume reads the disease id from the activity's intent and requests
 * the detail map once. DiseaseInfoHandler passes the reply to bindData, which titles the header,
 * builds attrItems and expands the groups. Keys from the disease_attr array come first in array
 * order, followed by any other keys in the reply. Keys found in labelMap are shown with their
 * Chinese labels, and other keys by their raw name.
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
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.MainService;
import com.ralsadex.mhs.phone.stat.StatIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病症属性响应
 */
public class DiseaseInfoFragment extends PhoneBaseFragment {

	private HeaderBar	titleBar;

	private View rootView;
	private ExpandableListView attrListView;

	private MainService infoService;

	/**
	 * Loaded from the disease_attr resource in initViews; its first entry is the key whose value
	 * becomes the title.
	 */
	private String[] attrKeys = null;
	/**
	 * Stays null until bindData runs, and the adapter reports zero groups until then.
	 */
	private List<DiseaseAttrItem> attrItems = null;
	private DiseaseAttrAdapter adapter = null;
	/**
	 * Built during field initialization, which works because buildLabelMap reads no fields.
	 */
	HashMap<String, String> labelMap = buildLabelMap();

	long diseaseId;
	/**
	 * Guards against repeat requests, so the detail is fetched once per fragment instance across
	 * resumes.
	 */
	boolean loaded = false;
	String diseaseName = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bctag = StatIds.PageIds.mainSearchDoctorIndexItem;
		rootView = inflater.inflate(R.layout.frg_main_disease_info, container,
				false);
		initViews(rootView);
		initService();
		return rootView;
	}

	private HashMap<String, String> buildLabelMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", "疾病名称");
		map.put("aliasName", "疾病别称");
		map.put("brief", "疾病简介");
		map.put("symptom", "症状(临床表现)");
		map.put("etiology", "病理病因");
		map.put("diagnose", "疾病诊断");
		map.put("cure", "用药治疗");
		map.put("nurse", "预防护理");
		map.put("healthCare", "饮食保健");
		map.put("complication", "并发症");
		map.put("untowardEffect", "不良反应");
		return map;
	}

	private void initViews(View rootView) {
		initTitleBar(rootView);

		attrKeys = getResources().getStringArray(R.array.disease_attr);
		adapter = new DiseaseAttrAdapter(getActivity());
		attrListView = (ExpandableListView) rootView.findViewById(R.id.vAttrList);
		attrListView.setAdapter(adapter);
		attrListView.setGroupIndicator(null);
		attrListView.setDivider(null);
	}

	private void initTitleBar(View view) {
		titleBar = new HeaderBar(view);
		titleBar.setMiddleText("");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setRightLayoutVisible(false);
		titleBar.setLeftClickListener(new DiseaseCloseListener(this));
	}

	private void initService() {
		infoService = new MainService(getActivity());
	}

	@Override
	public void onResume() {
		Intent intent = getActivity().getIntent();
		// A missing extra yields 0, which is still sent to the service.
		diseaseId = intent.getLongExtra(ParamKeys.DISEASE_ID_KEY, 0);
		if(!loaded) {
			loaded = true;
			showProgressDialog();
			infoService.getDiseaseDetail(diseaseId, new DiseaseInfoHandler(this));
		}

		super.onResume();
	}

	boolean bindData(Map<String, String> data) {
		boolean bOK = false;
		if(data != null && data.size() > 0 ) {
			// Read before buildAttrItems, because buildAttrItems removes that key from the map.
			diseaseName = data.get(attrKeys[0]);
			titleBar.setMiddleText(diseaseName);
			attrItems = buildAttrItems(data);
			adapter.notifyDataSetChanged();
			// Expands each group index below getCount() minus one; with a count of 5, groups 0 to
			// 3 are expanded.
			for(int i = 0, n = attrListView.getCount() - 1; i < n; ++i) {
				attrListView.expandGroup(i);
			}

			bOK = true;
		}
		return bOK;
	}
	
	private String cleanText(String text) {
		// Turns escaped quotes back into quotes, drops tab characters and converts each backslash
		// followed by n into a real line break; the text must not be null.
		return text.replace("\\'", "'")
				.replace("\t", "")
				.replace("\\n", "\n");
	}
	
	private List<DiseaseAttrItem> buildAttrItems(Map<String, String> data) {
		List<DiseaseAttrItem> items = new ArrayList<DiseaseAttrItem>();
		for(int i = 0; i < attrKeys.length; ++i) {
			String key = attrKeys[i];
			// remove takes each known key out of the caller's map, so the second loop sees only
			// keys missing from attrKeys and nothing is listed twice.
			String val = data.remove(key);
			// A key that is absent or mapped to null produces no row.
			if(val != null) {
				DiseaseAttrItem item = new DiseaseAttrItem();
				item.key = key;
				item.value = cleanText(val);
				MhsLog.info("疾病", key + " : " + val);
				items.add(item);
			}
		}

		if(!data.isEmpty()) {
			// Leftover keys follow in the map's own iteration order, which depends on the map type
			// passed in.
			for(String key : data.keySet()) {
				String val = data.get(key);
				if(val != null) {
					DiseaseAttrItem item = new DiseaseAttrItem();
					item.key = key;
					item.value = cleanText(val);
					items.add(item);
				}
			}
		}

		return items;
	}

	private static class DiseaseAttrItem {
		public String key;
		public String value;
	}

	private class DiseaseAttrAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public DiseaseAttrAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Every group has exactly one child, so only the group position matters.
			return attrItems.get(groupPosition).value;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// All ids are 0 and hasStableIds returns false, so the list does not track rows by id.
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			DiseaseAttrViewHolder holder = null;
			if (convertView == null) {
				holder = new DiseaseAttrViewHolder();
				convertView = inflater.inflate( R.layout.item_main_drug_info,
						null);
				holder.headView = convertView.findViewById(R.id.vHead);
				holder.keyView = (TextView) convertView.findViewById(R.id.vKey);
				holder.expandView = (ImageView) convertView.findViewById(R.id.vExpand);
				holder.bodyView = convertView.findViewById(R.id.vBody);
				holder.valueView = (TextView) convertView.findViewById(R.id.vValue);
				holder.lineView = convertView.findViewById(R.id.vLine123);

				// Group and child rows share one layout; a child row hides the header part once,
				// when it is inflated, and keeps only the value text.
				holder.headView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (DiseaseAttrViewHolder) convertView.getTag();
			}

			DiseaseAttrItem item = attrItems.get(groupPosition);
			holder.valueView.setText(item.value);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each attribute has one child: its cleaned value text.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return attrItems.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return attrItems != null ? attrItems.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			DiseaseAttrViewHolder holder = null;
			if (convertView == null) {
				holder = new DiseaseAttrViewHolder();
				convertView = inflater.inflate(
						R.layout.item_main_drug_info, null);
				holder.headView = convertView.findViewById(R.id.vHead);
				holder.keyView = (TextView) convertView.findViewById(R.id.vKey);
				holder.expandView = (ImageView) convertView.findViewById(R.id.vExpand);
				holder.bodyView = convertView.findViewById(R.id.vBody);
				holder.valueView = (TextView) convertView.findViewById(R.id.vValue);
				holder.lineView = convertView.findViewById(R.id.vLine123);

				// A group row hides the body part once, when it is inflated, and keeps the key,
				// the arrow icon and the divider line.
				holder.bodyView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (DiseaseAttrViewHolder) convertView.getTag();
			}

			DiseaseAttrItem item = attrItems.get(groupPosition);
			// Keys found in labelMap show their display label; any other key, such as an extra key
			// from the reply, shows its raw name.
			if (labelMap.containsKey(item.key)) {
				holder.keyView.setText(labelMap.get(item.key));
			} else {
				holder.keyView.setText(item.key);
			}
			
			// An expanded group shows the up arrow and hides its divider line; a collapsed group
			// shows the down arrow and the line.
			if (isExpanded) {
				holder.expandView.setImageResource(R.drawable.icon_up);
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.expandView.setImageResource(R.drawable.icon_down);
				holder.lineView.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows cannot be selected, so tapping the text does nothing.
			return false;
		}
	}

	private static class DiseaseAttrViewHolder {
		public View headView;
		public TextView keyView;
		public ImageView expandView;
		public View bodyView;
		public TextView valueView;
		public View lineView;
	}
}
