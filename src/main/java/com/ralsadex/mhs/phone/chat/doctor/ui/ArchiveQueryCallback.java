/*
 * Handles the result of a clinic health-record lookup. It closes the fragment's progress dialog,
 * then opens the health record screen when the status is 200 and a record came back, or shows an
 * error toast otherwise.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class ArchiveQueryCallback implements com.ralsadex.mhs.phone.http.ClinicService.ClinicDetailCallback {
    final ClinicItemClickListener listener;

    ArchiveQueryCallback(ClinicItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Integer status, com.ralsadex.mhs.phone.http.bean.record.HealthRecord healthRecord) {
        this.listener.fragment.dismissProgressDialog();
        if (status.intValue() == 200 && healthRecord != null) {
            DoctorNavigator.startHealthRecord(this.listener.fragment.mContext, healthRecord);
        } else {
            this.listener.fragment.showToast("查询档案出错");
        }
    }
}
