/*
 * Lets the user pick a department from a two-level expandable list read from the local dictionary
 * database. Level-1 departments become the groups, and level-2 departments are grouped by parentId
 * into their children. Both lists go to DepartmentExpandableAdapter, which also gets a reference
 * to the list view. In mode 0, the default when the intent has no "mode" extra, a header row with
 * the all-departments label is added once and group clicks are handled. Child clicks and item
 * clicks are handled in every mode, and the adapter is attached in onResume after any header is
 * added.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.c.DictDatabase;
import com.ralsadex.mhs.phone.chat.doctor.adapter.DepartmentExpandableAdapter;
import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门诊部位界面
 */
public class SelectSectionActivity extends BaseModulesActivity {

	private ExpandableListView sectionList;
	DepartmentExpandableAdapter adapter;
	private DictDatabase sectionDao;
	private List<DepartmentNode> sections = new ArrayList<DepartmentNode>();
	/**
	 * Maps a level-1 department id to its level-2 children in database order; it stays null until
	 * loadSections fills it.
	 */
	private Map<Long, List<DepartmentNode>> sectionsByParent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_clinic_select_section);
		initList();
		bindListeners();
		loadSections();
		// The adapter is built after loadSections so it receives the loaded lists rather than the
		// initial empty list and null map.
		adapter = new DepartmentExpandableAdapter(this, sections, sectionsByParent);
		adapter.listView = sectionList;
	}

	private void initList() {
		sectionList = (ExpandableListView) findViewById(R.id.listView);
		sectionList.setGroupIndicator(null);
	}

	private void loadSections() {
		sectionDao = new DictDatabase(this);
		sections = sectionDao.listDeptsByLevel(1L);

		List<DepartmentNode> tempList;
		DepartmentNode temp;
		sectionsByParent = new HashMap<Long, List<DepartmentNode>>();
		List<DepartmentNode> secondLevel = sectionDao.listDeptsByLevel(2L);
		for (int i = 0; i < secondLevel.size(); i++) {
			temp = secondLevel.get(i);
			tempList = null;
			// Groups the children by parent; for example, level-2 rows with parentId 5, 5 and 7
			// produce 5 → [first, second] and 7 → [third]. A key that maps to null also gets a
			// fresh list.
			if (sectionsByParent.containsKey(temp.parentId)) {
				tempList = sectionsByParent.get(temp.parentId);
			}
			if (tempList == null) {
				tempList = new ArrayList<DepartmentNode>();
				sectionsByParent.put(temp.parentId, tempList);
			}
			tempList.add(temp);
		}
	}

	private void bindListeners() {
		findViewById(R.id.backBtn).setOnClickListener(new SelectSectionCloseListener(this));
		sectionList.setOnChildClickListener(childClickListener);
		// 全科
		sectionList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * These listener fields are initialised during construction, before onCreate calls
	 * bindListeners, so they are not null when bound.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SelectSectionAllClickListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new SelectSectionChildClickListener(this);
	private ExpandableListView.OnGroupClickListener groupClickListener = new SelectSectionGroupClickListener(this);

	@Override
	public void onResume() {
		super.onResume();
		int mode = this.getIntent().getIntExtra("mode", 0);
		// The header-count check stops the header from being added again on later resumes; the
		// header is added before setAdapter is called in the same pass.
		if (mode == 0 && sectionList.getHeaderViewsCount() == 0) {
			View headerView = LayoutInflater.from(this).inflate(R.layout.item_list_clinic_section, null);
			((TextView) headerView.findViewById(R.id.sectionNameTv)).setText(getString(R.string.clinic_all));
			sectionList.addHeaderView(headerView, null, true);
			sectionList.setOnGroupClickListener(groupClickListener);
		}
		// The adapter is set again on every resume, which rebuilds the list rows.
		sectionList.setAdapter(adapter);
	}
}
