/*
 * Finishes a next-page load started by ClinicRecordListFragment's scroll listener. It re-enables
 * loading, removes the footer, and on success appends the page to the records and refreshes the
 * adapter.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.android.tools.MhsLog;

class LoadMoreCallback2 implements ConsultPageResultCallback {
	final ClinicRecordListFragment.LoadMoreScrollListener scrollListener;
	LoadMoreCallback2(ClinicRecordListFragment.LoadMoreScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onConsultPageResult(int result, ConsultantListResult listResult) {
		MhsLog.info(scrollListener.owner.TAG, "code=" + result);
		// Re-enabled first; a failed or empty reply below clears it again, which stops further
		// scroll loads.
		scrollListener.owner.canLoadMore = true;
		// The count check avoids trying to remove a footer that is not attached.
		if (scrollListener.owner.listView.getFooterViewsCount() > 0) {
			scrollListener.owner.listView.removeFooterView(scrollListener.owner.footerView);
		}
		if (result == 200 && listResult != null && listResult.data != null) {
			scrollListener.owner.records.addAll(listResult.data);
			scrollListener.owner.adapter.notifyDataSetChanged();
		} else {

			scrollListener.owner.canLoadMore = false;
		}
	}
}
