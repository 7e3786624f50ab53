package com.ralsadex.fortunedrpro.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.mhs.phone.view.sortlistview.SortAdapter;
import com.ralsadex.mhs.phone.view.sortlistview.SortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Letter-indexed list of doctor friends or phone contacts. setData sorts the caller's list in
 * place, so row positions index that list directly.
 */
public class CircleSortListView extends SortListView {

	public CircleSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SortAdapter createAdapter(Context context, List<com.ralsadex.mhs.phone.view.sortlistview.SortModel> sortModels) {
		return new CircleContactAdapter(context, sortModels);
	}

	/**
	 * @param checkable rows show a check box
	 * @param friends rows are friends (hospital and department); otherwise phone contacts (number)
	 */
	@SuppressWarnings("unchecked")
	public void setData(Context context, List<SortModel> list, boolean checkable, boolean friends) {
		for (SortModel model : list) {
			String pinyin = pinyinHelper.getPinyin(model.getName());
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			model.setLetter(sortString.matches("[A-Z]") ? sortString : "#");
		}
		Collections.sort(list, comparator);

		CircleContactAdapter circleAdapter = (CircleContactAdapter) adapter;
		circleAdapter.checkable = checkable;
		circleAdapter.friends = friends;
		sortModels = new ArrayList<com.ralsadex.mhs.phone.view.sortlistview.SortModel>(list);
		adapter.updateSortModels(sortModels);
	}
}
