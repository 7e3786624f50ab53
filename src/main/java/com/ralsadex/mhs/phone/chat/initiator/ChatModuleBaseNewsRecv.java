/*
 * Turns incoming chat-message broadcasts into one shared notification and dismisses it on a clear
 * broadcast. Ordinary messages go through ConsultationManager.loadById and
 * ChatMessageQueryCallback, while group type 104 goes through ConsultationHelper and
 * ChatInfoCallback. Both callbacks write back into this receiver's notification handle and
 * lastMessageId. The handle is created lazily on the first message that is not type 0.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.VibrationHelper;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.notification.NotificationSpec;

/**
 * Base IM news receiver(如通知，网络实时数据监听)
 * 
 */
public class ChatModuleBaseNewsRecv extends BroadcastReceiver {
	
	/*
	 * 最近一次通知对应的会话id
	 */
	long lastMessageId = 0l;

	@Override
	public void onReceive(final Context context, Intent intent) {


		if (intent == null)
			return;

		// 清除信息发出的Notification清除
		if (IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI")
				.equalsIgnoreCase(intent.getAction())) {
			// Dismisses only when the "id" extra matches the consultation id stored by the last
			// shown notification. A missing extra defaults to 0, and the 0 check keeps it from
			// matching the initial, never-set value.
			if(intent.getLongExtra("id", 0l) == lastMessageId && 0l != lastMessageId){		//是否是同一消息发出的通知
				if(notification != null){
					notification.dismiss(context);
				}
			}
		}
		else {
			// Any action other than clear must carry the message as a serializable extra; without
			// it the broadcast is ignored.
			final ChatMessage reMessage = (ChatMessage) intent.getSerializableExtra("IMChatMessageDetail");
			if (reMessage == null)
				return;
			// The type of ChatMessage is 0(MessageSendType), only vibrate 
			if (reMessage.getMessageType() == 0) {
				// Type 0 messages never post a notification, they only vibrate. That happens when
				// the spec reports repeating, or else only if the handle exists and is not
				// currently fired, so an already showing notification stays silent.
				if (notificationCallback == null || notificationCallback.isRepeating()) {
					VibrationHelper.getInstance().vibrate();
				} else {
					if (notification != null && !notification.isFired(context)) {
						VibrationHelper.getInstance().vibrate();
					}
				}
				return;
			}
			
			// The handle is obtained from NotificationMgr once and reused, so every later message
			// is shown through the same handle.
			if (notification==null) {
				notification = NotificationMgr.getInstance(context).add(notificationCallback);
			}
			
			/* 病情交流群,直接显示即可 */
			if (104 == reMessage.groupType) {
				// Group type 104 skips the summary load and goes straight to the consultation
				// lookup by consultantionId; other types load by conversation id.
				showChatNotification(context, reMessage);
			} else {
				
				/* 先加载会话信息再显示通知 */
				ConsultationManager.getInstance(context).loadById(reMessage.getConversationId(), new ChatMessageQueryCallback(this, reMessage, context));
			}
			// 更新访问状态标记
			AccessStatus.setAccessWithParents(context, AccessKeys.mainDoctorConsulist, true);
		}
	}

	/**
	 * Shared with ChatInfoCallback and ChatMessageQueryCallback, which call remindWithData on it.
	 * It stays null until the first non-type-0 message.
	 */
	NotificationMgr.NotificationHandle notification = null;
	/**
	 * Supplies title, text and tap handling for the notification, and holds a back-reference to
	 * this receiver.
	 */
	private NotificationSpec notificationCallback = new ChatNotificationHandler(this);

	/**
	 * The notification extra describing one message. Because it is parceled through CREATOR, the
	 * field order in writeToParcel is a contract with ChatMessageParcelCreator.
	 */
	static class ChatMessageParcel implements Parcelable {
		public long conversationId; // 会话id
		public String title;
		public long sendTime; // 发送时间
		public String messageId;
		public int messageType;
		public String content;
		/* 当前会话的组类型 */
		public int groupType;

		public ChatMessageParcel() {
		}

		/**
		 * Conversation id, time, type and content come from the message. The title defaults to the
		 * consultation's doctor name, and groupType comes from the consultation.
		 */
		public ChatMessageParcel(ImConsultation conversation, ChatMessage message) {
			this.conversationId = message.getConversationId();
			this.title = conversation.doctorName;
			this.sendTime = message.getSendTime();
			this.messageId = message.messageId;
			this.messageType = message.getMessageType();
			this.content = message.getContent();
			this.groupType = conversation.groupType;

			// For type 7 the content is parsed as a GroupMessage. When it names a doctor, the
			// title becomes that name followed by "医生".
			if (message.getMessageType() == 7) {
				GroupMessage groupMessage = GroupMessage.parse(message.getContent());
				if (groupMessage.doctor != null) {
					this.title = groupMessage.doctor.name + "医生";
				}
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeLong(this.conversationId);
			parcel.writeString(this.title);
			parcel.writeString(this.messageId);
			parcel.writeInt(this.messageType);
			parcel.writeString(this.content);
			parcel.writeLong(this.sendTime);
			parcel.writeInt(this.groupType);
		}

		public static final Parcelable.Creator<ChatModuleBaseNewsRecv.ChatMessageParcel> CREATOR = new ChatMessageParcelCreator();
	}


	/**
	 * Looks up by consultantionId with the true flag. ChatInfoCallback then updates unread state
	 * before notifying.
	 */
	private void showChatNotification(Context context, ChatMessage reMessage) {
		if (null != reMessage) {
			ConsultationHelper.getConsultation(context, reMessage.consultantionId, true, new ChatInfoCallback(this, context, reMessage));
		}
	}

}
