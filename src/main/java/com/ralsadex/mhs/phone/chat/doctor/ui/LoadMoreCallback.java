/*
 * Finishes one load-more request started by LoadMoreScrollListener. It re-enables loading and
 * removes the footer. On code 200 it appends the rows to the fragment's list and refreshes the
 * adapter.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.android.tools.MhsLog;

class LoadMoreCallback implements ConsultPageResultCallback {

  final ConsultRecordFragment.LoadMoreScrollListener scrollListener;

  LoadMoreCallback(ConsultRecordFragment.LoadMoreScrollListener l) {
      scrollListener = l;
  }

  @Override
  public void onConsultPageResult(int code, ConsultantListResult res) {
      MhsLog.info(scrollListener.owner.TAG, "code=" + code);
      scrollListener.owner.isLoadingMore = true;
      // Guards the removal so a missing footer is left alone.
      if (scrollListener.owner.listView.getFooterViewsCount() > 0) {
          scrollListener.owner.listView.removeFooterView(scrollListener.owner.footerView);
      }

      if (code == 200 && res != null && res.data != null) {
          scrollListener.owner.consultations.addAll(res.data);
          scrollListener.owner.adapter.notifyDataSetChanged();
      } else {
          // After a failed page the flag stays false, so no later scroll event in this fragment
          // requests another page.
          scrollListener.owner.isLoadingMore = false;
      }
  }

}
