/*
 * Handles each comment page reply by appending its rows, reporting errors through ErrorUtils and
 * updating the list view's paging state.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.fortunedrpro.main.data.EvaluationPage;
import com.ralsadex.mhs.android.tools.ErrorUtils;

class CommentPageHandler implements BulletinService.EvaluationsCallback{

	final CommentListFragment fragment;

	CommentPageHandler(CommentListFragment f) {
		fragment =f;
	}

	@Override
	public void onResult(Integer status, EvaluationPage data) {
		// Advanced before the status check, so a failed reply still moves on a page.
		++fragment.pageIndex;
		if (status == 200) {
			if(data != null && data.data != null) {
				for (int i = 0; i < data.data.length; ++i) {
					fragment.adapter.items.add(data.data[i]);
				}
			}
		} else {
			ErrorUtils.showError(fragment.getActivity(), status);
		}

		// The expected size is the number of replies times 10, for example 30 after three replies;
		// it is reported next to the number of rows held.
		fragment.listView.setPageSize(fragment.pageIndex * fragment.pageSize);
		fragment.listView.setResultSize(fragment.adapter.items.size());
		fragment.listView.finishLoad();
		fragment.adapter.notifyDataSetChanged();
	}
}
