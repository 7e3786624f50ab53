/*
 * Click handler for a record card. It logs and then opens the record screen for the adapter's
 * patientId together with the id stored as position.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.view.View;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class MessageClickListener implements View.OnClickListener
{
  final Context            context;

  final ChatMessageAdapter adapter;
  /**
   * Holds the attachment id passed by setPatientClick, not a list index.
   */
  final int                position;

  MessageClickListener(ChatMessageAdapter adapter, int position, Context context)
  {

    this.adapter = adapter;
    this.position = position;
    this.context = context;

  }

  @Override
  public void onClick(View v)
  {
    MhsLog.info("MessageAdapter", "patientId=" + adapter.patientId + "," + "id=" + position);

    // patientId is read at click time, so it reflects the adapter's value when the user taps, not
    // when the row was bound.
    DoctorNavigator.openEmrLaunchWithPerson(context, (int) adapter.patientId, position);
  }
}
