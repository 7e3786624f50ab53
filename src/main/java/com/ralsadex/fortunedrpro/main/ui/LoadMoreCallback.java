package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.List;

class LoadMoreCallback implements MainService.GroupListCallback {
	final GroupClickListener groupClickListener;

	LoadMoreCallback(GroupClickListener groupClickListener) {
		this.groupClickListener = groupClickListener;
	}

	@Override
	public void onResult(Integer flag, List<DrugGroup> value) {
		this.groupClickListener.fragment.dismissProgressDialog();
		if (flag == 200) {
			// Appends the new page to the loaded groups.
			this.groupClickListener.fragment.drugs.addAll(value);
			// A page shorter than pageSize is the last one. With pageSize 20, 13 results hide the
			// more row, while 20 keep it, even if the next page turns out empty.
			if (value.size() < this.groupClickListener.fragment.pageSize) {
				this.groupClickListener.fragment.hasMore = false;
			} else {
				this.groupClickListener.fragment.hasMore = true;
			}
			this.groupClickListener.fragment.rebuildGroups();
		} else {
			// The tap raised the page index before the request: take it back, so the next tap asks
			// for the same page.
			this.groupClickListener.fragment.pageIndex = this.groupClickListener.fragment.pageIndex - 1;
		}
	}
}
