/*
 * Closes the activity hosting the comment list when the header's left button is clicked.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.view.View;

class CommentCloseListener implements View.OnClickListener{

	final CommentListFragment fragment;

	CommentCloseListener(CommentListFragment f) {
		fragment =f;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
