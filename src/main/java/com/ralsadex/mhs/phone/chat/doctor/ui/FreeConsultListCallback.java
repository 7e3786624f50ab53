/*
 * Receives the first page of free consultations. On success it replaces the list, builds a fresh
 * adapter, fills in the count header and total pages, and sets loading to allow or stop further
 * paging. On failure it shows a toast and sets loading true. In both cases the pull-to-refresh
 * indicator is ended.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultAdapter;

class FreeConsultListCallback implements ConsultPageResultCallback {

    final FreeOutcallFragment fragment;

    FreeConsultListCallback(FreeOutcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConsultPageResult(int code, ConsultantListResult response) {
        MhsLog.info("FreeOutcallFragment", "免费咨询列表code=" + code);
        fragment.dismissProgressIconFrg();
        if (code == 200 && response != null && response.data != null) {
            // Replacing the list instead of appending to it makes a pull-to-refresh start over
            // from the first page.
            fragment.consultations = response.data;
            //问题显示的类型
            fragment.adapter = new ConsultAdapter(fragment.mContext, fragment.consultations, 1, "");
            fragment.listView.setAdapter(fragment.adapter);
            fragment.conversationView.setText(
                    String.format(fragment.mContext.getString(R.string.clinic_curr_conversation), response.totalRow));
            fragment.totalPages = response.totalPage;
            // Only a full page leaves paging open: with a pageSize of 20, for example, 20 rows set
            // loading false, while 7 rows set it true.
            if (fragment.consultations.size() == fragment.pageSize) {
                fragment.loading = false;
            } else {
                fragment.loading = true;
            }
        } else {
            ToastUtils.showLongToast(fragment.mContext, R.string.clinic_get_free_consult_fail);
            fragment.loading = true;
        }
        // Runs after a failure too, so the refresh header is closed in both cases.
        fragment.listView.onRefreshComplete();
    }
}
