/*
 * Connects the CCPCall voice and IM engine to the app: a lazily created singleton starts engine
 * setup, builds a Device from AppConfig account settings and registers itself for VoIP, IM and
 * chatroom callbacks. Call, recording and chatroom callbacks become Message events, carrying a
 * call id string or a Bundle, that sendToHandlers copies to every registered Handler. Connection
 * state goes to the StateListener or, when none is set, to local broadcasts. Incoming instant
 * messages are AES-decrypted, parsed with Gson, stored through ImSqlManager and announced by
 * ordered broadcasts whose actions come from AppConfig. Attachment downloads are tracked in
 * AttachmentCache by local path from requestDownload until onDownloadAttached; those methods use
 * the device without a null check, so init must have created it.
 */
package com.jalroza.consultantionsdk.im;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.security.crypto.aes.AesCryptoUtil;
import com.google.gson.Gson;
import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.listener.OnChatroomListener;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.listener.OnVoIPListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.DownloadInfo;
import com.hisun.phone.core.voice.model.chatroom.Chatroom;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMember;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMsg;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMCooperMsg;
import com.hisun.phone.core.voice.model.im.IMDismissGroupMsg;
import com.hisun.phone.core.voice.model.im.IMInviterJoinGroupReplyMsg;
import com.hisun.phone.core.voice.model.im.IMInviterMsg;
import com.hisun.phone.core.voice.model.im.IMJoinGroupMsg;
import com.hisun.phone.core.voice.model.im.IMProposerMsg;
import com.hisun.phone.core.voice.model.im.IMQuitGroupMsg;
import com.hisun.phone.core.voice.model.im.IMRemoveMemeberMsg;
import com.hisun.phone.core.voice.model.im.IMReplyJoinGroupMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ChatMessageDraft;
import com.jalroza.consultantionsdk.model.ConsultationMessage;
import com.jalroza.consultantionsdk.model.ConsultationSession;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.util.AudioConfig;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.HealthApplication;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * IM和VoIP管理控制接口
 */
public class ChatManager2 implements CCPCall.InitListener,DeviceListener,OnChatroomListener,OnIMListener,OnVoIPListener{
	
	/**
	 * 初始化引擎失败
	 */
	public static final int INIT_ERROR = 8202;
	/**
	 * VoIP呼叫正在呼出
	 */
	public static final int CALL_ALERTING = 8194;
	/**
	 * VoIP通话已接听
	 */
	public static final int CALL_ANSWERED = 8195;
	/**
	 * VoIP通话释放
	 */
	public static final int CALL_RELEASED = 8198;
	/**
	 * VoIP呼叫失败
	 */
	public static final int MAKE_CALL_FAILED = 8201;
	/**
	 * 即时消息发送结果
	 * @see InstanceMsg
	 */
	public static final int INSTANCE_MESSAGE_SENT = 8330;
	/**
	 * 消息发送失败
	 * @see InstanceMsg
	 */
	public static final int INSTANCE_MESSAGE_SEND_FAILED = 8331;
	
	/**连接成功*/
	public static final int CONNECTED = 8192;
	/**失去连接*/
	public static final int DISCONNECTED = 8193;
	/**1对1通话呼叫进展*/
	public static final int CALL_PROCEEDING = 8199;
	/**呼叫转移*/
	public static final int CALL_TRANSFERRED = 8200;

	public static final int CHATROOM_DISMISS = 8266;
	public static final int CHATROOM_JOIN = 8268;
	public static final int CHATROOM_QUIT = 8269;
	public static final int CHATROOM_INVITE_REPLY = 8270;
	public static final int CHATROOM_REMOVE_REPLY = 8271;
	public static final int CHATROOM_CREATE = 8282;
	public static final int CHATROOM_MODIFY= 8283;
	public static final int CHATROOM_MESSAGE_RECEIVED= 8284; //收到会议室消息
	public static final int CHATROOM_MEMBERS= 8285; //会议室成员
	public static final int CHATROOM_LIST= 8286; //查询会议室结果通知

	/**通话暂停*/
	public static final int CALL_PAUSED = 8196;
	public static final int CALL_RESUMED = 8197;
	/** 回拨 */
	public static final int CALLBACK = 8219;
	public static final int CALL_PLAYBACK_STARTED = 8220;
	/**语音振幅*/
	public static final int RECORDING_AMPLITUDE = 8221;
	/**录制超时*/
	public static final int RECORDING_TIMEOUT = 8234;
	/**开始录音*/
	public static final int RECORDING_STARTED = 8235;
	/**播放结束*/
	public static final int PLAYING_FINISHED = 8236;
	/**视频转屏消息*/
	public static final int CALL_VIDEO_RATIO_CHANGED = 8242;
	/**视频呼叫升级*/
	public static final int CALL_MEDIA_UPDATE_REQUEST = 8250;
	/**视频应答呼叫升级*/
	public static final int CALL_MEDIA_UPDATE_RESPONSE = 8251;
	/**视频媒体初始化失败*/
	public static final int CALL_MEDIA_INIT_FAILED = 8252;
	public static final int CALL_SWITCH_MEDIA_REQUEST = 8253;
	public static final int CALL_SWITCH_MEDIA_RESPONSE  = 8254;
	public static final int CHATROOM_STATE = 8298;//会议室状态通知
	public static final int CHATROOM_INVITE_MEMBERS = 8299; //邀请成员加入回调
	public static final int CHATROOM_GET_MEMBERS = 8300; //查询所有成员回调
	public static final int CHATROOM_OPERATION_EXTRA = 8301; //成员操作结果通知
	public static final int CHATROOM_OPERATION_RESULT = 8302; //会议室操作结果通知
	public static final int CHATROOM_SPEAK_FAILED = 8314;  //发送会议室消息失败通知
	public static final int CHATROOM_REMOVE_MEMBER = 8315;  //踢除会议室成员结果通知
	public static final int CHATROOM_SET_MEMBER_SPEAK = 8316; //会议室成员禁言结果通知

	/**
	 * 系统用户呼叫事件
	 */
	public static final int SYS_CALL_COMING = 8332;  //系统用户呼叫事件
	/**
	 * Sent by onTransferStateSucceed with the call id as Message.obj, and only when the transfer
	 * reports success.
	 */
	public static final int TRANSFER_SUCCEED = 8333;
	/**
	 * 未知事件
	 */
	public static final int UNKNOWN_EVENT = 99;  //未知事件

	public static final String SDK_NAME = "咨询SDK";

	// 附件
	/**
	 * 状态初始化
	 */
	public static final int STATE_INIT = 0;
	
	/**
	 * 发送成功
	 */
	public static final int STATE_SENT = 1;
	
	/**
	 * 发送失败
	 */
	public static final int STATE_ERROR = 2;
	
	/**
	 * 下载完毕
	 */
	public static final int STATE_DOWNLOADED = 3;

	public static final String NULL_VALUE = null;
	
	/*
	 * 记录会话的组名
	 */
	static HashMap<String, String> groupNames = new HashMap<String, String>();
	
	/**
	 * 当前类的单例对象
	 */
	private static ChatManager2 instance;
	
	/**
	 * Application context supplied by getInstance; release sets it to null, and the three
	 * broadcast helpers at the end skip sending while it is null.
	 */
	private Context context;
	
	/**
	 * 当前SDK实例
	 */
	private Device device;
	
	/**
	 * Creates the singleton lazily, bound to the application context and with no listener. Once
	 * release or finalize sets instance to null, the next call builds a new object whose device
	 * stays null until init runs again.
	 */
	public static ChatManager2 getInstance(){
		if(instance == null) {
			instance = new ChatManager2(HealthApplication.getInstance());
		}
		return instance;
	}
		
	/**
	 * 状态侦听器
	 */
	private StateListener listener;
	
	/**
	 * 事件转发使用
	 */
	private List<Handler> handlers;

	
	/**
	 * Starts with a null listener; init or setListener supplies one later.
	 */
	private ChatManager2(Context context) {
		this(context, null);
	}
	
	/**
	 * The handler list starts empty, so events that arrive before any addHandler call are dropped
	 * by sendToHandlers.
	 */
	private ChatManager2(Context context, StateListener listener) {
		this.handlers = new ArrayList<Handler>();
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * The listener is stored before engine setup starts so that onError and the later connection
	 * callbacks can report through it; CCPCall then calls back onInitialized, or onError if setup
	 * fails.
	 */
	public void init(StateListener listener){
		this.setListener(listener);
		CCPCall.init(this.context, this);//初始化SDK
	}
	
	@Override
	public void onInitialized() {
		// Any exception thrown while building the device goes to onError, which reports INIT_ERROR
		// and shuts the engine down.
		try {
			createDevice();
		}
		catch(Exception e) {
			e.printStackTrace();
			onError(e);
		}
	}
	long lastEventTime=0;
	/**
	 * 初始化SDK
	 */
	private void createDevice() throws Exception {
		// Connection settings in the key format the engine reads; the same voipAccount and
		// voipPassword pair fills both the main and the sub-account entries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ccp_key_ip",AppConfig.serverIp);
		params.put("ccp_key_port",AppConfig.serverPort);
		params.put("ccp_key_sid", AppConfig.voipAccount);
		params.put("ccp_key_pwd",AppConfig.voipPassword);
		params.put("ccp_key_subid", AppConfig.voipAccount);
		params.put("ccp_key_subpwd", AppConfig.voipPassword);
		params.put("ccp_key_useragent", AttachmentCache.getInstance().getUserAgent());
		
		// Connection events reach this object through the first argument, while VoIP, IM and
		// chatroom events reach it only through the three setters that follow.
		device = CCPCall.createDevice(this,params);
		device.setOnVoIPListener(this);
		device.setOnIMListener(this);
		device.setOnChatroomListener(this);
	}
	/**
	 * 设置来电时启动的Activity
	 *
	 * @param className
	 */
	public void setIncomingIntent(String className)throws Exception{
		Class<?> clazz = null;
		try {
			// A class name that cannot be loaded prints the stack trace and returns quietly;
			// nothing is thrown to the caller even though the method declares Exception.
			clazz = Class.forName(className);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if(context!=null&&clazz!=null){
			Intent intent = new Intent(context, clazz);
			// Request code 0 with FLAG_UPDATE_CURRENT means that repeated calls for the same class
			// reuse one PendingIntent and replace its extras instead of creating another.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent,PendingIntent.FLAG_UPDATE_CURRENT);
			// Before init has created the device, the intent is built and then discarded.
			if(device!=null){
				device.setIncomingIntent(pendingIntent);	
			}
		}
	}
	
	/**
	 * 初始化失败后调用该方法
	 */
	@Override
	public void onError(Exception e) {
		// The listener gets INIT_ERROR with the exception message appended. The engine is shut
		// down whether or not a listener is set.
		if(listener != null){
			listener.onStateChanged(INIT_ERROR, "SDK初始化错误, " + e.getMessage());
		}
		CCPCall.shutdown();
	}
	
	/**
	 * 添加事件转发处理者
	 * 事件转发模式用于需要多个监听SDK消息时，如多个界面需要联动
	 * @param handler
	 */
	public void addHandler(Handler handler) {
		// Null is ignored and contains rejects duplicates, so each Handler receives a given event
		// at most once.
		if(handler != null) {
			if(!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}
	
	/**
	 * 移除事件转发处理者
	 * @param handler
	 */
	public void removeHandler(Handler handler) {
		if(handler != null) {
			// Removing a Handler that was never added changes nothing.
			handlers.remove(handler);
		}
	}
	
	/**
	 * 获取当前SDK实例
	 * @return
	 */
	public Device getDevice() {
		return device;
	}
	
	/**
	 * 转发消息事件到注册的handler上
	 *@param what
	 * @param obj
	 */
	private void sendToHandlers(int what, Object obj) {
		if(handlers.size() < 1) {
			return;
		}
		
		for(Handler handler : handlers) {
			try {
				// Each Handler needs its own Message because a Message can be queued on only one
				// Handler at a time; all receivers share the same obj, so one Bundle object is
				// seen by every Handler.
				Message msg = new Message();
				msg.what = what;
				msg.obj = obj;
				// A failure on one Handler is swallowed so the remaining Handlers still get the
				// event.
				handler.sendMessage(msg);
			}
			catch(Exception e) {
			}
		}
	}
	
	/**
	 * SDK连接成功
	 */
	@Override
	public void onConnected() {
		// While a listener is set, CONNECTED goes only to it; the local broadcast is the fallback
		// when no listener is registered.
		if(this.listener != null) {
			this.listener.onStateChanged(CONNECTED, "Connected on the cloud communication platform success");
		} else {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.jalroza.consultantionsdk.INTENT_CONNECT_CCP"));
		}
	}

	//上次发送断开连接广播的时间
	private long lastDisconnectTime = 0;
	
	/**
	 * SDK 断开连接
	 */
	@Override
	public void onDisconnect(Reason reason) {
		//断开连接
		if(this.listener != null) {
			// The remark is reason.toString(). While a listener is set, none of the broadcasts
			// below are sent, including the kicked-off and invalid-proxy ones.
			this.listener.onStateChanged(DISCONNECTED, reason.toString());
		}
		else if(reason == Reason.KICKEDOFF) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.jalroza.consultantionsdk.INTENT_KICKEDOFF"));
		}
		else if(reason == Reason.INVALIDPROXY){
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.jalroza.consultantionsdk.INTENT_INVALIDPROXY"));
		} else {
			// Limits the generic disconnect broadcast to one per 300000 ms. For example,
			// disconnects at T, T+120 s and T+400 s broadcast at T and T+400 s only, because
			// 120000 is not above the limit. Kicked-off and invalid-proxy broadcasts have no such
			// limit.
			if(lastDisconnectTime == 0 || (System.currentTimeMillis() - lastDisconnectTime) > 300000) {
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.jalroza.consultantionsdk.INTENT_DISCONNECT_CCP"));
				lastDisconnectTime = System.currentTimeMillis();
			}
		}
	}
	

	@Override
	public void onCallAlerting(String callID) {
		// Plain call events carry the bare call id string as Message.obj.
		sendToHandlers(CALL_ALERTING, callID);
	}
	
	@Override
	public void onCallAnswered(String callID) {
		sendToHandlers(CALL_ANSWERED, callID);
	}
	
	@Override
	public void onCallProceeding(String callID) {
		sendToHandlers(CALL_PROCEEDING, callID);
	}
	
	@Override
	public void onCallReleased(String callID) {
		sendToHandlers(CALL_RELEASED, callID);
	}

	@Override
	public void onCallTransfered(String callID, String desitination) {
		// Receiving Handlers must read these exact key strings, spelled as written here.
		Bundle data = new Bundle();
		data.putString("com.ccp.phone.callid", callID);
		data.putString("com.ccp.phone.destionation", desitination);
		
		sendToHandlers(CALL_TRANSFERRED, data);
	}
	
	@Override
	public void onMakeCallFailed(String callID, Reason error) {
		Bundle data = new Bundle();
		data.putString("com.ccp.phone.callid", callID);
		// The Reason enum goes in as Serializable, so receivers read it with getSerializable and a
		// cast.
		data.putSerializable("com.ccp.phone.reason", error);

		sendToHandlers(MAKE_CALL_FAILED, data);
	}
	
	@Override
	public void onCallback(int state, String selfPhone, String destPhone) {
		Bundle data = new Bundle();
		// state is passed through unchanged; its meaning comes from the engine.
		data.putInt("com.ccp.phone.cbstate", state);
		data.putString("com.ccp.phone.selfphone", selfPhone);
		data.putString("com.ccp.phone.destphone", destPhone);

		sendToHandlers(CALLBACK, data);
	}
	
	@Override
	public void onCallPaused(String callId) {
	}
	
	

	@Override
	public void onCallPausedByRemote(String callId) {								  
	}

	/**
	 * 释放当前实例持有的资源
	 */
	public void release(){
		// Clears only this object's references and the singleton. The Device is not released here;
		// finalize is where device.release() is called.
		context = null;
		device = null;
		handlers.clear();
		instance = null;
	}

	/**
	 * 播放结束
	 */
	@Override
	public void onFinishedPlaying() {
		// An empty Bundle is sent so that Message.obj is not null for receivers.
		sendToHandlers(PLAYING_FINISHED, new Bundle());
	}
	

	@Override
	public void onRecordingAmplitude(double amplitude) {
		Bundle data = new Bundle();
		data.putDouble("com.ccp.phone.amplitude", amplitude);
		
		sendToHandlers(RECORDING_AMPLITUDE, data);
	}
	
	@Override
	public void onRecordingTimeOut(long mills) {
		Bundle data = new Bundle();
		// This key is the plain "mills", without the com.ccp.phone prefix used by the other
		// Bundles.
		data.putLong("mills", mills);
		
		sendToHandlers(RECORDING_TIMEOUT, data);
   	}

	@Override
	public void onChatroomState(CloopenReason reason, String interphoneConfNo) {
		// showErrorToast shows nothing when the reason reports no error, and the result is
		// forwarded to Handlers whether it succeeded or failed.
		showErrorToast(reason);
		Bundle data = new Bundle();
        data.putInt("com.ccp.phone.reason", reason.getReasonCode());
        data.putString("com.ccp.phone.interphone.confNo", interphoneConfNo);
        sendToHandlers(CHATROOM_STATE, data);
	}

	@Override
	public void onReceiveChatroomMsg(ChatroomMsg chatroomMsg) {
		Bundle data = new Bundle();
	    // The engine's message object travels inside the Bundle as Serializable.
	    data.putSerializable("com.ccp.phone.chatroom.chatroomMsg", chatroomMsg);
	    sendToHandlers(CHATROOM_MESSAGE_RECEIVED, data);
	}

	@Override
	public void onChatroomMembers(CloopenReason reason, List<ChatroomMember> members) {
		showErrorToast(reason);
		Bundle data = new Bundle();
        // Precondition: members must be an ArrayList or null for this cast to succeed before it
        // goes into the Bundle.
        data.putSerializable("com.ccp.phone.chatroom.members", (ArrayList<ChatroomMember>) members);
        sendToHandlers(CHATROOM_MEMBERS, data);
	}

	@Override
	public void onChatroomInviteMembers(CloopenReason reason,String interphoneConfNo) {
		showErrorToast(reason);
		Bundle data = new Bundle();
        data.putInt("com.ccp.phone.reason", reason.getReasonCode());
        data.putString("com.ccp.phone.interphone.confNo", interphoneConfNo);
        sendToHandlers(CHATROOM_INVITE_MEMBERS, data);
	}

	@Override
	public void onChatrooms(CloopenReason reason, List<Chatroom> chatrooms) {
		showErrorToast(reason);
		Bundle data = new Bundle();
        // Precondition: chatrooms must be an ArrayList or null for this cast to succeed.
        data.putSerializable("com.ccp.phone.chatroom.chatroomList", (ArrayList<Chatroom>) chatrooms);
        sendToHandlers(CHATROOM_LIST, data);
	}


	/**
	 * Id of the last send result handled, used to drop a callback that repeats the same id.
	 */
	private String lastMsgId = null;

	
	@Override
	public void onSendInstanceMessage(CloopenReason reason, InstanceMsg instanceMsg) {
		// A null message shows a long toast and returns before any database update or Handler
		// event.
		if(instanceMsg == null){
			ToastUtils.showLongToast(context, "聊天服务器异常！");
			return;
		}
		
		try {
			// Only text and attachment messages supply an id. Any other message type leaves msgId
			// null and returns at the empty check below, so Handlers are not notified.
			String msgId = null;
			if(instanceMsg instanceof IMTextMsg) {				
				IMTextMsg imMsg = (IMTextMsg)instanceMsg;
				msgId = imMsg.getMsgId();
			}
			else if(instanceMsg instanceof IMAttachedMsg) {
				IMAttachedMsg imMsg = (IMAttachedMsg)instanceMsg;
				msgId = imMsg.getMsgId();
			}
		
			// Compares only with the previous id, ignoring case. Results for A then A drop the
			// second, including its Handler event, while A, B, A processes all three.
			if(!TextUtils.isEmpty(lastMsgId) && lastMsgId.equalsIgnoreCase(msgId)) {
				return;
			}
			else if(TextUtils.isEmpty(msgId)) {
				return;
			}
			
			// Recorded before the database writes, so an id whose update throws still counts as
			// seen.
			lastMsgId = msgId;

			// Maps the result to STATE_ERROR (2) or STATE_SENT (1), then writes that state by
			// message id through three separate ImSqlManager updates.
			int state = reason.isError() ? STATE_ERROR : STATE_SENT; 
			if(state != -1 && !TextUtils.isEmpty(msgId)) {
				ImSqlManager.closeDatabase().updateImStateById(msgId, state);
				ImSqlManager.closeDatabase().updateImState2ById(msgId, state);
				ImSqlManager.closeDatabase().updateGroupImStateById(msgId, state);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// Also reached after a database exception, which is only printed; Handlers get the reason
		// code and the original message.
		Bundle data = new Bundle();
		data.putInt("com.ccp.phone.reason", reason.getReasonCode());
		data.putSerializable("com.ccp.phone.mediamsg", instanceMsg);
		sendToHandlers(INSTANCE_MESSAGE_SENT, data);				
	}

	@Override
	public void onDownloadAttached(CloopenReason reason, String localPath) {
		// Fetches the message that requestDownload cached under this local path. If the path is
		// not cached, cm is null and only the cache removal below runs.
		ChatMessage cm = (ChatMessage) AttachmentCache.getInstance().getAttachment(localPath);
		try {
			if(!reason.isError()){
				//下载附件 成功
				if(cm!=null) {
					// Receipt of the message id is confirmed with the engine only after the file
					// has arrived.
					String[] msgId=new String[1];
					msgId[0]=cm.getMsgId();
					this.getDevice().confirmIntanceMessage(msgId);
					ChatMessage mh_cm = new ChatMessage(cm);
					// Order matters: updateMessageState still sees the original type, so it can
					// read a voice duration for type 3 before type is reset to 0 and status set to
					// 3.
					updateMessageState(mh_cm, STATE_DOWNLOADED, localPath);
					mh_cm.setType(0);
					mh_cm.setStatus(3);
					broadcastGroupMessage(cm.getReceiver(), mh_cm);
					broadcastDoctorCircle(cm.getReceiver(), mh_cm);
					broadcastNotify(cm.getReceiver(), mh_cm);
				}
			}else{
				//下载附件 失败
				if(cm!=null) {
					// On failure, state 6 is written only through updateImStateById and the
					// broadcast copy carries status 6; no doctor-circle broadcast is sent on this
					// path.
					ImSqlManager.closeDatabase().updateImStateById(cm.getMsgId(), 6);
					ChatMessage mh_cm = new ChatMessage(cm);
					mh_cm.setType(0);
					mh_cm.setStatus(6);
					broadcastGroupMessage(cm.getReceiver(), mh_cm);
					broadcastNotify(cm.getReceiver(), mh_cm);
				}
			}
			// Runs after either outcome, so a later requestDownload for the same path starts a new
			// download; if an earlier step throws, the entry stays cached.
			AttachmentCache.getInstance().removeAttachment(localPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onReceiveInstanceMessage(InstanceMsg instanceMsg) {
		if(instanceMsg == null)
			return;
		
		try {
			if(instanceMsg instanceof IMAttachedMsg){  //　处理附件消息
				// An attachment with no file URL that is an IMCooperMsg carrying text is rebuilt
				// as an IMTextMsg and handled as text. A missing message id gets a random UUID, so
				// the id-based updates later on still have a key.
				if(TextUtils.isEmpty(((IMAttachedMsg)instanceMsg).getFileUrl()) && instanceMsg instanceof IMCooperMsg) {
					IMCooperMsg txtMsg = (IMCooperMsg)instanceMsg;
					if(!TextUtils.isEmpty(txtMsg.getMessage())) {
						IMTextMsg retxt = new IMTextMsg();
						String msgId = txtMsg.getMsgId();
						retxt.setMsgId(TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId);
						retxt.setSender(txtMsg.getSender());
						retxt.setReceiver(txtMsg.getReceiver());
						retxt.setMessage(txtMsg.getMessage());
						retxt.setUserData(txtMsg.getUserData());
						retxt.setDateCreated(txtMsg.getDateCreated());
						retxt.setStatus(txtMsg.getStatusMsg());

						processTextMessage(retxt);
						return;
					}
				}
				// Every other attachment, including a cooper message whose text is empty, goes
				// through attachment handling.
				processAttachedMessage(instanceMsg);
			}else if(instanceMsg instanceof IMTextMsg){  //　处理文本消息
				processTextMessage(instanceMsg);
			} else if((instanceMsg instanceof IMInviterMsg) || (instanceMsg instanceof IMJoinGroupMsg)
						|| (instanceMsg instanceof IMProposerMsg) || (instanceMsg instanceof IMRemoveMemeberMsg)
						|| (instanceMsg instanceof IMReplyJoinGroupMsg) || (instanceMsg instanceof IMDismissGroupMsg)
						|| (instanceMsg instanceof IMQuitGroupMsg)|| (instanceMsg instanceof IMInviterJoinGroupReplyMsg)) {
				// 群组通知消息不做处理
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the message if sender, content or receiver is blank. A receiver starting with "g" goes
	 * to the group path, which also handles this account's own messages; otherwise messages sent
	 * by this account are ignored.
	 */
	private void processTextMessage(InstanceMsg instanceMsg)  {
		String txtcontent="";
		String txtsender="";
		String txtreceiver="";

		txtcontent=((IMTextMsg)instanceMsg).getMessage();
		txtsender=((IMTextMsg)instanceMsg).getSender();
		txtreceiver=((IMTextMsg)instanceMsg).getReceiver();
		if ((TextUtils.isEmpty(txtsender))||(TextUtils.isEmpty(txtcontent))||(TextUtils.isEmpty(txtreceiver))) {
			return;
		}

		// When the message is addressed to this account, txtreceiver becomes the peer (the
		// sender), and that value keys ChatMessage.create and the broadcast.
		if (AppConfig.voipAccount.equals(txtreceiver)) {
			txtreceiver = txtsender;
		}

		// Group detection checks the first character of the original receiver, not the swapped
		// value.
		if(((IMTextMsg)instanceMsg).getReceiver().substring(0, 1).equals("g")){//群组消息
			processTextInstance((IMTextMsg)instanceMsg);
		}else if (!AppConfig.voipAccount.equals(txtsender)){
			// The 1 passed here is only an initial type; the parsed type replaces it below.
			ChatMessage cm = ChatMessage.create(((IMTextMsg)instanceMsg).getMsgId(), 1, txtreceiver);
			long time = System.currentTimeMillis();
			cm.setCreateTime(time);
			cm.setUpdateTime(time);

			String decryptedText = "";
			AesCryptoUtil crypto = new AesCryptoUtil();
			try {
				// The payload is AES-encrypted JSON; a decrypt failure drops the message before
				// anything is stored.
				decryptedText = crypto.decrypt(txtcontent);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}

			GroupMessage gsm = new GroupMessage();
			ChatMessageDraft gsmdraft = new ChatMessageDraft();
			Gson gson = new Gson();
			long consultId;
			String chatContent;
			try {
				// First parse as GroupMessage. messageType is a field shared across calls and is
				// overwritten only when the JSON has a "type" key, so a payload without one keeps
				// the value left by the previous message.
				gsm = gson.fromJson(decryptedText, GroupMessage.class);
				cm.setType(gsm.getType());

				JSONObject jsonObject = new JSONObject(decryptedText);
				if (jsonObject.has("type"))
					messageType = jsonObject.getInt("type");

				// 101 and 102 are tested on messageType, 106 and 107 on the parsed gsm type; any
				// of them goes to handleCustomMessage and skips the normal storage below.
				if ((messageType == 101)
						|| (messageType == 102)
						|| (gsm.getType() == 106)
						|| (gsm.getType() == 107))
				{
					handleCustomMessage(cm, gsm, messageType);
					return;
				}
				consultId = gsm.getId();
				chatContent = gsm.getMsg();
			} catch (Exception e) {
				// 按草稿格式重新解析
				try{
					// Fallback when GroupMessage parsing fails: the draft layout is copied into
					// gsm field by field, with msg serialised back to JSON. Only types 101, 102,
					// 106 and 107 are handled here; any other type ends at the return below
					// without storing anything.
					gsmdraft = gson.fromJson(decryptedText, ChatMessageDraft.class);
					JSONObject jsonObject = new JSONObject(decryptedText);
					if (jsonObject.has("type"))
						messageType = jsonObject.getInt("type");
					gsm.doctor=gsm.doctor;
					gsm.msg=gson.toJson(gsmdraft.msg);
					gsm.id=gsmdraft.id;
					gsm.type=gsmdraft.type;
					gsm.patient=gsmdraft.patient;
					if ((messageType == 101)
							|| (messageType == 102)
							|| (messageType == 106)
							|| (messageType == 107))
					{
						handleCustomMessage(cm, gsm, messageType);
						return;
					}

				}catch (Exception e1){
					return;
				}
				e.printStackTrace();
				return;
			}

			// Types 1 and 10 store only the inner msg text; every other type keeps the whole
			// decrypted JSON as content.
			cm.setConsultId(consultId);
			if(gsm.getType() != 1 && gsm.getType() != 10 ) {
				cm.setContent(decryptedText);
			}
			else {
				cm.setContent( chatContent);
			}
			cm.setUserData(((IMTextMsg)instanceMsg).getUserData());
			cm.setSender(txtsender);
			cm.setSenderId(txtsender);
			cm.setStatus(3);

			// For types 2 and 3 the msg field is the file URL. Status 5 is set first, and
			// downloadAttachment may change it to 3.
			if ((cm.getType() == 2) || (cm.getType() == 3)){
				cm.setFileUrl(chatContent);
				cm.setStatus(5);
				downloadAttachment(cm, consultId);
			}

			// Type 7 goes to the owner's system-message session instead of the consultation
			// tables.
			if (7 == cm.type) {
				saveSystemMessage(txtreceiver, gsm, cm);
			} else {
				try {
					// If the insert fails, the message is dropped with no session update or
					// broadcast.
					ImSqlManager.closeDatabase().insertMessage(cm);
				} catch (Exception e) {
					return;
				}

				// getChatSession returns null and starts a server query when the local session is
				// incomplete; the unread count and the broadcast happen only for a complete
				// session.
				ImConsultation consult = this.getChatSession(consultId, cm);
				if (consult != null) {
					this.updateSessionUnread(consult, cm);
					this.broadcastGroupMessage(txtreceiver, cm);
				}
				if (cm.getType() == 101) {
				}
			}
		}

	}

	/**
	 * 保存系统用户的消息并更新其会话
	 */
	private void saveSystemMessage(String receiver, GroupMessage gsm, ChatMessage cm) {
		// All system messages share one session whose id is the negated owner id; for example
		// ownerId 42 gives session -42.
		cm.consultantionId = -AppConfig.ownerId;
		try {
			ImSqlManager.closeDatabase().insertMessageForUser(cm, AppConfig.ownerId);
		} catch (Exception e) {
			return;
		}
		ImConsultation consult = ImSqlManager.closeDatabase().getConsultationById(-AppConfig.ownerId);
		// Built on first use with userId set to the owner, then saved through
		// updateConsultationInfoFull below.
		if (consult == null) {
			consult = new ImConsultation();
			consult.id = -AppConfig.ownerId;
			consult.userId = AppConfig.ownerId;
		}
		// Only textlayout 0 replaces the question and recent-message text; the timestamps and
		// unread count change for every system message.
		if (gsm.textlayout == 0) {
			consult.question = cm.messageContent;
			consult.recentMessage = cm.messageContent;
		}
		consult.createTime = cm.dateCreated;
		consult.recentMessageTime = cm.dateCreated;
		consult.unReadNum++;
		try {
			ImSqlManager.closeDatabase().updateConsultationInfoFull(consult);
		} catch (Exception e) {
		}
		// Save failures are ignored, so both broadcasts still go out.
		this.broadcastGroupMessage(receiver, cm);
		this.broadcastDoctorCircle(receiver, cm);
	}

	/**
	 * Holds the last "type" read from a payload; processTextMessage overwrites it only when the
	 * payload has that key.
	 */
	int messageType=0;

	/**
	 * 处理推荐、患者转诊、文章等自定义消息
	 */
	private void handleCustomMessage(ChatMessage cm, GroupMessage gsm, int messageType) {
		// Content starts as gsm.msg and is replaced by type: 101 takes the sender session whole,
		// 106 serialises the patient info with msg attached, 107 copies selected sender fields,
		// and any other type, such as 102, parses msg as ConsultationMessage and uses its msgBody.
		String chatContent = gsm.getMsg();
		cm.setContent(chatContent);
		Gson gson = new Gson();
		ConsultationSession session = new ConsultationSession();
		PatientInfo patientInfo = new PatientInfo();
		Gson m_Gson =new Gson();
		try {
			if (messageType == 101) {
				session=gsm.sender;
			}else if (messageType == 106) {
				ConsultationSession zsession = gsm.sender;  //原来的内容
				patientInfo = gsm.patient;
				// patientInfo refers to the object held by gsm, so msg is set on it directly
				// before it is serialised.
				patientInfo.msg=gsm.msg;
				cm.setContent((m_Gson.toJson(patientInfo)));  //重新赋值
				session.headPortrait = zsession.headPortrait;
				session.name = zsession.name;
				session.deptName = zsession.deptName;
				session.hospitalName = zsession.hospitalName;
				session.isFriend = zsession.isFriend;
				session.friendUserId = zsession.friendUserId;
			}else if (messageType == 107) {
				ConsultationSession zsession = gsm.sender;
				cm.setContent(gsm.msg);
				session.headPortrait = zsession.headPortrait;
				session.name = zsession.name;
				session.deptName = zsession.deptName;
				session.hospitalName = zsession.hospitalName;
				session.isFriend = zsession.isFriend;
				session.friendUserId = zsession.friendUserId;
			}else {
				ConsultationMessage csm = gson.fromJson(chatContent, ConsultationMessage.class);
				session.msgBody = csm.msgBody;
				cm.setContent(session.msgBody);  //内容text
				session.headPortrait = csm.headPortrait;
				session.name = csm.name;
			}
			// The type comes from the argument, not from gsm. Any parse or insert error drops the
			// message with no broadcast.
			cm.setType(messageType);
			long ttime = System.currentTimeMillis();
			cm.setUpdateTime(ttime);
			cm.setSession(session);

			ImSqlManager.closeDatabase().insertMessage2(cm);
		} catch (Exception e) {
			return;
		}

		this.broadcastDoctorCircle("", cm);
	}

	/**
	 * 下载图片或语音附件
	 * @param cm
	 * @param consultId
	 */
	private void downloadAttachment(ChatMessage cm, long consultId) {
		if (cm.getFileUrl().startsWith("http://")) {
			cm.setStatus(3);
		} else {
			// Files go in one folder per consultation, for example consultId 15 and URL a/b/c.jpg
			// give <consultDir>/15/c.jpg.
			String dirPath = StoragePaths.getConsultDir() + "/" + consultId;
			File downloadDir = new File(dirPath);
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			String[] str = cm.getFileUrl().split("/");
			if ((str != null) && (str.length >= 1)) {
				String path = dirPath + "/" + str[(str.length - 1)];
				// The resolved path must stay inside dirPath; a last segment such as ".." resolves
				// outside it, so the download is skipped and the status set to 3.
				if (!isInsideDir(dirPath, path)) {
					cm.setStatus(3);
				} else if (new File(path).exists()) {
					cm.setStatus(3);
				} else {
					cm.setLocalPath(path);
					// ConsultApi downloads asynchronously, and DownloadAccessoryListener receives
					// this manager and cm to handle the result.
					ConsultApi.downloadAccessory(cm.getFileUrl(), dirPath, str[(str.length - 1)],
							new DownloadAccessoryListener(this, cm));
				}
			} else {
				// Reached when the URL splits into no segments, for example "/".
				cm.setStatus(3);
			}
		}
	}

	/**
	 * @param cm
	 * @param state
	 */
	private void updateMessageState(ChatMessage cm, int state, String localPath ) {
		// One ContentValues is applied by message id to three stores. The first update gets
		// DURATION only for voice (type 3) with a local path, read from the device; the second and
		// third always include it, with 0 for other types.
		ContentValues cv = new ContentValues();
		cv.put("IM_STATE",state );

		long duration = 0;
		if(cm.getType() == 3 && !TextUtils.isEmpty(localPath)) {
			// Needs the device created by init; getDevice() returns null before init and after
			// release.
			duration = this.getDevice().getVoiceDuration(localPath);
			cv.put("DURATION", duration);
			cm.setDuration(duration);
		}

		ImSqlManager.closeDatabase().updateMessageById(cm.getMsgId(), cv);
		cv.put("IM_STATE",state );
		cv.put("DURATION", duration);
        ImSqlManager.closeDatabase().updateMessage2ById(cm.getMsgId(), cv);
		cv.put("IM_STATE",state );
		cv.put("DURATION", duration);
		ImSqlManager.closeDatabase().updateGroupMessageById(cm.getMsgId(), cv);
	}

	@Override
	public void onChatroomDismiss(CloopenReason reason, String roomNo) {
		// Dismissal goes out as a local broadcast with a roomNo extra instead of as a Handler
		// event.
		Intent it = new Intent("com.jalroza.consultantionsdk.INTENT_CHAT_ROOM_DISMISS");
		showErrorToast(reason);
		it.putExtra("roomNo", roomNo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(it);
	}

	@Override
	public void onChatroomRemoveMember(CloopenReason reason, String kickMember) {
		showErrorToast(reason);
		Bundle data = new Bundle();
        data.putInt("com.ccp.phone.reason", reason.getReasonCode());
        // The key "kick_member" carries the member id given by the callback.
        data.putString("kick_member", kickMember);
        sendToHandlers(CHATROOM_REMOVE_MEMBER, data);
	}

	@Override
	public void onFirewallPolicyEnabled() {
		Intent it = new Intent("com.jalroza.consultantionsdk.INTENT_P2P_ENABLED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(it);
	}

	@Override
	public void onReceiveEvents(CCPEvents ccpEvents) {
		// Only SYSCallComing is forwarded; every other event is ignored.
		if(ccpEvents == CCPEvents.SYSCallComing) {
			sendToHandlers(SYS_CALL_COMING, new Bundle());
		}
	}

	/**
	 * 错误提示
	 * @param reason
	 */
	public void showErrorToast(CloopenReason reason) {
		// Null or non-error reasons show nothing. Codes 170016 and 170017 are silent, 230007 gets
		// a fixed "voice sending cancelled" text, and any other error shows the engine's message
		// with its code in brackets.
		if(reason == null || !reason.isError()){
			return;
		}
		
		if(reason.getReasonCode() == 230007){
			Toast.makeText(context,
					"语音发送被取消["+reason.getReasonCode()+"]",
					Toast.LENGTH_SHORT).show();
		}else if(reason.getReasonCode() == 170017){
			return;
		}else if(reason.getReasonCode() == 170016){
			return;
		} else {
			Toast.makeText(context,
					reason.getMessage()+"["+reason.getReasonCode()+"]",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void finalize() {
		// Releases the device only while one is still referenced, and clears the singleton in the
		// same step; after release() this finds nothing to do.
		if(this.device != null) {
			this.device.release();
			this.device = null;
			instance = null;
		}
	}
	
	/**
	 * 设置 事件侦听器
	 * @param listener
	 */
	public void setListener(StateListener listener) {
		// Replaces any earlier listener; passing null moves connection events to the
		// local-broadcast fallback.
		this.listener = listener;
	}
	
	/**
	 * Receives INIT_ERROR, CONNECTED and DISCONNECTED with a text remark; while set, it takes the
	 * place of the connection broadcasts.
	 */
	public interface StateListener{
		/**
		 * SDK状态变更侦听
		 * @param what
		 * @param remarks
		 */
		void onStateChanged(int what, String remarks);
	}

	@Override
	public void onCallMediaInitFailed(String callID, Device.CallType callType) {

	}

	@Override
	public void onCallVideoRatioChanged(String callID, int width, int height) {
		// Width and height use plain keys next to the prefixed call id key.
		Bundle data = new Bundle();
		data.putString("com.ccp.phone.callid", callID);
		data.putInt("width", width);
		data.putInt("height", height);
		sendToHandlers(CALL_VIDEO_RATIO_CHANGED, data);
	}

	@Override
	public void onConfirmIntanceMessage(CloopenReason reason) {
		
	}

	@Override
	public void onCallMediaUpdateRequest(String callID, int type) {
	}

	@Override
	public void onCallMediaUpdateResponse(String callID, int type) {
		
	}

	@Override
	public void onCallVideoRatioChanged(String callId, String ratio) {
		
	}

	@Override
	public void onSetMemberSpeakOpt(CloopenReason reason, String kickMember) {
		showErrorToast(reason);
		Bundle data = new Bundle();
        data.putInt("com.ccp.phone.reason", reason.getReasonCode());
        data.putString("kick_member", kickMember);
        sendToHandlers(CHATROOM_SET_MEMBER_SPEAK, data);
	}

	@Override
	public void onSwitchCallMediaTypeRequest(String callID, Device.CallType callType) {
		
	}

	@Override
	public void onSwitchCallMediaTypeResponse(String callID, Device.CallType callType) {
		
	}

	@Override
	public void onCallMediaInitFailed(String callID, int type) {
		
	}

	@Override
	public void onTransferStateSucceed(String callid, boolean succeed) {
		// A transfer that does not succeed sends nothing to Handlers.
		if(succeed){
			sendToHandlers(TRANSFER_SUCCEED, callid);
		}
	}

		/**
		* 配置音频参数属性
		*/
		public void configureAudio() {
		// Does nothing before init creates the device. Enables AGC, echo cancellation and noise
		// suppression in that order, each with a mode that AudioConfig builds from the values 3, 4
		// and 6.
		if (device != null) {
			Device.AudioMode mode =  AudioConfig.createAudioMode(
					Device.AudioType.AUDIO_AGC,
					3);
			device.setAudioConfigEnabled(
					Device.AudioType.AUDIO_AGC, true, mode);

			mode =	AudioConfig.createAudioMode(
						Device.AudioType.AUDIO_EC,
						4);
			device.setAudioConfigEnabled(
					Device.AudioType.AUDIO_EC, true, mode);

			mode = AudioConfig.createAudioMode(
					Device.AudioType.AUDIO_NS,
					6);
			device.setAudioConfigEnabled(
					Device.AudioType.AUDIO_NS, true,  mode);

		}
	}
	// ---------------------- 群组消息处理 -------------------------------------------------------------
	
	private void processTextInstance(IMTextMsg instanceMsg)   {

		// Group counterpart of the text path. The receiver is the initial session key, and this
		// account's own messages are not filtered out here.
		ChatMessage cm = ChatMessage.create(instanceMsg.getMsgId(), 1, instanceMsg.getReceiver());
		long time = System.currentTimeMillis();
		cm.setCreateTime(time);
		cm.setUpdateTime(time);

		String decryptedText = "";
		AesCryptoUtil crypto =  new AesCryptoUtil();
		try {
			// A decrypt failure drops the message.
			decryptedText = crypto.decrypt(instanceMsg.getMessage());
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}

		/**
		 * 解析消息数据
		 */
		Gson gson = new Gson();
		String groupId;
		GroupMessage gsm;
		try {
			groupId = "";
			gsm = gson.fromJson(decryptedText, GroupMessage.class);

			// Order matters: type 103 is checked first, then any positive gsm.id makes a
			// consultation message keyed by that id (id 77 gives groupId "77" and groupType 104),
			// and only then type 105. Any other message keeps an empty groupId.
			if (gsm.type == 103) { // 验证消息
				groupId = instanceMsg.getReceiver();
				cm.groupType = 103;
			}else if (gsm.id > 0) { // 会诊消息
				groupId = "" + gsm.id;
				cm.groupType = 104;
			} else if(gsm.type == 105) { // 申请加入会诊
				groupId = instanceMsg.getReceiver();
				cm.groupType = 105;
				// 删除
				if(gsm.action==3 &&AppConfig.ownerId==gsm.userId){
					ImSqlManager.closeDatabase().deleteMessage2BySession(groupId);
					return;
				}
			}


			// Types 4, 5 and 119 put the matching object in cm.obj and keep the full JSON as
			// content; 6, 118, 120 and 121 keep only the full JSON; any other type becomes plain
			// chat, with gsm.msg as content and type forced to 1.
			switch (gsm.type) {
				case 4: // 健康档案
					cm.obj=gsm.emr;
					break;
				case 5: // 病例档案
					cm.obj=gsm.archive;
					break;
				case 6:
				case 118:
				case 120:
				case 121:
					break;
				case 119: // 患教文章
					cm.obj=gsm.article;
					break;
				default:
					//常规聊天消息
					cm.obj=gsm.msg;
					decryptedText= gsm.msg;
					gsm.type=1;
					break;
			}

			cm.setGroupId(groupId);
			cm.setType(gsm.type);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		cm.setConsultId(gsm.id);
		cm.setContent(decryptedText);
		cm.setSenderId(instanceMsg.getSender());
		cm.setReceiver(instanceMsg.getReceiver());


		// Status 5 is set before downloadAttachment, which may change it to 3.
		if (cm.getType() == 2
				|| cm.getType() == 3) {
			cm.setLocalPath(decryptedText);
			cm.setStatus(5);
			downloadAttachment(cm, gsm.id);
		}

		/**
		 * 插入消息
		 */
		try {
			// An insert failure drops the message before any session update or broadcast.
			ImSqlManager.closeDatabase().insertGroupMessage(cm);
		} catch (Exception e) {
			return;
		}

		//判断是群or单聊 获取会话人信息
		if(groupId != null && !groupId.contains("g")) {
			// Ids without "g" (consultation ids or an empty id) start a sender lookup keyed on the
			// original receiver.
			loadSenderInfo(instanceMsg.getReceiver(), cm);
		}
		// Session info and the notify broadcast are sent for every stored group message; the
		// doctor-circle broadcast only for "g" ids.
		this.updateSessionRecent(groupId ,cm);
		this.broadcastNotify(groupId, cm);

		//如果是群聊就广播
		if(groupId != null && groupId.contains("g")) {

			/**
			 *  查询会话详情（群组名称）
			 */
			loadGroupName(groupId, cm);

			this.broadcastDoctorCircle(groupId ,cm);
		}
	}

	// 加载群组信息名称
	private void loadGroupName(String groupId, ChatMessage cm) {
		ConsultationService service =new ConsultationService();
		if (this.groupNames.get(groupId)  == null || !this.groupNames.get(groupId).equals("")){

			// Starts an asynchronous group-detail request; GroupLookupListener receives cm and the
			// group id with the result.
			service.loadGroupDetail(groupId, new GroupLookupListener(this, cm , groupId));
		}else{
			try{
				cm.groupName = this.groupNames.get(groupId);
				//更新群组名称
				ImSqlManager.closeDatabase().insertMessage2(cm);
			}catch (Exception e){
			}
		}
	}

	// 加载发送者资料
	private void loadSenderInfo(String sendorId, ChatMessage cm){
		ConsultationService service =new ConsultationService();
		if (this.groupNames.get(sendorId) == null || !this.groupNames.get(sendorId).equals("")){

			// Uses the same group-detail request as loadGroupName, with SenderLookupListener
			// receiving cm and the id.
			service.loadGroupDetail(sendorId, new SenderLookupListener(this, cm, sendorId));
		}
	}

	/**
	 * Handles files not sent by this account (a null sender also passes). A "g" receiver goes to
	 * processAttachmentFile; otherwise userData decides between a cooper attachment (type 102) and
	 * a consultation attachment keyed by a numeric consult id.
	 */
	private void processAttachedMessage(InstanceMsg instance) {
		IMAttachedMsg instanceMsg = (IMAttachedMsg)instance;


		String sender = instanceMsg.getSender();
		if((instanceMsg.getSender()==null)||(!instanceMsg.getSender().equals(AppConfig.voipAccount))){
			String receiver =instanceMsg.getReceiver();

			if ((TextUtils.isEmpty(receiver)) ) {
				return;
			}

			// As on the text path, a message addressed to this account is filed under the sender.
			if (AppConfig.voipAccount.equals(receiver)) {
				receiver = sender;
			}

			if(instanceMsg.getReceiver().substring(0, 1).equals("g")){//群聊
				processAttachmentFile(instanceMsg);
			}else{
				String txtuserdata = instanceMsg.getUserData();
				if ((TextUtils.isEmpty(txtuserdata))){
					// Missing userData defaults to the folder name and consult id "0000", which
					// parses to 0.
					txtuserdata="0000";
				} else {
					Gson gson = new Gson();
				   try {
					   // JSON userData of another type, or text that fails both parses, falls
					   // through to the consult-id path, where Long.parseLong throws for
					   // non-numeric text and the catch in onReceiveInstanceMessage absorbs it.
					   GroupMessage gsm = gson.fromJson(txtuserdata, GroupMessage.class);
					   if (gsm.type==102) { // cooper file
						   saveCooperAttachment(instanceMsg, sender, receiver, gsm.getMsg());
						   return;
					   }
					}catch (Exception e2){
						try {
							ChatMessageDraft gsmdr = gson.fromJson(txtuserdata, ChatMessageDraft.class);
							if (gsmdr.type==102) { // cooper file
								saveCooperAttachment(instanceMsg, sender, receiver, gson.toJson(gsmdr.msg));
								return;
							}
						}catch (Exception e){}
						e2.printStackTrace();
					}
				}

				String durl=instanceMsg.getFileUrl();   //获取下载地址

				// The file name is everything after "fileName=", for example
				// ".../get?fileName=a.jpg" gives "a.jpg". Without the marker, indexOf returns -1
				// and the name starts at index 8.
				int sumlastindex = durl.indexOf("fileName=");

				String tempName=instanceMsg.getFileUrl().substring(sumlastindex + 9,durl.length());

				String sumname = instanceMsg.getFileUrl().substring(sumlastindex + 9,durl.length());
				// Files go under the attachment download dir in a folder named after userData, for
				// example <downloadDir>/123/a.jpg.
				StringBuilder builder = new StringBuilder(AttachmentCache.getInstance().getDownloadDir());
				builder.append("/")
						.append(txtuserdata).append("/");   //附件存放到文件夹
				File dir = new File(builder.toString());
				String path = builder.append(sumname).toString();
				// The resolved path must stay under the download dir; a name that leaves it drops
				// the message before the folder is created.
				if (!isInsideDir(AttachmentCache.getInstance().getDownloadDir(), path)) {
					return;
				}
				if(!dir.exists()){
					dir.mkdirs();
				}

				// Extension "amr" in any case means voice (type 3); anything else is stored as an
				// image (type 2).
				int msgType=2;
				if("amr".equalsIgnoreCase(instanceMsg.getExt())) {
					msgType=3;
				}

				ChatMessage cm = ChatMessage.create(instanceMsg.getMsgId(), msgType, receiver);
				cm.setContent(tempName);
				cm.setExt(instanceMsg.getExt());
				cm.setSender(sender);
				cm.setFileUrl(instanceMsg.getFileUrl());
				cm.setLocalPath(path);  // 文件地址
				cm.setUserData(txtuserdata);
				long consultId = Long.parseLong(txtuserdata);
				cm.setConsultId(consultId);
				long time = System.currentTimeMillis();
				cm.setCreateTime(time);
				cm.setUpdateTime(time);
				cm.setStatus(5);
				try {
					if (cm.getDbId() != -1) {
						ImSqlManager.closeDatabase().insertMessage(cm);
					}
				} catch (SQLException e) {
					return;
				}

				//更新未读数
				ImConsultation consult = this.getChatSession(consultId, cm);
				if (consult != null) {
					this.updateSessionUnread(consult, cm);
				}
				// The download is requested after the insert, and the broadcast goes out while the
				// file is still pending at status 5.
				requestDownload(cm, path);

				this.broadcastGroupMessage(receiver, cm);
			}
		}
	}
	/**
	 * msg holds the sender's session as JSON, and a parse failure drops the message. The file goes
	 * in a folder named after the sender, is saved through insertMessage2 with status 3 and the
	 * file size as its duration, and only the doctor-circle broadcast is sent.
	 */
	private void saveCooperAttachment(IMAttachedMsg instance, String sender, String receiver, String msg) {
		Gson gson = new Gson();
		ConsultationSession session = new ConsultationSession();
		ConsultationSession csession;
		try{
			csession = gson.fromJson(msg, ConsultationSession.class);
			session.friendUserId= csession.friendUserId;
			session.headPortrait = csession.headPortrait;
			session.name = csession.name;
			session.deptName = csession.deptName;
			session.hospitalName = csession.hospitalName;
		}catch (Exception e){
			e.printStackTrace();
			return;
		}


		int sumlastindex = instance.getFileUrl().indexOf("fileName=");

		String tempName=instance.getFileUrl().substring(sumlastindex + 9,instance.getFileUrl().length());

		String sumname =instance.getFileUrl().substring(sumlastindex + 9,instance.getFileUrl().length());
		StringBuilder builder = new StringBuilder(AttachmentCache.getInstance().getDownloadDir());
		builder.append("/")
				.append(sender).append("/");   //附件存放到文件夹
		File dir = new File(builder.toString());
		String path = builder.append(sumname).toString();
		if (!isInsideDir(AttachmentCache.getInstance().getDownloadDir(), path)) {
			return;
		}
		if(!dir.exists()){
			dir.mkdirs();
		}

		int msgType=2;
		if("amr".equalsIgnoreCase(instance.getExt())) {
			msgType=3;
		}

		ChatMessage cm = ChatMessage.createWithSession(csession ,instance.getMsgId(), msgType, receiver, sender);
		cm.setContent(tempName);
		cm.setDuration(instance.getFileSize());
		cm.setExt(instance.getExt());
		cm.setSender(sender);
		cm.setSession(session);
		cm.setFileUrl(instance.getFileUrl());
		cm.setLocalPath(path);  // 文件地址
		long time = System.currentTimeMillis();
		cm.setCreateTime(time);
		cm.setUpdateTime(time);
		cm.setStatus(3);
		try {
			ImSqlManager.closeDatabase().insertMessage2(cm);
		} catch (SQLException e) {
			return;
		}
		requestDownload(cm, path);

		this.broadcastDoctorCircle(receiver, cm);
	}

	//处理群组附件消息
	private void processAttachmentFile(IMAttachedMsg instance) {
		Log.e("dbg=======1",instance.getFileUrl());
		String userdata = instance.getUserData();
		Log.e("dbg=======2",String.valueOf(userdata));

		Gson gson = new Gson();
		long consultId;

		String groupId = instance.getReceiver();
		int type;
		// userData sets the group type: JSON text containing "type" uses that type, a number
		// becomes a consult id with type 103, and null also gives 103; unparsable input drops the
		// message. A positive consult id then replaces the group id and forces 104, so userData
		// "88" gives groupId "88".
		if (userdata != null) {
			if (userdata.contains("type")) {
				try {
					new GroupMessage();
					type = gson.fromJson(userdata, GroupMessage.class).type;
					consultId = 0;
				} catch (Exception e) {
					return;
				}
			} else {
				try {
					consultId = Long.parseLong(userdata);
					type = 103;
				} catch (Exception e) {
					return;
				}
			}
			if (consultId > 0) {
				groupId = "" + consultId;
				type = 104;
			}
		} else {
			type = 103;
			consultId = 0;
		}

      // Same "fileName=" extraction as the one-to-one path, with the folder named after the group
      // id.
      int sumlastindex = instance.getFileUrl().indexOf("fileName=");

      String tempName = instance.getFileUrl().substring(sumlastindex + 9, instance.getFileUrl().length());

      String sumname = instance.getFileUrl().substring(sumlastindex + 9, instance.getFileUrl().length());
      StringBuilder builder = new StringBuilder(AttachmentCache.getInstance().getDownloadDir());
      builder.append("/")
              .append(groupId).append("/");   //附件存放到文件夹
      File dir = new File(builder.toString());
      String path = builder.append(sumname).toString();
      if (!isInsideDir(AttachmentCache.getInstance().getDownloadDir(), path)) {
		  return;
	  }
      if(!dir.exists()){
		  dir.mkdirs();
	  }

		int msgType=2;
		if("amr".equalsIgnoreCase(instance.getExt())) {
			msgType=3;
		}

		// The group id, or consult id string, is the session key for create, while setReceiver
		// keeps the original receiver.
		ChatMessage cm = ChatMessage.create(instance.getMsgId(), msgType, groupId);

		cm.setConsultId(consultId);
		cm.setContent(tempName );
		cm.setExt(instance.getExt());
		cm.setSender(instance.getSender());
		cm.setSenderId(instance.getSender());
		cm.groupType = type;
		cm.setReceiver(instance.getReceiver());

		cm.setFileUrl(instance.getFileUrl());
		cm.setLocalPath(path);
		cm.setUserData(userdata);

		long time = System.currentTimeMillis();
		cm.setCreateTime(time);
		cm.setUpdateTime(time);
		cm.setStatus(5);
		try {

			if (cm.getDbId() != -1) {
				ImSqlManager.closeDatabase().insertGroupMessage(cm);
			}
		} catch (SQLException e) {
			return;
		}

		//更新群组名称
		if(groupId != null && groupId.contains("g")) {

			// For "g" groups the asynchronous name lookup starts before the doctor-circle
			// broadcast, which can go out before the name arrives.
			loadGroupName(groupId, cm);

			this.broadcastDoctorCircle(groupId ,cm);

		}
		if(groupId != null && !groupId.contains("g")) {
			loadSenderInfo(instance.getReceiver(), cm);
		}
		this.updateSessionRecent(groupId ,cm);

		// The download is requested after the session update, and the notify broadcast follows it.
		requestDownload(cm, path);

		Log.e("dbg=======3",path);
		broadcastNotify(groupId, cm);
	}

	/**
	 * Resolves both paths canonically, so ".." segments and symbolic links are followed, then
	 * requires the target to start with base plus a separator. Base /d passes /d/x/a.jpg but fails
	 * /d2/a.jpg and /d itself; an IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void requestDownload(ChatMessage cm, String path) {
		// The local path is the cache key, so a request for a path already pending is ignored;
		// onDownloadAttached removes the entry. The DownloadInfo pairs the message's download id
		// with the path.
		if (AttachmentCache.getInstance().getAttachment(path) == null) {
			AttachmentCache.getInstance().putAttachment(path, cm);

			ArrayList<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
			infoList.add(new DownloadInfo(cm.getDownloadId(), path, false));
			this.getDevice().downloadAttached(infoList);
		}
	}



	/**
	 * 查询本地会话，会话信息不完整时向服务器请求会话详情并返回null
	 * @param Consultationid
	 * @param cm
	 * @return
	 */
	private ImConsultation getChatSession(long Consultationid, ChatMessage cm) {
		// A local session is complete only with positive doctor and user ids, the owner as one of
		// them, and a doctor sub-account name; userId 5, doctorId 9, ownerId 5 and a name pass,
		// while ownerId 7 fails. Otherwise a server query starts with cm for its callback, and
		// null is returned.
		ImConsultation consult = ImSqlManager.closeDatabase().getConsultationById(Consultationid);
		if (consult == null || consult.doctorId <= 0 || consult.userId <= 0
				|| consult.userId != AppConfig.ownerId && consult.doctorId != AppConfig.ownerId
				|| TextUtils.isEmpty(consult.doctorSubAccountName)) {
			ConsultApi.queryConsultSession(Consultationid, new ConsultSessionListener(this, cm));
			consult = null;
		}
		return consult;
	}


	protected void updateSessionUnread(ImConsultation consult, ChatMessage cm) {
		// Adds one to the stored unread count and sets the recent text to "[图片]" for images,
		// "[语音]" for voice and the local path for anything else, and marks the session as replied.
		if ((cm != null)&&(consult != null)){
			int unreadCount = consult.unReadNum;
			if (cm != null) {
				unreadCount = unreadCount + 1;
			}
			ContentValues cv = new ContentValues();
			cv.put("unreadCount", unreadCount);
			String recent = cm.getLocalPath();
			if (cm.getType() == 2)
				recent = "[图片]";
			else if (cm.getType() == 3) {
				recent =  "[语音]";
			}

			cv.put("recentMessage", recent);
			cv.put("recentMessageTime", cm.getTime());
			cv.put("haveReplied", 1);
			cv.put("otherVoipAccount", cm.getOtherVoipAccount());

			try {
				ImSqlManager.closeDatabase().updateConsultationById(consult.id, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * Unread count is the group's current unread count from the database plus one; 4 stored gives
	 * 5. Types 2, 3, 4, 5, 9 and 119 get a bracketed label, 118, 120 and 121 the "addition" field
	 * of the JSON content, and the rest, type 6 included, the local path.
	 */
	protected void updateSessionRecent(String groupId ,ChatMessage cm) {

		if (cm != null) {
			ContentValues cv = new ContentValues();
			int unreadCount =0;
			unreadCount = ImSqlManager.closeDatabase().countGroupUnread(groupId);
			unreadCount = unreadCount + 1;
			cv.put("unreadCount", unreadCount);

			String recent = cm.getLocalPath();

				Gson gson = new Gson();
			switch (cm.getType()) { //设置最新消息类型
				case 2:
					recent = "【图片】";
					break;
				case 3:
					recent = "【语音】";
					break;
				case 4:
					recent = "【健康档案】";
					break;
				case 5:
					recent = "【病例档案】";
					break;
				case 6:
					break;
				case 9: //患教文章
				case 119:
					recent = "【患教文章】";
					break;
				case 118:
				case 120:
				case 121:
					// A JSON error here propagates to the caller and skips the database update.
					GroupMessage gs = gson.fromJson(cm.messageContent, GroupMessage.class);
					recent = gs.addition;
					break;

				default:
					recent = cm.getLocalPath();
					break;

			}
			cv.put("recentMessage", recent);
			cv.put("recentMessageTime", cm.getTime());
			cv.put("groupId", cm.getGroupId());  //群组id
			cv.put("group_head_list", cm.groupHeadListStr);  //群组头像

			try {
				ImSqlManager.closeDatabase().updateConsultationInfoBySessionId(groupId, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

/**
 * 广播新消息到会话页面
 * @param groupId
 * @param cm
 */
final void broadcastGroupMessage(String groupId ,ChatMessage cm) {

	// The action comes from AppConfig.voipAppId, and an empty value turns this broadcast off.
	// setPackage limits delivery to this app, and ordered sending runs receivers one at a time by
	// priority, letting any of them abort it.
	if (!TextUtils.isEmpty(AppConfig.voipAppId)) {
		Intent it = new Intent(AppConfig.voipAppId);
		it.putExtra("groupId", groupId);
		it.putExtra("IMChatMessageDetail", cm);

		if (context != null) {
			it.setPackage(context.getPackageName());
			context.sendOrderedBroadcast(it, null);
		}

	}
}

	/**
	 * 广播群组新消息到医生圈页面
	 * @param groupId
	 * @param cm
	 */
	final void broadcastDoctorCircle(String groupId ,ChatMessage cm) {
		// Same scheme with AppConfig.voipAppKey as the action and a typeName extra of
		// "doctor_circle".
		if (!TextUtils.isEmpty(AppConfig.voipAppKey)) {
			Intent it = new Intent(AppConfig.voipAppKey);
			it.putExtra("groupId", groupId);
			it.putExtra("typeName", "doctor_circle");
			it.putExtra("IMChatMessageDetail", cm);
			if (context != null) {
				it.setPackage(context.getPackageName());
				context.sendOrderedBroadcast(it, null);
			}
		}
	}

	/**
	 * 新消息提醒通知
	 * @param groupId
	 * @param cm
	 */
	final void broadcastNotify(String groupId ,ChatMessage cm) {
		// Same scheme with AppConfig.voipRegion as the action.
		if (!TextUtils.isEmpty(AppConfig.voipRegion)) {
			Intent it = new Intent(AppConfig.voipRegion);
			it.putExtra("groupId", groupId);
			it.putExtra("IMChatMessageDetail", cm);
			if (context != null) {
				it.setPackage(context.getPackageName());
				context.sendOrderedBroadcast(it, null);
			}
		}
	}


}
