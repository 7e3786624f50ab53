/*
 * Jumps the list to the first row of the touched sidebar letter, using the adapter's section
 * lookup on that letter's character code. A result of -1 means no row has that letter, so the list
 * does not move.
 */
package com.ralsadex.mhs.phone.view.sortlistview;

class LetterScrollListener implements SideBar.OnTouchingLetterChangedListener {
	final SortCursorListView listView;
	LetterScrollListener(SortCursorListView view) {
		listView = view;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = listView.adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listView.listView.setSelection(position);
		}
	}

}
