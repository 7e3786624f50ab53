/*
 * Fills CaseFileDetailFragment's date, content, drug and description views from a loaded case
 * file, then reveals the body layout. With a null case file, only the progress icon is dismissed.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;

class ConsultDetailLoadCallback2 implements ClinicService.ClinicInfoCallback {
    final CaseFileDetailFragment owner;

    ConsultDetailLoadCallback2(CaseFileDetailFragment frg) {
        owner = frg;
    }

    @Override
    public void onResult(Integer errorCode, CaseFile caseFileInfo) {
        owner.dismissProgressIconFrg();
        if (caseFileInfo != null) {
            // createTime is parsed to a Date, then formatted as a day string.
            owner.dateTv.setText(DateUtils.formatDay(DateUtils.toDate(caseFileInfo.getCreateTime())));

            String sex = caseFileInfo.getConsultContent();
            // Null becomes empty, so the concatenation with sexAge never renders the text null.
            if(null == sex){
                sex = "";
            }
            owner.contentTv.setText(owner.sexAge + sex);

            String medicine = caseFileInfo.getRelatedDrugs();
            // Blank rather than null in the drug view.
            if(null == medicine){
                medicine = "";
            }
            owner.drugTv.setText(medicine);

            String describe = caseFileInfo.getConsultDesc();
            if(null == describe){
                describe = "";
            }
            owner.descTv.setText(describe);

            // Revealed only after every field is set.
            owner.rootView.findViewById(R.id.bodyLayout).setVisibility(View.VISIBLE);
        }
    }
}
