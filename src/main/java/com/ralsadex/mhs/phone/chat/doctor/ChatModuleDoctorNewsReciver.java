/*
 * Receives IM broadcasts for the doctor side and updates badges, local records and notifications.
 * Besides the clear action it handles three receive actions. Direct messages with a nonzero
 * message type flag the clinic, refresh its red point and fetch the consultation detail through
 * ReceiverConsultationCallback. Circle messages only flag the circle and refresh its red point.
 * Group messages pick the clinic or circle red point by consultantionId, and those with groupType
 * 104 go on to notifyNewMessage. That method either queries the doctor through
 * DiscussGroupCallback or, given a complete local record, stores a preview via updateRecentMessage
 * and buildPreview and posts a ChatMessageParcelDoctor.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalroza.messaging.model.GroupMember;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.util.VibrationHelper;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.notification.NotificationSpec;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ChatModuleDoctorNewsReciver extends BroadcastReceiver{
	
	private static final String TAG = "ChatModuleDoctorNewsReciver";
	
	/** 上一条出现通知栏的会话id */
	long lastConsultationId = 0;
	/** 新消息通知句柄 */
	NotificationMgr.NotificationHandle notifier = null;
	
	/** 新消息通知处理实例 */
	private NotificationSpec listener = new DoctorNewsNotifyHandler(this);
	
	ConsultApi chatManager = new ConsultApi();

	/**
	 * Indexes members by voipId: a null array yields an empty map, a later member with the same
	 * voipId replaces the earlier one, and a null element or null voipId throws
	 * NullPointerException, since ConcurrentHashMap rejects null keys.
	 */
	final ConcurrentHashMap<String, GroupMember> indexByVoipId(GroupMember[] groupMember) {

		ConcurrentHashMap<String, GroupMember> memberMap = new ConcurrentHashMap<String, GroupMember>();

		if (groupMember == null) {
			return memberMap;
		}

		for (int i = 0; i < groupMember.length; i++) {
			GroupMember member = groupMember[i];			
			memberMap.put(member.voipId, member);
		}

		return memberMap;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		
		// A clear broadcast dismisses only when its nonzero "id" equals lastConsultationId, and it
		// always returns before the handle or any message is touched.
		if (IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI").equalsIgnoreCase(
				intent.getAction())) {
				if (intent.getLongExtra("id", 0) == lastConsultationId) {
					if ( 0 != lastConsultationId ){
						if ( notifier != null )
							notifier.dismiss(context);
					}
				}
				return;
		}
		
		// The handle is created once and reused; a failed add is ignored and retried on the next
		// broadcast.
		try {
			if ( null == notifier )
				notifier = NotificationMgr.getInstance(context).add(listener);
		}catch(Exception e) {}
		
		if ( IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE").equals(intent.getAction()) ){
			/** 这里获取的是用户发出的新消息 */
			MhsLog.info(TAG, "收到患者发来的新消息");
			ChatMessage msg = (ChatMessage)intent.getSerializableExtra("IMChatMessageDetailV2");
			if ( msg != null ){
				// Type 0 messages only vibrate; for others nothing is posted here, and the work
				// passes to ReceiverConsultationCallback, which is given this receiver, the
				// message and the context.
				if ( msg.getMsgType() != 0 ){
					AccessStatus.setAccessWithParents(context,
							AccessConfig.AccessKeys.doctorMyclinic, true);
					Intent intentActiveNeedsTab = new Intent( 
							"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT" );
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							intentActiveNeedsTab );

					ConsultationManager consultationMgr = ConsultationManager
							.getInstance(context);
					consultationMgr.fetchConsultationDetail(
							msg.getConsultId(), 
							new ReceiverConsultationCallback(
									this,
									msg, 
									context ) );
				}else{
					if ( null == listener || listener.shouldVibrate() || ( null != notifier && !notifier.isFired(context)) ){
						VibrationHelper.getInstance().vibrate();
					}
				}
			}
		}else if( IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE_CIRCLE").equals(intent.getAction()) ) {
			/** 这里获取的是在圈子内的新消息 */
			ChatMessage msg = (ChatMessage)intent.getSerializableExtra("IMChatMessageDetailV2");
			if ( msg != null ){
				// Circle messages with a nonzero type get only the flag and red point here; no
				// notification is posted.
				if ( msg.getMsgType() != 0 ){
					AccessStatus.setAccessWithParents(context,
							AccessConfig.AccessKeys.doctorCircle, true);
					Intent intentActiveNeedsTab = new Intent( 
							"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE" );
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							intentActiveNeedsTab );
				}else{
					if ( null == listener || listener.shouldVibrate() || ( null != notifier && !notifier.isFired(context)) ){
						VibrationHelper.getInstance().vibrate();
					}
				}
			}
		}else if ( IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE").equals(intent.getAction()) ) {
			/** 这里获取的是在圈子内的新消息 */
			ChatMessage msg = (ChatMessage)intent.getSerializableExtra("IMChatMessageDetailV2");
			if ( msg != null ){
				// groupType 104 is handled whatever the message type: consultantionId > 0 selects
				// the clinic flag and red point, otherwise only the circle red point is refreshed,
				// and notifyNewMessage runs in both cases.
				if ( msg.groupType == 104){
					if ( msg.consultantionId > 0 ){
						AccessStatus.setAccessWithParents(context,
								AccessConfig.AccessKeys.doctorMyclinic, true);
						Intent intentActiveNeedsTab = new Intent( 
								"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT" );
						LocalBroadcastManager.getInstance(context).sendBroadcast(
								intentActiveNeedsTab );
					}else{
						Intent intentActiveNeedsTab = new Intent( 
								"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE" );
						LocalBroadcastManager.getInstance(context).sendBroadcast(
								intentActiveNeedsTab );
					}
					notifyNewMessage(context, msg);
				}else{
					// Other group types use the same badge choice when the type is nonzero but
					// post nothing; type 0 only vibrates.
					if ( msg.getMsgType() != 0 ){
						if ( msg.consultantionId > 0 ){
							AccessStatus.setAccessWithParents(context,
									AccessConfig.AccessKeys.doctorMyclinic, true);
							Intent intentActiveNeedsTab = new Intent( 
									"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT" );
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									intentActiveNeedsTab );
						}else{
							Intent intentActiveNeedsTab = new Intent( 
									"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE" );
							LocalBroadcastManager.getInstance(context).sendBroadcast(
									intentActiveNeedsTab );
						}
					}else{
						if ( null == listener || listener.shouldVibrate() || ( null != notifier && !notifier.isFired(context)) ){
							VibrationHelper.getInstance().vibrate();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 更新会话的最后一条消息
	 * @param context
	 * @param consultation
	 * @param msg
	 */
	protected void updateRecentMessage(Context context, ImConsultation consultation, ChatMessage msg ){
		// A null message or consultation leaves the record untouched.
		if ( msg == null || consultation == null )
			return;

		int unReadNum = consultation.unReadNum;
		if ( msg != null )
			unReadNum++;
		
		// The text is first normalised by type: 119 becomes the article label, 118, 120 and 121
		// take the addition field parsed from the messageContent JSON, and 3 and 2 become picture
		// and voice labels. buildPreview then maps the result again by type; for type 1 the text
		// passes both steps unchanged, and for type 119 both steps yield the same article label.
		GroupMessage groupMsg = new GroupMessage();
		Gson gson = new Gson();
		String txt = msg.getText();
		if (msg.getMsgType() == 119) {
			txt = "患教文章";
		} else if (msg.getMsgType() == 118 ||
				msg.getMsgType() == 120 ||
				msg.getMsgType() == 121 ) {
			groupMsg = gson.fromJson(msg.messageContent, GroupMessage.class);
			txt = groupMsg.addition;
		} else if (msg.getMsgType() == 3) {
			txt = "【图片】";
		} else if (msg.getMsgType() == 2) {
			txt = "【语音】";
		}
		ContentValues values = new ContentValues();
		String content = buildPreview(context, msg.getMsgType(), txt);
		values.put("recentMessage", content);
		values.put("recentMessageTime", msg.getCreateTime());
		
		// The preview and creation time go to the consultation row keyed by the consultation id as
		// a string; database errors are printed and skipped.
		try {
			ImSqlManager sqlMgr = ImSqlManager.getInstance();
			sqlMgr.updateConsultationInfoBySessionId(consultation.id+"", values);
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * 提示新消息
	 * @param context
	 * @param msg
	 */
	private void notifyNewMessage(Context context, ChatMessage msg ){
		if ( msg == null )
			return;
		
		ImSqlManager sqlMgr = ImSqlManager.getInstance();
		// The local record is looked up for the current owner, with the message's consultantionId
		// as the session key.
		ImConsultation consultation = sqlMgr.getConsultationBySession(
						AppConfig.ownerId, msg.consultantionId+""  );
		
		// A missing record, a nonpositive doctor or user id, a different owner or an empty
		// doctorSubAccountName all count as incomplete; the doctor is then queried by consult id,
		// DiscussGroupCallback takes over, and nothing is posted here.
		if ( consultation == null || consultation.doctorId <= 0 ||
				consultation.userId <= 0 || 
				consultation.ownerId != AppConfig.ownerId ||
				TextUtils.isEmpty(consultation.doctorSubAccountName) ){
			//本地数据不存在此会话
			ConsultApi.queryDoctorByConsult(
					msg.getConsultId(), 
					new DiscussGroupCallback(this, context, msg) );
		}else{
			//存在此会话
			//更新记录
			updateRecentMessage(context, consultation, msg);
			
			ArrayList list = new ArrayList();
			ChatMessageParcelDoctor cmp = new ChatMessageParcelDoctor(
				consultation, msg );
			list.add(cmp);
			// With a null handle only the record update happens; either way lastConsultationId
			// becomes consultation.id, so a matching clear broadcast dismisses the notification.
			if ( notifier != null )
				notifier.remindWithData(context, list);
			
			//记录最近展示通知栏的会话id
			lastConsultationId = consultation.id;
		}
	}
	
	/**
	 * 创建群和用户聊天的消息
	 * @param context
	 * @param msgType
	 * @param text
	 * @return
	 */
	String buildPreview(Context context, int msgType, String text){
		// Starts from the generic label, which is returned for unlisted types and when JSON
		// parsing throws; for example msgType 4 returns the authorization text and msgType 99
		// returns "[新消息]".
		String message = "[新消息]";
		try {
			Gson gson = new Gson();

			GroupMessage groupMsg;
			// Type 1 returns text as given, including null.
			if ( msgType == 1 ){
				//用户发送来的文本,直接返回
				message = text;
			}else if ( msgType == 4 ){
				message = "患者给您授权了档案";
			}else if ( msgType == 6 ){
				message = "患者给您进行了评价";
			}else if ( msgType == 2 ){
				message = "[图片]";
			}else if ( msgType == 3 ){
				message = "[语音]";
			}else if ( msgType == 118 ){
				// Type 118 reads text as GroupMessage JSON and returns its addition; a parse error
				// or a null result is caught and the default label is kept.
				groupMsg = gson.fromJson(text, GroupMessage.class);
				message = groupMsg.addition;
			}else if ( msgType == 118 ){
				groupMsg = gson.fromJson(text, GroupMessage.class);
				message = groupMsg.addition;
			}else if ( msgType == 118 ){
				groupMsg = gson.fromJson(text, GroupMessage.class);
				message = groupMsg.addition;
			}else if ( msgType == 119 ){
				message = "患教文章";
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return message;
	}
	
	/** 自定义parcel,用于传递记录 */
	static class ChatMessageParcelDoctor implements Parcelable {
		
		/**
		 * Android looks up this static CREATOR to rebuild the object from a parcel; its reader
		 * must consume values in the order writeToParcel writes them.
		 */
		public static final Creator<ChatMessageParcelDoctor> CREATOR = new DoctorParcelCreator();
		
		public String message;
		
		public ChatMessageParcelDoctor(){}
		
		/**
		 * Ids, voipId, msgType and text come from the message, and userId, nickName and groupType
		 * from the stored consultation; if a read throws, the error is printed and fields not yet
		 * set keep their defaults.
		 */
		public ChatMessageParcelDoctor(ImConsultation consultation, ChatMessage msg){

			try {
				this.sessionId = msg.getConsultId();
				this.userId = consultation.userId;
				this.nickName = consultation.nickName;
				this.consultationId = msg.getConsultationId();
				this.groupType = consultation.groupType;
				voipId = msg.getVoipId();
				msgType = msg.type;
				message = msg.getText();
			} catch( Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Built from the message alone: userId is 0, nickName and msgType are not assigned, and
		 * message is set only for types 1, 10, 11, 4, 6, 2 and 3, staying null otherwise.
		 */
		public ChatMessageParcelDoctor(ChatMessage msg){
			this.sessionId = msg.getConsultId();
			this.userId = 0;
			this.consultationId = msg.getConsultationId();
			this.groupType = msg.groupType;
			this.consultationId = msg.getConsultationId();
			voipId = msg.getVoipId();
			
			if (msg.getMsgType() == 1
					|| msg.getMsgType() == 10 ) {
				message = msg.getText();
			} else if (msg.getMsgType() == 11) {
				message = this.nickName + "填写完毕调查问卷";
			} else if (msg.getMsgType() == 4) {
				message = this.nickName + "给您授权了档案";
			} else if (msg.getMsgType() == 6) {
				message = this.nickName + "给您进行了评价";
			} else if (msg.getMsgType() == 2) {
				message = "[图片]";
			} else if (msg.getMsgType() == 3) {
				message = "[语音]";
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order is sessionId, userId, nickName, message, msgType, groupType,
			// consultationId, voipId; changing it needs the same change in the reader.
			dest.writeLong(sessionId);
			dest.writeLong(userId);
			dest.writeString(nickName);
			dest.writeString(message);
			dest.writeInt(msgType);
			dest.writeInt(groupType);
			dest.writeLong(consultationId);
			dest.writeString(voipId);
		}
		
		/** 接入会话id */
		public long sessionId;
		/** 患者id */
		public long userId;
		/** 患者姓名 */
		public String nickName;
		/** 会话id */
		public long consultationId;
		/** 组的类型,群类型 */
		public int groupType;
		/** 群成员一个唯一标识,用于IM通信 */
		public String voipId;
		/** 消息类型 */
		public int msgType;
	}
}
