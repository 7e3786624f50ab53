/*
 * Maps a tapped list row to its consultation and asks ConsultRecordFragment to load it.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.model.ImConsultation;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

  final ConsultRecordFragment owner;

  RecordItemClickListener(ConsultRecordFragment frg) {
      owner = frg;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {

      // position 0 is the list header
      if (owner.consultations != null && position >= 1 && position - 1 < owner.consultations.size()) {
          // Rows sit one past their list index. With 10 records, the footer row at position 11
          // maps to index 10 and fails the bound check.
          ImConsultation consultation = owner.consultations
                  .get(position - 1);
          if (consultation != null) {
              owner.loadConsultDetail(consultation.id);
          }
      }
  }
}
