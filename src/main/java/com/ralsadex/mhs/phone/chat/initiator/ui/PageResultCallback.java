/*
 * Merges one page of consultations into ConsultFinishFragment's list when the load returns code
 * 200 with data. A current page below 2 counts as the first page and replaces the list. Reaching
 * totalPage sets the host's loading flag. Each page's items are appended and the adapter is
 * refreshed.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;

class PageResultCallback implements ConsultPageCallback {
    final ConsultFinishFragment host;

    PageResultCallback(ConsultFinishFragment host) {
        this.host = host;
    }

    @Override
    public void onConsultPageLoaded(int ret, ConsultantListResult datas) {
        if (ret == 200 && datas != null) {
            host.pageIndex = datas.currentPage;
            if (host.pageIndex < 2) {
                host.conversations.clear();
            }
            if (host.pageIndex >= datas.totalPage) {
                host.loading = true;
            }

            host.conversations.addAll(datas.data);
            host.adapter.setData(host.conversations);
            host.adapter.notifyDataSetChanged();
        }
    }
}
