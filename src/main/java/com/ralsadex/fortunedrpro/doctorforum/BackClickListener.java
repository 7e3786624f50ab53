/*
 * Click handler that closes the activity hosting the given topic detail fragment when the view is
 * tapped.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final TopicDetailFragment fragment;

	BackClickListener(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
