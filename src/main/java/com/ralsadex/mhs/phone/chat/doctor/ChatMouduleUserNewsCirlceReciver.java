/*
 * Handles chat message broadcasts and keeps one persistent notification for them. A clear action
 * dismisses that notification when its id matches the last consultation shown. Other broadcasts
 * carry a ChatMessage: type 0 only vibrates, and any other type sets the circle red point,
 * broadcasts a refresh, then loads the consultation so that UserNewsCallback can post the
 * notification. The nested parcel carries the preview data through the notification framework, and
 * UserParcelCreator rebuilds it.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ConsultationSession;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.VibrationHelper;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.notification.NotificationSpec;

/**
 * 接受消息广播(个人动态版本)
 */
public class ChatMouduleUserNewsCirlceReciver extends BroadcastReceiver {
	private static final String TAG = "ChatModuleDoctorNewsReciver";
	/**
	 * Consultation id of the latest notification, written by UserNewsCallback. 0 means none has
	 * been shown yet.
	 */
	long lastConsultId = 0;
	/**
	 * Created on the first message that is not a vibration, then reused, so every later message is
	 * posted through the same handle.
	 */
	NotificationMgr.NotificationHandle notification = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI");

		if (action.equalsIgnoreCase(intent.getAction())) {
			// A missing extra reads as 0. The check below never matches 0, because it also
			// requires lastConsultId to be non-zero.
			long clearedId = intent.getLongExtra("id", 0);
			if (clearedId == lastConsultId && 0 != lastConsultId && notification != null)
				notification.dismiss(context);
			return;
		}
		MhsLog.info(TAG, "收到患者发来的新消息");
		ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("IMChatMessageDetailV2");
		if (chatMessage == null) {
			return;
		}
		// Type 0 produces only a vibration; any other type goes on to the notification path.
		if (chatMessage.getMsgType() == 0) {
			VibrationHelper.getInstance().vibrate();
			return;
		}

		// Registering notifyHandler makes UserNewsNotifyHandler supply the notification's title,
		// text and tap behaviour.
		if (notification == null)
			notification = NotificationMgr.getInstance(context).add(notifyHandler);
		// The circle new-message flag is set before the consultation lookup, so it is set even if
		// that load later fails.
		AccessStatus.setAccessWithParents(context, AccessKeys.doctorCircleNewmsg, true);
		// A LocalBroadcastManager broadcast reaches only receivers registered in this process.
		LocalBroadcastManager.getInstance(context)
				.sendBroadcast(new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE"));
		ConsultationManager consultationManager = ConsultationManager.getInstance(context);
		// The notification is posted asynchronously by UserNewsCallback, and only if the load
		// reports code 1 with at least one consultation.
		consultationManager.loadById(chatMessage.getConsultId(), new UserNewsCallback(this, chatMessage, context));
	}

	/**
	 * 生成用于预览的描述文本，目前直接返回消息内容
	 */
	final String formatContent(Context context, int type, String message) {
		return message;
	}

	/**
	 * 通知处理类(个人动态版本)
	 */
	private NotificationSpec notifyHandler = new UserNewsNotifyHandler(this);

	/**
	 * 个人动态版本缓存消息
	 */
	static class ChatMessageParcelDoctor implements Parcelable {
		public long consultId;
		public long createTime;
		public String nickName;
		public String message;
		public int type;
		public ConsultationSession payload;
		/**
		 * UserParcelCreator reads the fields back and must read them in exactly the order that
		 * writeToParcel writes them.
		 */
		public static final Parcelable.Creator<ChatMessageParcelDoctor> CREATOR = new UserParcelCreator();

		public ChatMessageParcelDoctor() {
		}

		/**
		 * The preview text depends on the message type. Type 1 uses the content, 4 and 6 put the
		 * nickname before a fixed phrase, and 2 and 3 use bracketed placeholders. Any other type
		 * leaves message null.
		 */
		public ChatMessageParcelDoctor(ImConsultation imConsultation, ChatMessage chatMessage) {
			this.consultId = chatMessage.getConsultId();
			this.nickName = imConsultation.nickName;
			this.createTime = chatMessage.getCreateTime();
			this.payload = chatMessage.getSession();
			if (chatMessage.getMsgType() == 1) {
				this.message = chatMessage.getContent();
			} else if (chatMessage.getMsgType() == 4) {
				this.message = nickName + "给您授权了档案";
			} else if (chatMessage.getMsgType() == 6) {
				this.message = nickName + "给您进行了评价";
			} else if (chatMessage.getMsgType() == 2) {
				this.message = "[图片]";
			} else if (chatMessage.getMsgType() == 3) {
				this.message = "[语音]";
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This write order is the parcel format. Changing it requires the same change in
			// UserParcelCreator.readDoctorParcel.
			dest.writeLong(consultId);
			dest.writeString(nickName);
			dest.writeString(message);
			dest.writeInt(type);
			dest.writeLong(createTime);
			// payload is read back with readSerializable and cast to ConsultationSession by
			// UserParcelCreator.
			dest.writeSerializable(payload);
		}
	}

}
