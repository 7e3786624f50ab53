/*
 * Finishes the personal-news receiver's flow. When the consultation behind a message loads with
 * code 1, the first consultation and the message are wrapped in a parcel and posted through the
 * owner's notification handle. The consultation id is then stored so that later clear requests can
 * match it.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;

import java.util.ArrayList;

class UserNewsCallback implements SummaryListCallback {
	final ChatMouduleUserNewsCirlceReciver owner;
	final ChatMessage consultation;
	final Context context;

	UserNewsCallback(ChatMouduleUserNewsCirlceReciver owner, ChatMessage consultation, Context context) {
		this.owner = owner;
		this.consultation = consultation;
		this.context = context;
	}

	@Override
	public void onSummaryListLoaded(int code, ArrayList<ImConsultation> consultations) {
		if (code == 1 && consultations != null && consultations.size() > 0) {
			ArrayList<ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor> receivers = new ArrayList<ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor>();
			receivers.add(new ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor(consultations.get(0), consultation));
			// This relies on onReceive creating the handle before it starts this load.
			owner.notification.remindWithData(context, receivers);

			owner.lastConsultId = consultations.get(0).id;
		}
	}
}
