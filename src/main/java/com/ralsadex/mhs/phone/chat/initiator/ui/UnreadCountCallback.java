/*
 * Sums the unread counts over the loaded consultation summaries. When the total is below one, it
 * clears the doctor consult-list access flag along with its parents.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import java.util.ArrayList;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;

class UnreadCountCallback implements SummaryListCallback { // conversation list callback
	
	final BulletinListFragment owner;
	UnreadCountCallback(BulletinListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onSummaryListLoaded(int e, ArrayList<ImConsultation> list) {
		// Only a result with e equal to 1 and a non-null list is counted; anything else does
		// nothing.
		if (e == 1 && list != null) { 
			int count = 0;
			for (ImConsultation item : list) {
				count += item.unReadNum;
			}
			
			// For example, unread counts 0 and 0 give 0, so the flag is cleared; counts 0 and 2
			// give 2, so the flag is left as it was. The flag is never set to true here.
			if (count < 1) {
				AccessStatus.setAccessWithParents(owner.mContext, AccessKeys.mainDoctorConsulist, false);
			}
		}
	} 
}
