/*
 * Supplies title, text and tap behaviour for the personal-news notification. The title is the
 * first parcel's nickname, and the text passes its type and message through the receiver's
 * formatContent. A tap reloads the consultation by id so that UserConsultationCallback can open
 * the clinic chat.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;
import android.os.Parcelable;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.notification.NotificationSpec;

import java.util.ArrayList;

class UserNewsNotifyHandler extends NotificationSpec {
	final ChatMouduleUserNewsCirlceReciver owner;

	UserNewsNotifyHandler(ChatMouduleUserNewsCirlceReciver owner) {
		this.owner = owner;
	}

	@Override
	public String getTitle(Context context, ArrayList<? extends Parcelable> payload) {
		// Only the first parcel is used; a null or empty payload gives an empty title.
		if (payload != null && payload.size() > 0)
			return ((ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor) payload.get(0)).nickName;

		return "";
	}

	@Override
	public String getText(Context context, ArrayList<? extends Parcelable> payload) {
		if (payload != null && payload.size() > 0) {
			ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor message = (ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor) payload.get(0);
			// formatContent returns the message unchanged, so the text is the preview built in the
			// parcel constructor.
			return owner.formatContent(context, message.type, message.message);
		}
		return "";
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public int getLargeIconRes(Context context, ArrayList<? extends Parcelable> payload) {
		return R.drawable.icon_notification;
	}

	@Override
	public void onDismiss(Context context, ArrayList<? extends Parcelable> extras) {

	}

	@Override
	public void onTap(Context context, ArrayList<? extends Parcelable> payload) {
		// A tap with a null or empty payload does nothing.
		if (payload == null || payload.size() < 1) {
			return;
		}

		ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor parcelDoctor = (ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor) payload.get(0);
		ConsultationManager consultationManager = ConsultationManager.getInstance(context);
		// Nothing opens directly here; the chat opens only if this reload succeeds.
		consultationManager.loadById(parcelDoctor.consultId, new UserConsultationCallback(this, context));
	}

}
