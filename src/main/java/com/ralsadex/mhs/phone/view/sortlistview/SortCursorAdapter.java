/*
 * Cursor-backed counterpart of SortAdapter: rows are read from the cursor's "name" and "letter"
 * columns into SortModel objects. Each row shows its letter header only when it is the first row
 * of its section. Section numbers are again letter character codes, but positions come from a map
 * given through setSectionPositions, so the caller must keep that map in step with the cursor.
 * newView inflates the row and keeps its TextViews in a ViewHolder tag, and bindView reads them
 * back.
 */
package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.HashMap;

public class SortCursorAdapter extends CursorAdapter implements SectionIndexer {
	private static final String TAG = "SortCursorAdapter";
	/**
	 * Starts as the constructor's cursor and is replaced by each cursor handed to bindView.
	 */
	private Cursor cursor = null;
	/**
	 * Maps a letter's character code to the position of its first row. It starts empty, so until
	 * it is set every lookup returns -1 and no headers show.
	 */
	private HashMap<Integer, Integer> sectionPositions = new HashMap<Integer, Integer>();

	public SortCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.cursor = c;
	}

	private SortModel getSortModelAt(int position) {
		// The cursor's position is saved and restored so that reading another row does not disturb
		// the row being bound.
		int cpos = cursor.getPosition();
		cursor.moveToPosition(position);
		SortModel model = readCurrentSortModel();
		cursor.moveToPosition(cpos);
		return model;
	}
	
	private SortModel readCurrentSortModel() {
		SortModel model = new SortModel();
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a "name" or
		// "letter" column.
		model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		model.setLetter(cursor.getString(cursor.getColumnIndexOrThrow("letter")));
		return model;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		SortModel model = getSortModelAt(position);
		return model.getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A null map is treated as empty.
		if(this.sectionPositions != null && this.sectionPositions.containsKey(section)) {
			return this.sectionPositions.get(section);
		}
		return -1;
	}

	public void setSectionPositions(HashMap<Integer, Integer> sectionPositions) {
		this.sectionPositions = sectionPositions;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor c) {
		if(c != null) {
			this.cursor = c;
			ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			// CursorAdapter has already moved c to the row being bound, so its position is the
			// list position.
			int position = this.cursor.getPosition();
			SortModel model = readCurrentSortModel();
			// This method is used to judge whether the matching character of
			// current position is same as the character of previous position, if
			// not show the current section.
	
			int section = getSectionForPosition(position);
	
			// Example: with the map {65: 0, 66: 3}, row 3 with letter 'B' shows a 'B' header and
			// row 4 does not.
			if (position == getPositionForSection(section)) {
				viewHolder.catalogText.setVisibility(View.VISIBLE);
				viewHolder.catalogText.setText(model.getLetter());
			} else {
				viewHolder.catalogText.setVisibility(View.GONE);
			}
	
			viewHolder.titleText.setText(model.getName());
		}
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		View convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
		
		viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
		viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
		
		
		convertView.setTag(viewHolder);
		return convertView;
	}


	final static class ViewHolder {
		TextView catalogText;
		TextView titleText;
	}
}
