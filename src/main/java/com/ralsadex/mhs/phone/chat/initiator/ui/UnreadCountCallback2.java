/*
 * Sums unReadNum over a loaded consultation summary list and, when the total is below 1, sets the
 * mainDoctorConsulist access entry to false through AccessStatus.setAccessWithParents. It acts
 * only on code 1 with a non-null list.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import java.util.ArrayList;
import java.util.Iterator;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;

class UnreadCountCallback2 implements SummaryListCallback {
    final InitiatorChatDetailFragment owner;

    UnreadCountCallback2(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

    public void onSummaryListLoaded(int code, ArrayList<ImConsultation> list) {
        if(code == 1 && list != null) {
            int unreadTotal = 0;
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                ImConsultation consultation = (ImConsultation)iterator.next();
                unreadTotal += consultation.unReadNum;
            }

            // An empty list sums to 0 and also clears the entry; a positive total leaves it as it
            // was, since nothing here sets it true.
            if(unreadTotal < 1) {
                AccessStatus.setAccessWithParents(this.owner.mContext, AccessConfig.AccessKeys.mainDoctorConsulist, false);
            }
        }

    }
}
