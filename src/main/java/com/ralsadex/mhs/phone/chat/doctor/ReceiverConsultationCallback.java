/*
 * Posts the doctor-news notification once the consultation behind an incoming message has loaded.
 * On code 1 with at least one result, it wraps the first consultation and the message in a parcel,
 * sends it through the owner's notifier if there is one, and stores that consultation's id on the
 * owner.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;

import java.util.ArrayList;

class ReceiverConsultationCallback implements SummaryListCallback {
	final ChatModuleDoctorNewsReciver owner;
	final ChatMessage consultation;
	final Context context;

	ReceiverConsultationCallback(ChatModuleDoctorNewsReciver owner, ChatMessage consultation, Context context) {
		this.owner = owner;
		this.consultation = consultation;
		this.context = context;
	}

	@Override
	public void onSummaryListLoaded(int code, ArrayList<ImConsultation> consultations) {
		if (code == 1
				&& consultations != null
				&& consultations.size() > 0) {
			ArrayList<ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor> receivers = new ArrayList<ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor>();
			receivers.add(new ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor(consultations.get(0), consultation));

			// The id below is recorded even when no notifier exists.
			if (owner.notifier != null)
				owner.notifier.remindWithData(context, receivers);

			owner.lastConsultationId = consultations.get(0).id;
		}
	}
}
