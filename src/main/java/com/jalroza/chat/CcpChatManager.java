/*
 * Bridges the CCP voice and IM SDK to the app: initialize() stores the listener and starts
 * CCPCall, and onInitialized then builds a Device from AppConfig values and registers this object
 * for VoIP, IM and chatroom callbacks. SDK callbacks are fanned out three ways. Call and chatroom
 * events go as Handler Messages to every registered handler. Connection changes go to the
 * ChatEventListener, or as local broadcasts when none is set. Chat messages are written through
 * ImDao and sent as ordered broadcasts limited to the app package. Incoming text is decoded,
 * parsed from JSON, stored, summarized into a session record, and may trigger lookups of
 * consultation, group or member details. Incoming attachments are stored, then downloaded, and
 * onDownloadAttached finishes them; a lazily built singleton holds the device, handlers and dedupe
 * state until release().
 */
package com.jalroza.chat;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.coder.trans.base.impl.BaseTransCoder;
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
import com.jalroza.consultantionsdk.im.AttachmentCache;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.ChatMessageDraft;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.util.AudioConfig;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.SessionInfo;
import com.jalroza.messaging.model.SessionMessage;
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
 * Implements every SDK callback interface, so a single object receives all init, device, IM,
 * chatroom and VoIP events once createDevice has attached it.
 */
public class CcpChatManager implements CCPCall.InitListener, DeviceListener, OnChatroomListener, OnIMListener, OnVoIPListener {
    /**
     * 初始化状态
     */
    public static final int CONNECTED = 8192;
    public static final int DISCONNECTED = 8193;
    public static final int ERROR = 8202;

    /**
     * 外拨通话状态
     */
    public static final int CALL_ALERTING = 8194;
    public static final int CALL_ANSWERED = 8195;
    public static final int CALL_PAUSED = 8196;
    public static final int CALL_RESUMED = 8197;
    public static final int CALL_RELEASED = 8198;
    public static final int CALL_PROCEEDING = 8199;
    public static final int CALL_TRANSFERED = 8200;
    public static final int MAKE_CALL_FAILED = 8201;

    /**
     * Codes from here on are used as Message.what by dispatchToHandlers; handlers switch on them
     * and read msg.obj as either a call id String or a Bundle.
     */
    public static final int CALLBACK = 8219;
    
    public static final int CALL_PLAYBACK_STARTED = 8220;
    public static final int RECORDING_AMPLITUDE = 8221;
    public static final int RECORDING_TIMEOUT = 8234;
    public static final int RECORDING_STARTED = 8235;
    public static final int FINISHED_PLAYING = 8236; 

    public static final int CALL_MEDIA_UPDATE_REQUEST = 8250;
    public static final int CALL_MEDIA_UPDATE_RESPONSE = 8251;
    public static final int CALL_MEDIA_INIT_FAILED = 8252;
    public static final int CALL_SWITCH_MEDIA_REQUEST = 8253;
    public static final int CALL_SWITCH_MEDIA_RESPONSE = 8254;
    public static final int CHATROOM_DISMISS = 8266;
    public static final int CHATROOM_JOIN = 8268;
    public static final int CHATROOM_QUIT = 8269;
    public static final int CHATROOM_INVITE_REPLY = 8270;
    public static final int CHATROOM_REMOVE_REPLY = 8271;
    public static final int VIDEO_RATIO_CHANGED = 8242;
    public static final int CHATROOM_CREATE = 8282;
    public static final int CHATROOM_MODIFY = 8283;
    public static final int CHATROOM_MESSAGE_RECEIVED = 8284;
    public static final int CHATROOM_MEMBERS = 8285;
    public static final int CHATROOM_LIST = 8286;
    public static final int CHATROOM_STATE = 8298;
    public static final int CHATROOM_INVITE_MEMBERS = 8299;
    public static final int CHATROOM_GET_MEMBERS = 8300;
    public static final int CHATROOM_OPERATION_EXTRA = 8301;
    public static final int CHATROOM_OPERATION_RESULT = 8302;
    public static final int CHATROOM_SPEAK_FAILED = 8314;
    public static final int CHATROOM_REMOVE_MEMBER = 8315;
    public static final int CHATROOM_SET_SPEAK_OPT = 8316;

    public static final int INSTANCE_MESSAGE_SENT = 8330;
    public static final int INSTANCE_MESSAGE_SEND_FAILED = 8331;
    public static final int SYS_CALL_COMING = 8332;
    public static final int TRANSFER_SUCCEED = 8333;

    public static final int STATE_NONE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SENDING = 3;

    public static final int CODE_OTHER = 99;

    public static final String PLACEHOLDER_EMPTY = "";

    private static final String TAG = "CCPHelperV2";
    public static final String NO_VALUE = null;

    /**
     * Created lazily by getInstance and set back to null by release() and finalize(), so the next
     * getInstance builds a fresh manager.
     */
    private static CcpChatManager instance;

    /**
     * Stays null until onInitialized succeeds; getDevice() and the methods that call it depend on
     * that.
     */
    private Device device;

    /**
     * Receivers for dispatchToHandlers; addHandler keeps it free of nulls and duplicates.
     */
    private List<Handler> handlers = new ArrayList<Handler>();

    long lastEventTime = 0l;

    private Context context;
    
    /**
     * Time of the last throttled disconnect broadcast; 0 means none has been sent yet.
     */
    private long lastDisconnectTime = 0l;
    
    /**
     * Id of the last send receipt that was processed; a receipt carrying the same id, compared
     * ignoring case, is dropped. Only the single previous id is kept.
     */
    private String lastMsgId = null;

    /**
     * Reset to 0 at the start of each handleTextMessage and overwritten from the payload's "type"
     * field; it selects the content branch in the switch there.
     */
    int msgType = 0;

    /**
     * 用来触发监听CCP服务状态或聊天状况
     */
    public interface ChatEventListener {
        public void onEvent(int event, String extraInfo);
    }

    /**
     * When non-null, connection events go here instead of out as local broadcasts.
     */
    private ChatEventListener listener;

    /**
     * Lazy and unsynchronized; the instance it builds is bound to the application context and has
     * no listener until initialize() is called.
     */
    public static CcpChatManager getInstance() {
        if (instance == null) {
            instance = new CcpChatManager(HealthApplication.getContext());
        }
        return instance;
    }

    private CcpChatManager(Context context, ChatEventListener l) {
        this.context = context;
        this.listener = l;
    }

    private CcpChatManager(Context context) {
        this(context, null);
    }

    /**
     * The listener is stored before CCPCall.init so that onInitialized, onError and the connection
     * callbacks can already reach it.
     */
    public void initialize(ChatEventListener l) {
        setListener(l);
        CCPCall.init(context, this);
    }

    @Override
    public void onInitialized() {
        try {
            createDevice();

        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * Fills the connection map from AppConfig, using voipAccount for the sub-account id and
     * AttachmentCache for the user agent. The three listener registrations come after createDevice
     * returns, because they need the Device object.
     */
    private void createDevice() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("", AppConfig.serverIp);
        params.put("ccp_key_port", AppConfig.serverPort);
        params.put("", AppConfig.voipAccount);
        params.put("", AppConfig.voipPassword);
        params.put("ccp_key_subid", AppConfig.voipAccount);
        params.put("", AppConfig.voipPassword);
        params.put("ccp_key_useragent", AttachmentCache.getInstance().getUserAgent());
        device = CCPCall.createDevice(this, params);
        device.setOnVoIPListener(this);
        device.setOnIMListener(this);
        device.setOnChatroomListener(this);
    }

    /**
     * Resolves the class by name; an unknown name is logged and the method returns. The
     * PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so repeated calls update the
     * same intent. It is applied only once a device exists, so call this after onInitialized.
     */
    public void setIncomingActivity(String cls) throws Exception {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(cls);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (context == null && clazz == null) {
            return;
        }

        Intent intent = new Intent(context, clazz);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (device != null) {
            device.setIncomingIntent(pi);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onEvent(ERROR, "" + e.getMessage());
        }
        CCPCall.shutdown();
    }

    /**
     * Duplicates are ignored, so each handler gets exactly one Message per dispatched event.
     */
    public void addHandler(Handler h) {
        if (h != null && !handlers.contains(h))
            handlers.add(h);
    }

    public void removeHandler(Handler h) {
        if (h != null)
            handlers.remove(h);
    }

    public Device getDevice() {
        return device;
    }

    /**
     * A new Message is built for every handler because one Message object cannot be queued twice.
     * All handlers share the same data object. An exception from one handler is swallowed, so the
     * rest still receive the event.
     */
    private void dispatchToHandlers(int event, Object data) {
        if (handlers.size() >= 1) {
            for (Handler h : handlers) {
                try {
                    Message msg = new Message();
                    msg.what = event;
                    msg.obj = data;
                    h.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onEvent(CONNECTED, "Connected on the cloud communication platform success");
        } else {
            Intent intent = new Intent("com.jalroza.consultantionsdk.INTENT_CONNECT_CCP");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onDisconnect(DeviceListener.Reason reason) {
        if (listener != null) {
            listener.onEvent(DISCONNECTED, reason.toString());
        } else {
            // 如果是因为用户在别处登录而被踢下线
            if (reason == DeviceListener.Reason.KICKEDOFF) {
                Intent intent = new Intent("com.jalroza.consultantionsdk.INTENT_KICKEDOFF");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (reason == DeviceListener.Reason.INVALIDPROXY) {
                Intent intent = new Intent("com.jalroza.consultantionsdk.INTENT_INVALIDPROXY");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if(lastDisconnectTime == 0 || System.currentTimeMillis() - lastDisconnectTime > 300000) {
                // 其他断开原因，五分钟内只通知一次
                Intent intent = new Intent("com.jalroza.consultantionsdk.INTENT_DISCONNECT_CCP");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                lastDisconnectTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onCallAlerting(String callId) {
        dispatchToHandlers(CALL_ALERTING, callId);
    }

    @Override
    public void onCallAnswered(String callId) {
        dispatchToHandlers(CALL_ANSWERED, callId);
    }

    @Override
    public void onCallProceeding(String callId) {
        dispatchToHandlers(CALL_PROCEEDING, callId);
    }

    @Override
    public void onCallReleased(String callId) {
        dispatchToHandlers(CALL_RELEASED, callId);
    }

    @Override
    public void onCallTransfered(String callId, String destination) {
        Bundle bundle = new Bundle();
        bundle.putString("com.ccp.phone.callid", callId);
        bundle.putString("com.ccp.phone.destionation", destination);
        dispatchToHandlers(CALL_TRANSFERED, bundle);
    }

    @Override
    public void onMakeCallFailed(String callId, DeviceListener.Reason reason) {
        Bundle bundle = new Bundle();
        bundle.putString("com.ccp.phone.callid", callId);
        bundle.putSerializable("com.ccp.phone.reason", reason);
        dispatchToHandlers(MAKE_CALL_FAILED, bundle);
    }

    @Override
    public void onCallback(int cbstate, String selfphone, String destphone) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.ccp.phone.cbstate", cbstate);
        bundle.putString("com.ccp.phone.selfphone", selfphone);
        bundle.putString("com.ccp.phone.destphone", destphone);

        dispatchToHandlers(CALLBACK, bundle);
    }

    @Override
    public void onCallPaused(String callId) {
    }

    @Override
    public void onCallPausedByRemote(String callId) {
    }

    /**
     * Only drops references and clears the singleton; a later getInstance() returns a new manager
     * that needs initialize() again.
     */
    public void release() {
        context = null;
        device = null;
        handlers.clear();

        instance = null;
    }

    @Override
    public void onFinishedPlaying() {
        Bundle bundle = new Bundle();
        dispatchToHandlers(FINISHED_PLAYING, bundle);
    }

    @Override
    public void onRecordingAmplitude(double amplitude) {
        Bundle bundle = new Bundle();
        bundle.putDouble("com.ccp.phone.amplitude", amplitude);
        dispatchToHandlers(RECORDING_AMPLITUDE, bundle);
    }

    @Override
    public void onRecordingTimeOut(long millis) {
        Bundle bundle = new Bundle();
        bundle.putLong("mills", millis);
        dispatchToHandlers(RECORDING_TIMEOUT, bundle);
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String callId, Device.CallType callType) {

    }

    @Override
    public void onSwitchCallMediaTypeResponse(String callId, Device.CallType callType) {

    }

    @Override
    public void onCallMediaUpdateRequest(String callId, int reason) {

    }

    @Override
    public void onCallMediaUpdateResponse(String callId, int reason) {

    }

    @Override
    public void onCallVideoRatioChanged(String callId, String resolution) {

    }

    @Override
    public void onCallVideoRatioChanged(String callId, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("com.ccp.phone.callid", callId);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        dispatchToHandlers(VIDEO_RATIO_CHANGED, bundle);
    }

    @Override
    public void onCallMediaInitFailed(String callId, int reason) {
    }

    @Override
    public void onChatroomState(CloopenReason reason, String roomNo) {
        showErrorToast(reason);

        Bundle bundle = new Bundle();
        bundle.putInt("com.ccp.phone.reason", reason.getReasonCode());
        bundle.putString("com.ccp.phone.interphone.confNo", roomNo);
        dispatchToHandlers(CHATROOM_STATE, bundle);
    }

    @Override
    public void onReceiveChatroomMsg(ChatroomMsg msg) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ccp.phone.chatroom.chatroomMsg", msg);
        dispatchToHandlers(CHATROOM_MESSAGE_RECEIVED, bundle);
    }

    @Override
    public void onChatroomMembers(CloopenReason reason, List<ChatroomMember> members) {
        showErrorToast(reason);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ccp.phone.chatroom.members", (ArrayList<ChatroomMember>) members);
        dispatchToHandlers(CHATROOM_MEMBERS, bundle);
    }

    @Override
    public void onChatroomInviteMembers(CloopenReason reason, String roomNo) {
        showErrorToast(reason);
        Bundle bundle = new Bundle();
        bundle.putInt("com.ccp.phone.reason", reason.getReasonCode());
        bundle.putString("com.ccp.phone.interphone.confNo", roomNo);
        dispatchToHandlers(CHATROOM_INVITE_MEMBERS, bundle);
    }

    @Override
    public void onConfirmIntanceMessage(CloopenReason reason) {

    }

    @Override
    public void onChatroomDismiss(CloopenReason reason, String roomNo) {
        Intent intent = new Intent("com.jalroza.consultantionsdk.INTENT_CHAT_ROOM_DISMISS");
        showErrorToast(reason);
        intent.putExtra("roomNo", roomNo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onChatrooms(CloopenReason reason, List<Chatroom> rooms) {
        showErrorToast(reason);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ccp.phone.chatroom.chatroomList", (ArrayList<Chatroom>) rooms);
        dispatchToHandlers(CHATROOM_LIST, bundle);
    }

    @Override
    public void onSendInstanceMessage(CloopenReason reason, InstanceMsg instanceMsg) {
        if (instanceMsg == null) {
            ToastUtils.showToast(context, "聊天服务器异常！");
            return;
        }
        try {
            String msgId = null;
            if (instanceMsg instanceof IMTextMsg) {
                msgId = ((IMTextMsg) instanceMsg).getMsgId();
            } else if (instanceMsg instanceof IMAttachedMsg) {
                msgId = ((IMAttachedMsg) instanceMsg).getMsgId();
            }
            // 同一条消息的重复回执不再处理
            if ((!TextUtils.isEmpty(lastMsgId) && lastMsgId.equalsIgnoreCase(msgId)) || TextUtils.isEmpty(msgId)) {
                return;
            }
            lastMsgId = msgId;
            int state;
            if (!reason.isError()) {
                state = 1;
            } else {
                state = 2;
            }
            if (state != -1 && !TextUtils.isEmpty(msgId)) {
                ImDao.getInstance().setMessageState(msgId, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("com.ccp.phone.reason", reason.getReasonCode());
        bundle.putSerializable("com.ccp.phone.mediamsg", instanceMsg);
        dispatchToHandlers(INSTANCE_MESSAGE_SENT, bundle);
    }

    @Override
    public void onDownloadAttached(CloopenReason reason, String localPath) {
        ChatMessage chatMessage = (ChatMessage) AttachmentCache.getInstance().getPending(localPath);
        try {
            if (!reason.isError()) {
                if (chatMessage != null) {
                    String[] msgIds = {chatMessage.getMsgId()};
                    getDevice().confirmIntanceMessage(msgIds);
                    ChatMessage copy = new ChatMessage(chatMessage);
                    updateVoiceState(copy, 3, localPath);
                    copy.setMsgType(0);
                    copy.setState(3);
                    broadcastChatMessage(chatMessage.getGroupId(), copy);
                }
            } else if (chatMessage != null) {
                ImDao.getInstance().setMessageState(chatMessage.getMsgId(), 6);
                ChatMessage copy = new ChatMessage(chatMessage);
                copy.setMsgType(0);
                copy.setState(6);
                broadcastChatMessage(chatMessage.getGroupId(), copy);
                broadcastNotice(chatMessage.getGroupId(), copy);
            }
            // Clears the pending entry for either outcome, so startDownload will start a new
            // download for this path next time.
            AttachmentCache.getInstance().removePending(localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatroomRemoveMember(CloopenReason reason, String member) {
        showErrorToast(reason);
        Bundle bundle = new Bundle();
        bundle.putInt("com.ccp.phone.reason", reason.getReasonCode());
        bundle.putString("kick_member", member);
        dispatchToHandlers(CHATROOM_REMOVE_MEMBER, bundle);
    }

    @Override
    public void onReceiveInstanceMessage(InstanceMsg instanceMsg) {
        if (instanceMsg == null) {
            return;
        }
        try {
            if (instanceMsg instanceof IMAttachedMsg) {

                IMAttachedMsg msg = (IMAttachedMsg) instanceMsg;
                // An attachment with no file URL but with cooperation text is rebuilt as an
                // IMTextMsg and handled as text. A missing id is replaced by a random UUID, so the
                // stored message still has a key.
                if (TextUtils.isEmpty(msg.getFileUrl())) {
                    if ((msg instanceof IMCooperMsg) && !TextUtils.isEmpty(((IMCooperMsg) msg).getMessage())) {
                        IMCooperMsg cooper = (IMCooperMsg) msg;

                        IMTextMsg textMsg = new IMTextMsg();
                        String msgId = cooper.getMsgId();
                        if (TextUtils.isEmpty(msgId)) {
                            msgId = UUID.randomUUID().toString();
                        }
                        textMsg.setMsgId(msgId);
                        textMsg.setSender(cooper.getSender());
                        textMsg.setReceiver(cooper.getReceiver());
                        textMsg.setMessage(cooper.getMessage());
                        textMsg.setUserData(cooper.getUserData());

                        textMsg.setDateCreated(cooper.getDateCreated());
                        textMsg.setStatus(cooper.getStatusMsg());

                        handleTextMessage(textMsg);

                        return;
                    }
                }
                // Reached for any attachment with a file URL, and for URL-less attachments that
                // are not cooperation messages with text.
                handleAttachedMessage(instanceMsg);
            } else if (instanceMsg instanceof IMTextMsg) {
                handleTextMessage(instanceMsg);
            } else if (instanceMsg instanceof IMInviterMsg) {

            } else if (instanceMsg instanceof IMJoinGroupMsg) {

            } else if (instanceMsg instanceof IMProposerMsg) {

            } else if (instanceMsg instanceof IMRemoveMemeberMsg) {

            } else if (instanceMsg instanceof IMReplyJoinGroupMsg) {

            } else if (instanceMsg instanceof IMDismissGroupMsg) {

            } else if (instanceMsg instanceof IMQuitGroupMsg) {

            } else if (instanceMsg instanceof IMInviterJoinGroupReplyMsg) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Drops messages that lack a sender, receiver or body, and messages whose body fails
     * BaseTransCoder decoding. The session is the peer account: the sender when the message is
     * addressed to our own voipAccount, otherwise the receiver. The decoded text is parsed as a
     * GroupMessage and then stored with state 3. After that come the consultation, session-record
     * and group or member lookups, and the broadcast keyed by session. A failed insert stops
     * everything after it, including the broadcast.
     */
    private void handleTextMessage(InstanceMsg instanceMsg) {
        final IMTextMsg msg = (IMTextMsg) instanceMsg;

        String sender = msg.getSender();
        final String message = msg.getMessage();
        String receiver = msg.getReceiver();
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(message) || TextUtils.isEmpty(receiver)) {
            return;
        }
        String session = null;
        if (AppConfig.voipAccount.equals(receiver)) {
            session = sender;
        } else {
            session = receiver;
        }
        ChatMessage chatMessage = ChatMessage.create(msg.getMsgId(), 1, session);
        chatMessage.setCreateTime(System.currentTimeMillis());
        
        String sug = null;
        try {
            BaseTransCoder baseTransCoder = new BaseTransCoder();
            sug = baseTransCoder.decode(message);
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        String draftMsg = null;
        long consulaitonId;
        String patient;
        msgType = 0;
        
        Gson g = new Gson();
        GroupMessage m = new GroupMessage();
        ChatMessageDraft cmd = new ChatMessageDraft();
        try {
            m = g.fromJson(sug, GroupMessage.class);
            // The stored message type comes from GroupMessage.getMsgType(), while the switch
            // further down uses the raw JSON "type" value read next.
            chatMessage.setMsgType(m.getMsgType());
            JSONObject sugobj = new JSONObject(sug);
            // 优先从类型字段中解析类型
            if(sugobj.has("type")){
                msgType = sugobj.getInt("type");
            }
            // Type 105 is a group control message. Action 5 updates the receiver's group, and
            // actions 0, 2 and 3 delete it locally.
            if (msgType == 105) {
                if (m.action == 5 && !TextUtils.isEmpty(m.msg) && m.msg.indexOf(":") > -1) {
                    // The substring keeps the last colon. Example: a msg of "a:b" passes ":b" to
                    // updateGroup.
                    String mlockB = m.msg.substring(m.msg.lastIndexOf(":"));
                    ImDao.getInstance().updateGroup(receiver, mlockB, 0, null);
                } else if (m.action == 0 || m.action == 2 || m.action == 3) {
                    ImDao.getInstance().removeGroup(receiver);
                }
            }
            draftMsg = m.msg;
            // A "msg" field overrides m.msg. getString returns the text of a nested JSON object.
            // If that text parses as SessionInfo, its msgBody becomes the summary; otherwise the
            // raw string is kept.
            if(sugobj.has("msg")){
                draftMsg = sugobj.getString("msg");
                try {
                    SessionInfo info = g.fromJson(draftMsg, SessionInfo.class);
                    draftMsg = info.msgBody;
                } catch (Exception e) {
                }
            }
            
            consulaitonId = m.getConsultationId();
            patient = m.getPatient();
        } catch (Exception e) {
            // 按 ChatMessageDraft 格式解析，解析后不再继续处理
            try {
                // The fields copied into m here are not read again, since every path in this block
                // returns.
                cmd = g.fromJson(sug, ChatMessageDraft.class);
                JSONObject sugobj = new JSONObject(sug);
                // 优先从类型字段中解析类型
                if(sugobj.has("type")){
                    msgType = sugobj.getInt("type");
                }
                chatMessage.setMsgType(msgType);
                m.doctor = m.doctor;
                m.msg = g.toJson(cmd.msg);
                draftMsg = m.msg;
                m.id = cmd.id;
                m.type = cmd.type;
                m.patient = cmd.patient;
                if(sugobj.has("msg")){
                    draftMsg = sugobj.getString("msg");
                    try {
                        SessionInfo info = g.fromJson(draftMsg, SessionInfo.class);
                        draftMsg = info.msgBody;
                    } catch (Exception e1) {
                    }
                }
            } catch (Exception e1) {
                return;
            }
            // Runs only when the ChatMessageDraft parse succeeded; a failed one has already
            // returned silently.
            e.printStackTrace();
            return;
        }

        chatMessage.setConsultationId(consulaitonId);
        // A positive consultation id replaces the session id with its decimal text, so the message
        // and its session record share that key.
        if(consulaitonId > 0){
            chatMessage.sessionId = "" + consulaitonId;
        }
        // Without a patient, the full decoded JSON is stored as content; with a patient, the
        // extracted summary text is stored.
        if (TextUtils.isEmpty(patient)) {
            chatMessage.setContent(sug);
        } else {
            chatMessage.setContent(draftMsg);
        }

        // Each listed type stores the full decoded JSON and blanks draftMsg, so saveSessionRecord
        // writes an empty summary. Example: type 9 with a patient set ends with content equal to
        // the whole JSON and an empty draft. Other types keep the content chosen above.
        switch (msgType) {
        case 8:
        case 12:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 9:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 4:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 11:
        case 118:
        case 121:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 5:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 6:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 106:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        case 120:
        	chatMessage.setContent(sug);
        	draftMsg = "";
        	break;
        case 119:
            chatMessage.setContent(sug);
            draftMsg = "";
            break;
        }

        chatMessage.setUserData(msg.getUserData());
        chatMessage.setSender(sender);
        chatMessage.setFrom(sender);
        chatMessage.setReceiver(receiver);

        chatMessage.setState(3);
        
        try {
			// Insertion must succeed before any session record, lookup or broadcast happens.
			ImDao.getInstance().insertMessage(chatMessage);
		} catch (Exception e) {
			return ;
		}
		
		// Only consultation messages may need doctor details fetched.
		if(consulaitonId > 0) {
			loadSubAccount(consulaitonId, chatMessage);
		}
		saveSessionRecord(draftMsg, chatMessage);
		
        if(session.contains("")){
        	loadSessionIfAbsent(session, chatMessage);
        } else {
        	loadGroupIfAbsent(session, chatMessage);
        }
        
        broadcastChatMessage(session, chatMessage);
    }

	private void downloadVoice(ChatMessage chatMessage, long consultationId) {
		// 下载语音
		if (chatMessage.getVoiceUrl().startsWith("http://")) {
		    chatMessage.setState(3);
		} else {
		    String dir = StoragePaths.getConsultDir() + "/" + consultationId;
		    File dirFile = new File(dir);
		    if (!dirFile.exists()) {
		        dirFile.mkdirs();
		    }
		    String[] sps = chatMessage.getVoiceUrl().split("/");
		    if (sps != null && sps.length >= 1) {
		        String pathName = dir + "/" + sps[sps.length - 1];
		        File soundFile = new File(pathName);
		        if (soundFile.exists()) {
		            chatMessage.setState(3);
		        } else {
		            FileDownloadHelper.requestFile(chatMessage.getVoiceUrl(), dir, sps[sps.length - 1], new SendMessageCallback(this, chatMessage));
		        }
		    } else {
		        chatMessage.setState(3);
		    }
		}
	}
    
	/**
	 * Writes the state into IM_STATE by message id. For media type 3 with a path, it also reads
	 * the voice duration from the device and stores it both in the row and on the given object.
	 */
	final void updateVoiceState(ChatMessage chatMessage, int state, String pathName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("IM_STATE", state);
        if (chatMessage.getMediaType() == 3 && !TextUtils.isEmpty(pathName)) {
            long duration = getDevice().getVoiceDuration(pathName);
            contentValues.put("DURATION", duration);
            chatMessage.setDuration(duration);
        }
        ImDao.getInstance().updateMessage(chatMessage.getMsgId(), contentValues);
    }
    
    /**
     * Ignores echoes of our own sends and messages without a receiver. For a direct message, the
     * sender becomes the conversation key. The message is stored with state 5, the session record
     * is updated, details are looked up, then the download starts and the message is broadcast.
     */
    private void handleAttachedMessage(InstanceMsg instanceMsg) {
        IMAttachedMsg msg = (IMAttachedMsg) instanceMsg;
        if (msg.getSender() != null && msg.getSender().equals(AppConfig.voipAccount)) {
            return;
        }
        ChatMessage chatMessage;
        String receiver = msg.getReceiver();
        String sender = msg.getSender();
        if (TextUtils.isEmpty(receiver)) {
            return;
        }
        if (AppConfig.voipAccount.equals(receiver)) {
            receiver = sender;
        }
        
        Gson g = new Gson();
        String userData = msg.getUserData();
        int groupType = 103;
        long consultationId = 0;
        String conversationId = receiver;
        // userData picks the conversation. Text containing "type" is parsed as GroupMessage,
        // giving groupType and id. Otherwise it must be a numeric consultation id, and groupType
        // becomes 104. Example: "1234" gives consultationId 1234 and conversation "1234". Null
        // keeps 103 and the receiver. Unparseable data drops the message.
        if (userData != null) {
            if (userData.contains("type")) {
                try {
                    GroupMessage pm = new GroupMessage();
                    pm = g.fromJson(userData, GroupMessage.class);
                    groupType = pm.type;
                    conversationId = "" + pm.id;
                } catch (Exception e) {
                    return;
                }
            } else {
                try {
                    consultationId = Long.parseLong(userData);
                    groupType = 104;
                    conversationId = "" + consultationId;
                } catch (Exception e) {
                    return;
                }
            }
        }
        int fidx = msg.getFileUrl().indexOf("fileName=");
        // The file name is everything after "fileName=" in the URL. Example: "...?fileName=ab.amr"
        // yields "ab.amr".
        String fileName = msg.getFileUrl().substring(fidx + 9, msg.getFileUrl().length());
        String file = msg.getFileUrl().substring(fidx + 9, msg.getFileUrl().length());
        StringBuilder buff = new StringBuilder(AttachmentCache.getInstance().getAttachmentDir()).append("/").append(conversationId).append("/");
        File fBuff = new File(buff.toString());
        // Rejects names that resolve outside <attachment dir>/<conversation>/, such as "../../x".
        // The directory is created only after this check passes.
        if (!isInsideDir(fBuff, new File(buff.toString() + fileName))) {
            return;
        }
        fBuff.mkdirs();
        buff.append(fileName);
        
        String draftMsg = "";
        int msgType = 2;
        if("".equalsIgnoreCase(msg.getExt())) {
            msgType =3;
            draftMsg = "";
        }
        
        chatMessage = ChatMessage.create(msg.getMsgId(), msgType, receiver);
        chatMessage.setContent(file);
        chatMessage.setExt(msg.getExt());
        chatMessage.setSender(sender);
        chatMessage.groupType = groupType;
        chatMessage.setFileUrl(msg.getFileUrl());
        chatMessage.setLocalPath(buff.toString());
        chatMessage.setUserData(userData);
        chatMessage.setConsultationId(consultationId);
        chatMessage.setCreateTime(System.currentTimeMillis());
        // State 5 marks a pending download; onDownloadAttached later sets 3 or 6.
        chatMessage.setState(5);
        if(consultationId > 0) {
            chatMessage.sessionId = "" + consultationId;
            loadSubAccount(consultationId, chatMessage);
        }
        try {
            ImDao.getInstance().insertMessage(chatMessage);
        } catch (SQLException e) {
            return ;
        }
        saveSessionRecord(draftMsg, chatMessage);

        if (receiver.contains("")) {
            loadSessionIfAbsent(receiver, chatMessage);
        } else {
            loadGroupIfAbsent(receiver, chatMessage);
        }

        // Registering the download before broadcasting means the pending entry exists when the
        // completion callback arrives.
        startDownload(chatMessage, buff.toString());
        broadcastChatMessage(receiver, chatMessage);
    }
    
    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * keeps a sibling such as /a/bc/x from matching base /a/b. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The unread count is read after the message was inserted, so it includes that message.
     * Without a consultation, consulId is "0". SQL errors are ignored.
     */
    private void saveSessionRecord(String draftMsg, ChatMessage chatMessage) {
		SessionMessage cm = new SessionMessage();
		cm.consulId = "" + chatMessage.consultantionId;
		cm.msgType = chatMessage.type;
		cm.sessionID = chatMessage.sessionId;
		cm.msg = draftMsg;
		cm.time = chatMessage.createTime;
		try {
            cm.count = ImDao.getInstance().countUnread(cm.sessionID);
            ImDao.getInstance().saveLatestMessage(cm.sessionID, cm.consulId, cm.msg, cm.count, cm.time);
        } catch (SQLException e) {
        }
	}
     
    /**
     * The pending map, keyed by local path, prevents a second download of the same path while one
     * is in progress. It also holds the message that onDownloadAttached looks up.
     */
    public void startDownload(ChatMessage mhsChatMessage,String localPath) {
        if (AttachmentCache.getInstance().getPending(localPath) == null) {
            AttachmentCache.getInstance().putPending(localPath, mhsChatMessage);
            ArrayList<DownloadInfo> listDown = new ArrayList<DownloadInfo>();
            DownloadInfo downInfo = new DownloadInfo(mhsChatMessage.getFileUrl(), localPath, false);
            listDown.add(downInfo);
            getDevice().downloadAttached(listDown);
        }
    }
    
    /**
     * A consultation counts as complete when it has a positive doctorId and userId and a non-empty
     * doctor sub-account name. Otherwise doctor info is queried asynchronously through
     * UserInfoCallback and null is returned. Callers in this class ignore the result.
     */
    private ImConsultation loadSubAccount(long consultId, ChatMessage msg) {
        ImConsultation consultationInfo = null;
        
        consultationInfo = ImDao.getInstance().getConsultation(consultId);
        if(consultationInfo != null && consultationInfo.doctorId > 0 && consultationInfo.userId > 0 
                && !TextUtils.isEmpty(consultationInfo.doctorSubAccountName)) {
        } else {
            ConsultApi.queryDoctorInfo(consultId, new UserInfoCallback(this, msg));
            consultationInfo = null;
        }
        
        return consultationInfo;
    }

    /**
     * 依据最后一条消息更新会话的未读数与最近消息
     * 
     * @param cm
     * @param chatMessage
     */
    protected void updateRecentSession(SessionMessage cm, ChatMessage chatMessage) {
        if (chatMessage == null || cm == null) {
            return;
        }
        
        int unReadCount = cm.count;
        if (chatMessage != null) {
            unReadCount += 1;
        }
        
        ContentValues values = new ContentValues();
        values.put("unread_count", unReadCount);
        String lastMsg = chatMessage.getContent();
        if (chatMessage.getMediaType() == 2) {
            lastMsg = "";
        } else if (chatMessage.getMediaType() == 3) {
            lastMsg = "";
        }
        values.put("recentMessage", lastMsg);
        values.put("type", chatMessage.groupType);
        values.put("recentMessageTime", System.currentTimeMillis());
        try {
            ImDao.getInstance().updateLatestMessageValues("" + chatMessage.consultantionId, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Title: broadcastChatMessage Description: 以有序广播发送聊天消息
     * 
     * @param consultationId
     * @param m
     */
    final void broadcastChatMessage(String consultationId, ChatMessage m) {
        // Nothing is sent when the action string is empty or the context has been released.
        // setPackage limits delivery to receivers inside this app.
        if (!TextUtils.isEmpty(AppConfig.voipAppId)) {
            Intent intent = new Intent(AppConfig.voipAppId);
            intent.putExtra("groupId", consultationId);
            intent.putExtra("IMChatMessageDetailV2", m);
            if (context != null) {
                intent.setPackage(context.getPackageName());
                context.sendOrderedBroadcast(intent, null);
            }
        }
    }

    /**
     * Title: broadcastDoctorCircleMessage Description: 以有序广播发送医生圈消息
     * 
     * @param groupId
     * @param m
     */
    final void broadcastDoctorCircleMessage(String groupId, ChatMessage m) {
        // Same as broadcastChatMessage, but uses the AppConfig.voipAppKey action and adds typeName
        // "doctor_circle".
        if (!TextUtils.isEmpty(AppConfig.voipAppKey)) {
            Intent intent = new Intent(AppConfig.voipAppKey);
            intent.putExtra("groupId", groupId);
            intent.putExtra("typeName", "doctor_circle");
            intent.putExtra("IMChatMessageDetailV2", m);
            if (context != null) {
                intent.setPackage(context.getPackageName());
                context.sendOrderedBroadcast(intent, null);
            }
        }
    }

    final void broadcastNotice(String consultationId, ChatMessage m){
        // Uses the AppConfig.voipRegion action; in this class it is called for failed attachment
        // downloads.
        if (!TextUtils.isEmpty(AppConfig.voipRegion)) {
            Intent intent = new Intent(AppConfig.voipRegion);
            intent.putExtra("groupId", consultationId);
            intent.putExtra("IMChatMessageDetailV2", m);
            if (context != null) {
                intent.setPackage(context.getPackageName());
                context.sendOrderedBroadcast(intent, null);
            }
        }
    }

    @Override
    public void onCallMediaInitFailed(String callId, Device.CallType callType) {

    }

    @Override
    protected void finalize() {
        if (device != null) {
            device.release();
            device = null;
            instance = null;
        }
    }

    public void setListener(ChatEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTransferStateSucceed(String callId, boolean result) {
        if (result) {
            dispatchToHandlers(TRANSFER_SUCCEED, callId);
        }

    }

    @Override
    public void onSetMemberSpeakOpt(CloopenReason reason, String member) {
        showErrorToast(reason);
        Bundle bundle = new Bundle();
        bundle.putInt("com.ccp.phone.reason", reason.getReasonCode());
        bundle.putString("kick_member", member);
        dispatchToHandlers(CHATROOM_SET_SPEAK_OPT, bundle);
    }

    @Override
    public void onFirewallPolicyEnabled() {
        Intent intent = new Intent("com.jalroza.consultantionsdk.INTENT_P2P_ENABLED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceiveEvents(DeviceListener.CCPEvents ccpEvents) {
        if(ccpEvents == DeviceListener.CCPEvents.SYSCallComing) {
            dispatchToHandlers(SYS_CALL_COMING, new Bundle());
        }
    }

    /**
     * Turns on AGC, echo cancellation and noise suppression, each with the mode AudioConfig
     * returns for the given number. Without a device this does nothing, so call it after
     * onInitialized.
     */
    public void configureAudio() {
        if (device != null) {
            Device.AudioMode am_agc = AudioConfig.getAudioMode(Device.AudioType.AUDIO_AGC, 3);
            device.setAudioConfigEnabled(Device.AudioType.AUDIO_AGC, true, am_agc);
            Device.AudioMode am_ec = AudioConfig.getAudioMode(Device.AudioType.AUDIO_EC, 4);
            device.setAudioConfigEnabled(Device.AudioType.AUDIO_EC, true, am_ec);
            Device.AudioMode am_ns = AudioConfig.getAudioMode(Device.AudioType.AUDIO_NS, 6);
            device.setAudioConfigEnabled(Device.AudioType.AUDIO_NS, true, am_ns);
        }
    }

    /**
     * Fetches group details only when ImDao has no record of this group; DiscussGroupCallback
     * receives the session id and the triggering message.
     */
    public void loadSessionIfAbsent(String sessionId, ChatMessage mhsChatMessage) {
        ConsultationService cs = new ConsultationService();
        if(ImDao.getInstance().hasGroup(sessionId) == false) {
            cs.loadGroupDetail(sessionId, new DiscussGroupCallback(this, sessionId, mhsChatMessage));
        }
    }

    /**
     * Checks ImDao for a member record, not a group, and when none exists loads friend details by
     * VoIP account through MemberInfoCallback.
     */
    public void loadGroupIfAbsent(String sessionId, ChatMessage mhsChatMessage) {
        ConsultationService cs = new ConsultationService();
        if (ImDao.getInstance().hasMember(sessionId) == false) {
            cs.loadFriendByVoip(sessionId, new MemberInfoCallback(this, sessionId, mhsChatMessage));
        }
    }
    
    /**
     * Null or non-error reasons show nothing. Code 230007 shows a fixed cancel text with the code.
     * Codes 170016 and 170017 are silent. Every other error shows its message followed by the code
     * in brackets.
     */
    public void showErrorToast(CloopenReason reason) {
        if (reason != null && reason.isError()) {
            if (reason.getReasonCode() == 230007) {
                Toast.makeText(context, "语音发送被取消[" + reason.getReasonCode() + "]", Toast.LENGTH_SHORT).show();
            } else {
                if(reason.getReasonCode() == 170017 || reason.getReasonCode() == 170016) {
                    return;
                }
                Toast.makeText(context, reason.getMessage() + "[" + reason.getReasonCode() + "]", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
