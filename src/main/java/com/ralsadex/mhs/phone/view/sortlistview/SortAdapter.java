/*
 * List adapter over SortModel entries that also acts as a SectionIndexer, where a section number
 * is the character code of an entry's letter. getView shows a letter header only on the first row
 * of each section. It finds that row by comparing the row's position with getPositionForSection of
 * its own section. This groups rows correctly only when the list is already sorted by letter, as
 * SortListView does before calling updateSortModels.
 */
package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	protected List<SortModel> sortModels = null;
	protected Context context;

	public SortAdapter(Context context, List<SortModel> sortModels) {
		this.context = context;
		this.sortModels = sortModels;
	}

	public void updateSortModels(List<SortModel> list) {
		
			// Stored by reference; a null list gives a count of 0.
			this.sortModels = list;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.sortModels != null ? this.sortModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.sortModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SortModel mContent = sortModels.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
			
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
			viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.catalogLayout = convertView.findViewById(R.id.catalogLayout);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// This method is used to judge whether the matching character of
		// current position is same as the character of previous position, if
		// not show the current section.

		int section = getSectionForPosition(position);

		// Example: letters A, A, B at positions 0 to 2 give section 66 for position 2, and
		// getPositionForSection(66) returns 2, so only rows 0 and 2 show a header.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogLayout.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(mContent.getLetter());
		} else {
			viewHolder.catalogLayout.setVisibility(View.GONE);
		}

		viewHolder.titleText.setText(this.sortModels.get(position).getName());

		return convertView;
	}

	final static class ViewHolder {
		TextView catalogText;
		TextView titleText;
		View catalogLayout;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the letter's first character, so 'B' gives 66; an empty
		// letter string throws StringIndexOutOfBoundsException.
		return sortModels.get(position).getLetter().charAt(0);
	}

	/**
	 * According to the first English character of list, take position
	 * 
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top that returns the first row whose upper-cased letter matches the
		// section code, or -1. getView calls it once per row bound.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the upper-case first letter of str, or "#" if it is not A-Z.
	 */
	private String toSectionLetter(String str) {
		// Trims surrounding whitespace first; a blank string leaves nothing for substring and
		// throws.
		String letter = str.trim().substring(0, 1).toUpperCase();
		if (!letter.matches("[A-Z]")) {
			letter = "#";
		}
		return letter;
	}

	@Override
	public Object[] getSections() {
		// No section label array is supplied; SideBar keeps its own letter list.
		return null;
	}
}
