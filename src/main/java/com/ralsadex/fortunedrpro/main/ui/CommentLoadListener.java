/*
 * Asks the comment list fragment for its next page when the sliding list view requests more rows.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.mhs.phone.view.SlideListView;

class CommentLoadListener implements SlideListView.OnLoadListener{

	final CommentListFragment fragment;

	CommentLoadListener(CommentListFragment f) {
		fragment =f;
	}

	@Override
	public void onLoad() {
		fragment.loadComments();
	}
}
