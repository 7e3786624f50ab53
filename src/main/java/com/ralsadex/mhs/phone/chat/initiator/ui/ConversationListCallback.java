/*
 * Receives the consultation summary list for a BulletinDetailFragment and, only when the load
 * reports code 1 with a non-null list, totals unReadNum across all items. A total below 1 clears
 * the mainDoctorConsulist access flag, while a positive total leaves it unchanged, so this
 * callback can switch the flag off but never on.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.access.config.AccessStatus;

import java.util.ArrayList;

/**
 * <strong>查询会话callback。</strong> <br>
 */
class ConversationListCallback implements SummaryListCallback {

	final BulletinDetailFragment owner;
	
	ConversationListCallback(BulletinDetailFragment o) {
		this.owner = o;
	}
	
	
	@Override
	public void onSummaryListLoaded(int errorno, ArrayList<ImConsultation> items) {
		if (errorno == 1 && items != null) {
			int count = 0;
			for (ImConsultation conversation : items) {
				count += conversation.unReadNum;
			}
			
			if (count < 1) {
				AccessStatus.setAccessWithParents(owner.mContext, AccessKeys.mainDoctorConsulist, false);
			}
		}
	}

}
