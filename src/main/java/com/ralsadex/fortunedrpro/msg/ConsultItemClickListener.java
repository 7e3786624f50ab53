/*
 * Opens the consultation behind a tapped list row, choosing the room chat screen when the
 * fragment's chatType is 1 and the plain chat screen otherwise.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consult.ChatListItem;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class ConsultItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultListFragment outer;

    ConsultItemClickListener(ConsultListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListItem item = outer.consultAdapter.getConsult(position);
        // When the adapter gives no item for the position, the tap does nothing.
        if (item != null) {
            if (outer.chatType == 1) {
                DoctorNavigator.startRoomChat(outer, item.id, 11);
            }
            else {
                DoctorNavigator.startChat(outer, item.id, 1);
            }
        }
    }
}
