/*
 * Handles a page-1 consultation result for ConsultRecordFragment. It hides the progress icon,
 * installs the returned rows with a new adapter and stores the page total. It then ends the
 * pull-to-refresh and updates the empty view.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultRecordAdapter;

class ConsultListCallback implements ConsultPageResultCallback {

  final ConsultRecordFragment owner;

  ConsultListCallback(ConsultRecordFragment frag) {
      owner = frag;
  }

  @Override
  public void onConsultPageResult(int code, ConsultantListResult res) {
      MhsLog.info("ConsultRecordFragment", "consultantionList:code=" + code);
      owner.dismissProgressIconFrg();
      // A null result keeps the previous list and adapter; the code itself is only logged.
      if (res != null && res.data != null) {
          owner.consultations = res.data;
          owner.adapter = new ConsultRecordAdapter(owner.mContext,
                  owner.consultations, 0);
          owner.listView.setAdapter(owner.adapter);
          owner.totalPages = res.totalPage;
      }
      owner.listView.onRefreshComplete();
      owner.updateEmptyView();
  }
}
