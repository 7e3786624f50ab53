/*
 * Composite view that inflates a list with a letter sidebar and a hint text, and fills the list
 * from plain strings. Each setData variant turns the strings into SortModel entries with a
 * one-character letter, sorts them with SortKeyComparator and hands the list to the SortAdapter.
 * The sidebar's letter callbacks go to a SideBarListener built with this view. Subclasses can
 * supply a different adapter through createAdapter.
 */
package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortListView extends LinearLayout {
	protected TextView dialogText;
	protected SideBar sideBar;
	protected ListView listView;
	protected SortAdapter adapter;
	protected SortKeyComparator comparator;
	protected PinyinHelper pinyinHelper;

	/**
	 * Null until a setData call, so the adapter is first created with no data and shows nothing.
	 */
	protected List<SortModel> sortModels;
	protected Context context;

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated without a parent and then added, so the layout's root ends up nested inside
		// this LinearLayout.
		View view = inflate(context, R.layout.view_sortlistview, null);
		if(view != null) {
			initViews(view);
			addView(view);
		}
	}

	/**
	 * Both listener setters do nothing if inflation produced no view.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		if(this.listView != null) {
			this.listView.setOnItemClickListener(l);
		}
	}
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		if(this.listView != null) {
			this.listView.setOnItemLongClickListener(l);
		}
	}

	private void initViews(View view) {
		// 实例化汉字转拼音类
		pinyinHelper = PinyinHelper.getInstance();
		comparator = new SortKeyComparator();

		dialogText = (TextView) view.findViewById(R.id.dialog);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView(dialogText);
		
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));

		listView = (ListView) view.findViewById(R.id.country_lvcountry);

		// createAdapter runs from the constructor, before a subclass's own field initialisers have
		// run, so an override must not rely on them.
		adapter = createAdapter(context, sortModels);
		listView.setAdapter(adapter);
	}

	protected SortAdapter createAdapter(Context context, List<SortModel> sortModels) {
		return new SortAdapter(context, sortModels);
	}

	/**
	 * get a array of sortModels,that is from the [list]
	 * 
	 * @param list
	 *            , original array except sorted
	 * 
	 */
	public void setData(String[] list) {
		sortModels = toSortModels(list);

		// The new list is sorted in place before the adapter sees it, which the adapter's
		// first-row-per-letter header logic depends on.
		Collections.sort(sortModels, comparator);

		adapter.updateSortModels(sortModels);
	}

	/**
	 * get a array of sortModels,that is from the [list]
	 * 
	 * @param list
	 *            , original array except sorted
	 * @param letters
	 * 			  first letter of list
	 * 
	 */
	public void setDataWithLetters(String[] list, String[] letters) {
		// Letters are taken from the caller instead of being derived from the names.
		sortModels = toSortModelsWithLetters(list, letters);

		Collections.sort(sortModels, comparator);

		adapter.updateSortModels(sortModels);
	}

	public void setData(List<String> list) {
		sortModels = toSortModelsFromList(list);

		Collections.sort(sortModels, comparator);

		adapter.updateSortModels(sortModels);
	}

	/**
	 * This method is used to fill data,initialize data
	 */
	private List<SortModel> toSortModels(String[] list) {
		List<SortModel> sortModels = new ArrayList<SortModel>();
		for (int i = 0; i < list.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(list[i]);
			// 汉字转换成拼音
			String pinyin = pinyinHelper.getPinyin(list[i]);

			// The appended '#' keeps substring(0, 1) from throwing when getPinyin gives a
			// zero-length string. Example: a pinyin starting with 'z' gives 'Z', and one starting
			// with a digit gives '#'.
			String sortString = (pinyin + "#").substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setLetter(sortString.toUpperCase());
			} else {
				sortModel.setLetter("#");
			}

			sortModels.add(sortModel);
		}
		return sortModels;

	}
	/**
	 * This method is used to fill data,initialize data
	 */
	private List<SortModel> toSortModelsWithLetters(String[] list, String[] letters) {
		List<SortModel> sortModels = new ArrayList<SortModel>();

		// Arrays of different lengths give an empty list rather than an exception, so the view
		// shows nothing.
		if(list.length == letters.length) {
			for (int i = 0; i < list.length; i++) {
				SortModel sortModel = new SortModel();
				sortModel.setName(list[i]);
				String sortString = letters[i];
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setLetter(sortString.toUpperCase());
				} else {
					sortModel.setLetter("#");
				}

				sortModels.add(sortModel);
			}
		}
		return sortModels;
	}

	/**
	 * This method is used to fill data,initialize data
	 */
	private List<SortModel> toSortModelsFromList(List<String> list) {
		List<SortModel> sortModels = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(list.get(i));
			// 汉字转换成拼音
			String pinyin = pinyinHelper.getPinyin(list.get(i));

			// Same letter derivation as toSortModels, applied to List input.
			String sortString = (pinyin + "#").substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setLetter(sortString.toUpperCase());
			} else {
				sortModel.setLetter("#");
			}

			sortModels.add(sortModel);
		}
		return sortModels;

	}

}
