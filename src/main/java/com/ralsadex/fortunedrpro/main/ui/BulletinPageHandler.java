/*
 * Handles each bulletin page reply: it appends rows, shows the empty-state dialog when nothing has
 * loaded, and updates the list view's paging state.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.fortunedrpro.main.data.Bulletin;
import com.ralsadex.fortunedrpro.main.data.BulletinService;

import java.util.List;

class BulletinPageHandler implements BulletinService.BulletinHistoryCallback{

	final BulletinListFragment fragment;

	BulletinPageHandler(BulletinListFragment f) {
		fragment =f;
	}

	@Override
	public void onResult(Integer status, List<Bulletin> list) {
		// Incremented before the status check, so a failed reply still moves on to the next page.
		++fragment.pageIndex;
		fragment.dismissProgressDialog();
		
		if(status == 200) {
			if(list != null) {
				fragment.adapter.items.addAll(list);
			}
		} else {
			fragment.showToast("ERROR");
		}
		
		if(fragment.adapter.items.size() == 0) {
			fragment.emptyMessage = null;
			fragment.showEmptyState();
		}

		// After two replies of 10 rows each, the expected size is 20; the result size is the
		// number of rows held, for example 17.
		fragment.listView.setPageSize(fragment.pageIndex * fragment.pageSize);
		fragment.listView.setResultSize(fragment.adapter.items.size());
		fragment.listView.finishLoad();
		fragment.adapter.notifyDataSetChanged();
	}
}
