/*
 * Opens the one-to-one chat screen for a consultation after its summary loads.
 * DoctorNewsNotifyHandler uses it when a notification is tapped.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;
import android.content.Intent;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatFragmentV2;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import java.util.ArrayList;

class ConsultationOpenCallback implements SummaryListCallback {
	final DoctorNewsNotifyHandler owner;
	final Context context;

	ConsultationOpenCallback(DoctorNewsNotifyHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onSummaryListLoaded(int code,
			ArrayList<ImConsultation> consultations) {
		// The chat opens only for code 1 with a non-empty list, and only the first consultation is
		// passed. Otherwise the tap does nothing.
		if (code == 1
				&& consultations != null && consultations.size() > 0) {
			Intent intent = new Intent(context, WrapperActivity.class);
			intent.putExtra(ParamKeys.CLASS_KEY, ChatFragmentV2.class);
			// NEW_TASK is needed because context need not be an activity. CLEAR_TOP removes any
			// screens above an existing WrapperActivity instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("consultantion", consultations.get(0));
			// 普通聊天
			intent.putExtra("pageType", 1);
			intent.putExtra("groupId", "");
			context.startActivity(intent);
		}
	}

}
