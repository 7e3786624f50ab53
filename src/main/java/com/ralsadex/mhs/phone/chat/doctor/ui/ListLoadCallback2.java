/*
 * Fills CaseFileListFragment with a loaded case-file list. It hides the progress icon, stores the
 * list, installs a new CaseFileAdapter built on it, and updates the empty view.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.chat.doctor.adapter.CaseFileAdapter;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;

import java.util.List;

class ListLoadCallback2 implements com.ralsadex.mhs.phone.http.ClinicService.ClinicListCallback {
    final CaseFileListFragment fragment;

    ListLoadCallback2(CaseFileListFragment caseFileListFragment) {
        this.fragment = caseFileListFragment;
    }

    @Override
    public void onResult(Integer status, List<CaseFile> list) {
        this.fragment.dismissProgressIconFrg();
        this.fragment.caseFiles = list;
        this.fragment.adapter = new CaseFileAdapter(this.fragment.mContext, list);
        this.fragment.listView.setAdapter(this.fragment.adapter);
        this.fragment.updateEmptyView();
    }
}
