/*
 * Turns incoming chat broadcasts into status-bar notifications for the doctor side. onReceive
 * first handles a clear action, which dismisses the shared notification when its id matches
 * lastConsultationId. For the receive action it sorts the ChatMessage by three tests: whether its
 * receiver contains "g", whether consultantionId is nonzero and, for groups, whether type is 103.
 * It then hands the message to one of five notify methods. Each of those sets an access flag,
 * sends a local red-point broadcast, reads the conversation, group or member and its latest
 * message from ImDao, and passes one ChatNotifyMsg to a notifier handle that is created lazily on
 * the first non-clear broadcast.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.SessionMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.consultantionsdk.util.VibrationHelper;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.notification.NotificationSpec;

import java.util.ArrayList;

/**
 * 接收聊天的广播,并将接收到聊天消息以通知栏方式展示出来
 */
public class ChatDoctorNotify extends BroadcastReceiver {

	private static final String TAG = "ChatDoctorNotify";

	/** 上一条出现通知栏的会话id */
	private long lastConsultationId;

	/** 新消息通知句柄 */
	private NotificationMgr.NotificationHandle notifier = null;

	/** 新消息通知处理实例 */
	private NotificationSpec listener = new DoctorNotifyHandler(
			this);

	/**
	 * Both actions are built with IntentActions.withPackagePrefix; the clear action is matched
	 * ignoring case, the receive action exactly.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		
		// The clear path dismisses only when the "id" extra equals the recorded id and that id is
		// nonzero; with nothing recorded (0), a clear broadcast lacking the extra (read as 0) does
		// nothing. It always returns, so a clear broadcast never creates the handle, and
		// lastConsultationId is kept after dismissing.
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
		
		// The handle is registered once and reused; if add throws, the error is dropped and
		// notifier stays null, so the notify methods skip remindWithData and registration is tried
		// again on the next broadcast.
		try {
			if ( null == notifier )
				notifier = NotificationMgr.getInstance(context).add(listener);
		}catch(Exception e) {}
		
		/** 这里出现的是咨询的消息 */
		if ( IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE").equals(intent.getAction()) ){
			ChatMessage msg = (ChatMessage)intent.getSerializableExtra("IMChatMessageDetailV2");
			
			if ( msg != null ){
				// type stays -1 when receiver is null, so such a message gets neither a
				// notification nor a vibration; otherwise it records which branch ran (0 to 4) and
				// is only tested for >= 0.
				int type = -1;
				if ( msg.receiver != null ){
					// A receiver containing "g" anywhere selects the group branches; for example
					// receiver "g15" with consultantionId 0 and type 103 ends in
					// notifyGroupAnnouncement, while a receiver without "g" and consultantionId 0
					// goes to notifyDoctorMessage.
					if ( !msg.receiver.contains("g") ){
						//聊天消息
						if ( msg.consultantionId != 0 ){
							notifyConsultation(context, msg);
							type = 0;// 标记是什么来源
						}else{
							notifyDoctorMessage(context, msg);
							type = 3;
						}
					}else{
						//群消息
						if ( 0 != msg.consultantionId ){
							notifyGroupConsultation(context, msg);
							type = 1;
						}else{
							if ( msg.type == 103){
								//群内公告
								notifyGroupAnnouncement(context, msg);
								type = 4;
							}else{
								//群消息
								type = 2;
								notifyGroupMessage(context, msg);
							}
						}
					}
				}
				
				//聊天消息推送震动
				if ( type >= 0 ){
					// Vibrates if there is no listener, if the listener asks for it, or if the
					// handle exists and reports not fired; the handle is only consulted when the
					// first two tests are false.
					if ( null == listener || listener.shouldVibrate() || ( null != notifier && !notifier.isFired(context)) ){
						VibrationHelper.getInstance().vibrate();
					}
				}
			}
		}
	}
	
	/**
	 * 咨询的新消息
	 */
	private void notifyConsultation(Context context, ChatMessage msg){
		// The clinic entry is flagged and its red point refreshed before any database work, so the
		// badge updates even if the lookup below fails.
		AccessStatus.setAccessWithParents(context,
				AccessConfig.AccessKeys.doctorMyclinic, true);
		Intent intentActiveNeedsTab = new Intent( 
				"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT" );
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				intentActiveNeedsTab );

		ImDao dao = ImDao.getInstance();
		if ( dao != null ){
			try {
				// No notification is shown when the consultation is not in the local database; any
				// exception from the lookups or field reads is printed and also ends without a
				// notification.
				ImConsultation consultation = dao.getConsultation(msg.consultantionId);
				if ( consultation != null ){
					SessionMessage chatMsg = dao.getLatestMessage(msg.consultantionId+"");
					
					ChatNotifyMsg noti = new ChatNotifyMsg();
					noti.title = consultation.getNickName();
					if ( TextUtils.isEmpty(noti.title))
						noti.title = "[消息]";
					noti.content = chatMsg.msg;
					noti.time = chatMsg.time;
					noti.type = 0;
					noti.consultationId = msg.consultantionId;
					// Recorded so that a later clear broadcast whose "id" is this consultation id
					// dismisses the notification.
					lastConsultationId = msg.consultantionId;
					
					// remindWithData takes a list; each call in this class passes exactly one
					// item.
					ArrayList list = new ArrayList();
					list.add(noti);
					if ( notifier != null )
						notifier.remindWithData(context, list);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 群的新消息
	 */
	private void notifyGroupConsultation(Context context, ChatMessage msg){
		// Same flow as notifyConsultation but with type 1, and it leaves lastConsultationId
		// unchanged, so a clear broadcast cannot dismiss a notification posted from here by id.
		AccessStatus.setAccessWithParents(context,
				AccessConfig.AccessKeys.doctorMyclinic, true);
		Intent intentActiveNeedsTab = new Intent( 
				"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT" );
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				intentActiveNeedsTab );

		ImDao dao = ImDao.getInstance();
		if ( dao != null ){
			try {
				ImConsultation consultation = dao.getConsultation(msg.consultantionId);
				if ( consultation != null ){
					SessionMessage chatMsg = dao.getLatestMessage(msg.consultantionId+"");
					
					ChatNotifyMsg noti = new ChatNotifyMsg();
					noti.title = consultation.getNickName();
					if ( TextUtils.isEmpty(noti.title))
						noti.title = "[消息]";
					noti.content = chatMsg.msg;
					noti.time = chatMsg.time;
					noti.type = 1;
					noti.consultationId = msg.consultantionId;
					
					ArrayList list = new ArrayList();
					list.add(noti);
					if ( notifier != null )
						notifier.remindWithData(context, list);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 群消息,圈子里的消息
	 */
	private void notifyGroupMessage(Context context, ChatMessage msg){
		// Group chat in the circle: flags the circle entry and refreshes its red point, then finds
		// the group and its latest message by msg.sessionId and uses the group name as title.
		AccessStatus.setAccessWithParents(context,
				AccessConfig.AccessKeys.doctorCircle, true);
		Intent intentActiveNeedsTab = new Intent( 
				"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE" );
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				intentActiveNeedsTab );
		
		ImDao dao = ImDao.getInstance();
		if ( dao != null ){
			try {
				GroupInfo group = dao.getGroup(msg.sessionId);
				if ( group != null ){
					SessionMessage chatMsg = dao.getLatestMessage(msg.sessionId);
					
					ChatNotifyMsg noti = new ChatNotifyMsg();
					noti.title = group.name;
					if ( TextUtils.isEmpty(noti.title))
						noti.title = "[消息]";
					noti.content = chatMsg.msg;
					noti.time = chatMsg.time;
					noti.type = 2;
					noti.consultationId = msg.consultantionId;
					// sessionId and groupName travel with the item, unlike the consultation
					// branches, which carry only the consultation id.
					noti.sessionId = msg.sessionId;
					noti.groupName = group.name;
					
					ArrayList list = new ArrayList();
					list.add(noti);
					if ( notifier != null )
						notifier.remindWithData(context, list);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 圈子里的好友聊天的消息
	 */
	private void notifyDoctorMessage(Context context, ChatMessage msg){
		// One-to-one circle chat: the sender's voip id locates the member, and the latest message
		// is fetched with the sender as the session key.
		AccessStatus.setAccessWithParents(context,
				AccessConfig.AccessKeys.doctorCircle, true);
		Intent intentActiveNeedsTab = new Intent( 
				"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE" );
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				intentActiveNeedsTab );
		
		ImDao dao = ImDao.getInstance();
		if ( dao != null ){
			try {
				MemberInfo member = dao.getMemberByVoip(msg.sender);
				if ( member != null ){
					SessionMessage chatMsg = dao.getLatestMessage(msg.sender+"");
					
					ChatNotifyMsg noti = new ChatNotifyMsg();
					noti.title = member.name;
					if ( TextUtils.isEmpty(noti.title))
						noti.title = "[消息]";
					noti.content = chatMsg.msg;
					noti.time = chatMsg.time;
					noti.type = 3;

					noti.headPortrait = member.headPortrait;
					noti.nickName = member.name;
					noti.voipId = member.voipId;
					noti.userId = member.userId+"";
					lastConsultationId = member.userId; // 圈子消息以好友的用户id记下，聊天页据此清除
					
					ArrayList list = new ArrayList();
					list.add(noti);
					if ( notifier != null )
						notifier.remindWithData(context, list);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 群内公告
	 */
	private void notifyGroupAnnouncement(Context context, ChatMessage msg){
		// Identical to notifyGroupMessage except that the item is marked type 4.
		AccessStatus.setAccessWithParents(context,
				AccessConfig.AccessKeys.doctorCircle, true);
		Intent intentActiveNeedsTab = new Intent( 
				"com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE" );
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				intentActiveNeedsTab );
		
		ImDao dao = ImDao.getInstance();
		if ( dao != null ){
			try {
				GroupInfo group = dao.getGroup(msg.sessionId);
				if ( group != null ){
					SessionMessage chatMsg = dao.getLatestMessage(msg.sessionId);
					
					ChatNotifyMsg noti = new ChatNotifyMsg();
					noti.title = group.name;
					if ( TextUtils.isEmpty(noti.title))
						noti.title = "[消息]";
					noti.content = chatMsg.msg;
					noti.time = chatMsg.time;
					noti.type = 4;
					noti.consultationId = msg.consultantionId;
					noti.sessionId = msg.sessionId;
					noti.groupName = group.name;
					
					ArrayList list = new ArrayList();
					list.add(noti);
					if ( notifier != null )
						notifier.remindWithData(context, list);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}	
}
