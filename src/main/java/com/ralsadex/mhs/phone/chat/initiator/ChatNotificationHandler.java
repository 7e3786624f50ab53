/*
 * Notification spec for chat messages; it reads only the first ChatMessageParcel in the extras
 * list for title, text and tap routing. A negative conversation id opens the bulletin list. Group
 * type 104 updates and opens the locally stored consultation in ChatDetailFragment. Other
 * conversations are loaded asynchronously and opened by ConversationQueryCallback.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.ChatModuleBaseNewsRecv.ChatMessageParcel;
import com.ralsadex.mhs.phone.chat.initiator.consultation.MessageTextHelper;
import com.ralsadex.mhs.phone.chat.initiator.ui.BulletinListFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.ChatDetailFragment;
import com.ralsadex.mhs.phone.notification.NotificationSpec;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import java.util.ArrayList;

class ChatNotificationHandler extends NotificationSpec {

	final ChatModuleBaseNewsRecv recv;

	ChatNotificationHandler(ChatModuleBaseNewsRecv recv) {
		this.recv = recv;
	}

	@Override
	public void onTap(Context context, ArrayList<? extends Parcelable> extrasList) {

		// Null or empty extras make the tap do nothing.
		if (null == extrasList || extrasList.size() < 1)
			return;
		ChatMessageParcel messageParcel = (ChatMessageParcel) extrasList.get(0);
		// A negative conversation id is routed to the bulletin list instead of a chat.
		if (messageParcel.conversationId < 0) {
			Intent intent = new Intent(context, WrapperActivity.class);
			intent.putExtra(ParamKeys.CLASS_KEY, BulletinListFragment.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			/* 病情交流群 */
			if (104 == messageParcel.groupType) {
				// Looks up the local record by owner id and the conversation id as a string. When
				// nothing is returned the tap does nothing.
				ImConsultation conversation = ImSqlManager.getInstance().updateCreateDateById(
						AppConfig.ownerId, messageParcel.conversationId
								+ "");
				if (null != conversation) {
					Intent intent = new Intent(context, WrapperActivity.class);
					intent.putExtra(ParamKeys.CLASS_KEY, ChatDetailFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail screen receives the current user's id as applicantid together
					// with the stored consultation.
					intent.putExtra("applicantid", UserSession.getCurrentUser(context).userId);
					intent.putExtra("conversation", conversation);
					context.startActivity(intent);
				}

			} else {
				// Runs asynchronously; ConversationQueryCallback opens the chat only if the load
				// succeeds.
				ConsultationManager.getInstance(context).loadById(messageParcel.conversationId,
						new ConversationQueryCallback(this, context));
			}
		}
	}

	@Override
	public void onDismiss(Context context, ArrayList<? extends Parcelable> extrasList) {

	}

	@Override
	public boolean isPersistent() {

		return true;
	}

	@Override
	public String getTitle(Context context, ArrayList<? extends Parcelable> extrasList) {

		if (null != extrasList && extrasList.size() > 0) {

			ChatMessageParcel parcel = (ChatMessageParcel) extrasList.get(0);
			// An empty title falls back to the chat_state_doctor_reply string, or to the literal
			// "医生有回复" when context is null. For example, a type 7 message with no doctor keeps the
			// consultation's doctor name and falls back only if that name is empty.
			if (!TextUtils.isEmpty(parcel.title))
				return parcel.title;
			else
				return null != context ? context.getString(R.string.chat_state_doctor_reply) : "医生有回复";
		}
		return null != context ? context.getString(R.string.chat_state_doctor_reply) : "医生有回复";
	}

	@Override
	public String getText(Context context, ArrayList<? extends Parcelable> extrasList) {

		String notificationText = "";
		if (null == extrasList || extrasList.size() < 1)
			return notificationText;

		ChatMessageParcel chatMessage = (ChatMessageParcel) extrasList.get(0);
		// Text is chosen by MessageTextHelper from the message type and content. With no extras it
		// stays the empty string.
		notificationText = MessageTextHelper.getTextByType(context, chatMessage.messageType, chatMessage.content);

		return notificationText;
	}

}
