/*
 * Opens the clinic chat screen after a personal-news notification tap, once the consultation loads
 * with code 1 and a non-empty list. Otherwise nothing opens.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;
import android.content.Intent;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.doctor.ui.ClinicChatFragment;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import java.util.ArrayList;

class UserConsultationCallback implements SummaryListCallback {
	final UserNewsNotifyHandler owner;
	final Context context;

	UserConsultationCallback(UserNewsNotifyHandler owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onSummaryListLoaded(int code, ArrayList<ImConsultation> consultations) {
		if (code == 1 && consultations != null && consultations.size() > 0) {
			Intent intent = new Intent(context, WrapperActivity.class);
			intent.putExtra(ParamKeys.CLASS_KEY, ClinicChatFragment.class);
			// NEW_TASK is needed because the context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("consultantion", consultations.get(0));
			// Both the consultation and its id as a string are passed; for example, id 42 goes as
			// "42". An empty groupId goes with pageType 1.
			intent.putExtra("consuId", consultations.get(0).id + "");
			// 普通聊天
			intent.putExtra("pageType", 1);
			intent.putExtra("groupId", "");
			context.startActivity(intent);
		}
	}

}
