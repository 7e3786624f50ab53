/*
 * Completes a notification tap for ordinary conversations. Once the summary for the tapped
 * conversation id loads, it starts WrapperActivity hosting InitiatorChatDetailFragment with the
 * first consultation and the current user's id. A code other than 1, or a null or empty list,
 * leaves the tap with no visible effect.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;
import android.content.Intent;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.initiator.ui.InitiatorChatDetailFragment;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import java.util.ArrayList;

class ConversationQueryCallback implements SummaryListCallback {

	final ChatNotificationHandler handler;
	final Context context;

	ConversationQueryCallback(ChatNotificationHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onSummaryListLoaded(int code, ArrayList<ImConsultation> list) {
		if (code == 1 && list != null && list.size() > 0) {
			Intent intent = new Intent(context, WrapperActivity.class);
			intent.putExtra(ParamKeys.CLASS_KEY, InitiatorChatDetailFragment.class);
			// NEW_TASK lets a non-activity context start the activity. CLEAR_TOP drops activities
			// stacked above an existing WrapperActivity in that task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("applicantid", UserSession.getCurrentUser(context).userId);
			intent.putExtra("conversation", list.get(0));
			context.startActivity(intent);
		}
	}

}
