package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * Cursor-backed form of SortListView: the same list and letter side bar, with rows from a
 * SortCursorAdapter (cursor columns "name" and "letter").
 */
public class SortCursorListView extends LinearLayout {
	protected ListView listView;
	protected SortCursorAdapter adapter;

	public SortCursorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = inflate(context, R.layout.view_sortlistview, null);
		if (view != null) {
			SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
			sideBar.setTextView((TextView) view.findViewById(R.id.dialog));
			sideBar.setOnTouchingLetterChangedListener(new LetterScrollListener(this));
			listView = (ListView) view.findViewById(R.id.country_lvcountry);
			adapter = new SortCursorAdapter(context, null, false);
			listView.setAdapter(adapter);
			addView(view);
		}
	}
}
