/*
 * Opens the patient-select page for a tapped consultation row, passing the row's id and nickname.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consult.ChatListItem;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    final ClinicHomePageFragment fragment;

    ConversationItemClickListener(ClinicHomePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Shifts by one so list position 1 reads adapter index 0.
        position = position - 1;

        ChatListItem consultInfo = fragment.adapter.getConsult(position);
        // When getConsult finds no row for the index, the tap is ignored.
        if (consultInfo != null) {
            MsgNavigator.openPatientSelect(fragment, 0, Long.valueOf(consultInfo.id), consultInfo.nickName);
        }
    }

}
