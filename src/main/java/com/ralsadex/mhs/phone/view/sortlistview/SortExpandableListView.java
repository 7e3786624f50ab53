package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * Expandable form of SortListView: an expandable list with the letter side bar beside it. The
 * index map gives, for a letter's char code, the position of its first group.
 */
public class SortExpandableListView extends LinearLayout {
	protected ExpandableListView listView;
	protected SideBar sideBar;
	protected HashMap<Integer, Integer> indexMap;

	public SortExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		listView = new ExpandableListView(context);
		addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		sideBar = new SideBar(context);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		addView(sideBar, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		sideBar.setOnTouchingLetterChangedListener(new GroupLetterListener(this));
	}

	public void setAdapter(SortCursorTreeAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setIndexMap(HashMap<Integer, Integer> indexMap) {
		this.indexMap = indexMap;
	}

	public void setOnItemClickListener(ExpandableListView.OnChildClickListener l) {
		listView.setOnChildClickListener(l);
	}

	/**
	 * Scrolls to the first group of the touched letter; a letter with no groups leaves the list
	 * where it is.
	 */
	static class GroupLetterListener implements SideBar.OnTouchingLetterChangedListener {
		final SortExpandableListView view;

		GroupLetterListener(SortExpandableListView view) {
			this.view = view;
		}

		@Override
		public void onTouchingLetterChanged(String s) {
			if (view.indexMap != null && view.indexMap.containsKey((int) s.charAt(0))) {
				view.listView.setSelectedGroup(view.indexMap.get((int) s.charAt(0)));
			}
		}
	}
}
