package com.ralsadex.mhs.phone.view.sortlistview;

/**
 * Scrolls the list to the first row of the touched letter; a letter with no rows leaves it where it is.
 */
class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
	final SortListView sortListView;

	SideBarListener(SortListView view) {
		sortListView = view;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = sortListView.adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			sortListView.listView.setSelection(position);
		}
	}
}
