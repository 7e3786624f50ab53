/*
 * Receives a further page of free consultations for the scroll listener. It removes the footer,
 * appends the new rows to the existing list and notifies the existing adapter. An empty page or a
 * failure sets loading true, the same value FreeConsultListCallback sets when a page comes back
 * short.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;

class FreeConsultMoreCallback implements ConsultPageResultCallback {

    final FreeOutcallFragment.ScrollLoadListener outer;

    FreeConsultMoreCallback(FreeOutcallFragment.ScrollLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onConsultPageResult(int code, ConsultantListResult response) {
        MhsLog.info("FreeOutcallFragment", "code=" + code);
        // hasMore is set true first and reset to false only on failure.
        outer.fragment.hasMore = true;
        // footerView is removed only when some footer is attached.
        if (outer.fragment.listView.getFooterViewsCount() > 0) {
            outer.fragment.listView.removeFooterView(outer.fragment.footerView);
        }
        if (code == 200 && response != null && response.data != null) {
            // Relies on the adapter built by FreeConsultListCallback; the list is extended in
            // place and that adapter is notified rather than rebuilt.
            outer.fragment.consultations.addAll(response.data);
            outer.fragment.adapter.notifyDataSetChanged();
            // Unlike the first page, a short but non-empty page keeps paging open; only zero rows
            // stop it.
            if (response.data.size() == 0) {
                outer.fragment.loading = true;
            } else {
                outer.fragment.loading = false;
            }
        } else {
            ToastUtils.showLongToast(outer.fragment.mContext, R.string.clinic_get_free_consult_fail);
            outer.fragment.hasMore = false;
            outer.fragment.loading = true;
        }
    }
}
