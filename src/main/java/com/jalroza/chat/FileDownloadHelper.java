/*
 * Sends chat messages through the IM device and keeps a local record of each one. Text and
 * structured payloads are serialized as GroupMessage JSON, encoded, and sent as text; images and
 * voice clips are sent as files. Each outgoing ChatMessage is stored through ImDao along with the
 * session's latest-message summary, and the caller's callback is kept in pendingCallbacks under
 * the returned message id until onSendResult reports the outcome. The send methods overwrite the
 * shared fields toUserId, requestId, extra and chatType, and later calls such as resendMessage,
 * saveInstanceMessage and sendLink read them back. The constructor registers a handler with
 * CcpChatManager, and destroy removes it. Voice recording and playback go through the same device,
 * and playback state is static, so every instance shares it.
 */
package com.jalroza.chat;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.codec.text.util.MessageEncoder;
import com.google.gson.Gson;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.util.VoiceUtil;
import com.jalroza.consultantionsdk.R;
import com.jalroza.consultantionsdk.im.BaseCallController;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.callback.ConsultItemCallback;
import com.jalroza.consultantionsdk.callback.ConsultTypeCallback;
import com.jalroza.consultantionsdk.callback.DoctorCallback;
import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.callback.RecordListCallback;
import com.jalroza.consultantionsdk.callback.ScoreCallback;
import com.jalroza.consultantionsdk.callback.StringCallback;
import com.jalroza.consultantionsdk.callback.TextResultCallback;
import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.ConsultationId;
import com.jalroza.consultantionsdk.model.ConsultationMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.util.AudioConfig;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.SessionInfo;
import com.jalroza.messaging.InstantMessageSender;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.AppExecutors;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即时通讯相关的操作辅助类
 */
public class FileDownloadHelper extends BaseCallController {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 11;
    public static final int TYPE_VOICE = 12;
    public static final String GROUP_ID = "groupId";
    public static final String MESSAGE_ID = "messageId";

    private static final String TAG = "IMChatHelperV2";
    /**
     * Recomputed on each send: the requestId as a string when requestId is positive, otherwise
     * toUserId. For example, requestId 42 gives "42", and requestId 0 gives the current toUserId.
     */
    private String sessionId;
    /**
     * The type passed to the last sendText, sendImage or sendVoice call; resendMessage reuses it
     * for every resend.
     */
    private int chatType;
    /**
     * 当前接收消息的对端用户号码
     */
    public String toUserId;
    /**
     * Service id that each send method overwrites. saveInstanceMessage and markMessageRead read
     * whatever value the last send left here.
     */
    public long requestId;
    /**
     * 消息的附加信息
     */
    private String extra = "";
    /**
     * Read only by initWakeLock.
     */
    private String serviceType = null;
    private ConsultApi service = null;
    private Gson gson = new Gson();
    /**
     * Message id to caller callback. An entry is added once a send returns an id and is removed
     * when onSendResult handles that id.
     */
    private Map<String, TextResultCallback> pendingCallbacks = new HashMap<String, TextResultCallback>();
    /**
     * Non-null only between a successful startRecord and stopRecord or cancelRecord;
     * onAmplitudeChanged forwards amplitude only while it is set.
     */
    private ScoreCallback voiceRecordCallback = null;
    /**
     * Static, so all instances share it: the path of the voice clip now playing, or null when
     * nothing is playing.
     */
    private static String playingVoicePath = null;
    /**
     * Static callback for the current playback. It is given the path once, when playback
     * completes, is stopped or fails to start, and is then cleared.
     */
    private static StringCallback voicePlayCallback = null;

    /**
     * Created in init and added to CcpChatManager's handlers. SendCallback posts results to it,
     * and destroy removes it and sets it to null.
     */
    public WeakReferenceHandler messageListener = null;

    public Context context;

    /**
     * init runs during construction, so each new helper registers its own receiver and handler;
     * callers must call destroy to remove the handler again.
     */
    public FileDownloadHelper(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected void init() {
        registerReceiver(new String[]{"com.jalroza.consultantionsdk.INTENT_IM_RECIVE"});

        messageListener = new MessageHandler(this, this);
        // Once added to the shared manager, this handler receives device events for this instance
        // until destroy removes it.
        CcpChatManager.getInstance().addHandler(messageListener);
    }

    void handleMessage(Message msgBundle) {
        // data stays null unless msg.obj is a Bundle; onAmplitudeChanged and onSendResult then do
        // nothing.
        Bundle data = null;
        if (msgBundle.obj instanceof Bundle) {
            data = (Bundle) msgBundle.obj;
        }

        switch (msgBundle.what) {
            // INSTANCE_MESSAGE_SENT is also what SendCallback.onResult posts, so SDK reports and ResultListener
            // results both end in onSendResult.
            case CcpChatManager.FINISHED_PLAYING:
                onVoicePlaybackComplete();
                break;
            case CcpChatManager.RECORDING_AMPLITUDE:
                onAmplitudeChanged(data);
                break;
            case CcpChatManager.INSTANCE_MESSAGE_SENT:
                onSendResult(data);
                break;
            default:
                break;
        }
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public boolean initWakeLock() {
        // Returns true when no service type is set, otherwise true only for a case-insensitive
        // match of the fixed string. For example, null gives true and "OTHER" gives false.
        return TextUtils.isEmpty(serviceType) ? true : "FORTUNEDR".equalsIgnoreCase(serviceType);
    }

    @Override
    public Device getDevice() {
        // Can return null; sendText checks for this directly, while the other send paths rely on
        // isConnected first.
        return CcpChatManager.getInstance().getDevice();
    }

    /**
     * 发送文本消息
     *
     * @param text      文本
     * @param extra     传参
     * @param toAccount 对方用户号码
     * @return
     */
    public ChatMessage sendText(int type, String text, String extra, String toAccount, long requestId, TextResultCallback sendCallback) {
        // Stored on the helper so that resendMessage and later record saves pick up the same type
        // and service id.
        this.chatType = type;
        this.requestId = requestId;

        String result = null;

        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(this.requestId);
        groupMessage.setType(type);
        groupMessage.setMsg(text);
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
        if (!TextUtils.isEmpty(toAccount)) {
            this.toUserId = toAccount;
        }
        // What goes over the wire is the GroupMessage JSON passed through MessageEncoder; the
        // local record keeps the plain text instead (see setContent below).
        String gsonStr = gson.toJson(groupMessage);
        try {
            result = new MessageEncoder().encode(gsonStr);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        // The text is checked only after encoding. An empty text returns null without calling
        // sendCallback.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // Created with state 4. The failure paths change it to 2, which is also the status
        // onSendResult writes when a send fails.
        ChatMessage cm = ChatMessage.create(1, 4, this.toUserId);
        cm.setContent(text);
        String MsgId = null;
        // With a device, an empty id means the send failed: the callback gets (0, "", 2) and
        // nothing is stored. Without a device, the callback is told of the failure, but the
        // message is still stored with state 2 and a null id.
        if (getDevice() != null) {
            InstantMessageSender imSender = new InstantMessageSender(context, getDevice());
            MsgId = imSender.sendTextMessage(result, toUserId);

            // The callback is registered before the id is checked, so a failed send still adds an
            // entry, keyed by the empty or null id.
            pendingCallbacks.put(MsgId, sendCallback);
            if (TextUtils.isEmpty(MsgId)) {
                cm.setState(2);
                sendCallback.onTextResultReceived(0, "", 2);
                return null;
            }
        } else {
            sendCallback.onTextResultReceived(0, "", 2);
            cm.setState(2);
        }
        cm.setMsgId(MsgId);
        cm.setExtra(this.extra);
        // Same session rule as the field: requestId 42 stores session "42"; requestId 0 stores the
        // peer's id.
        if (this.requestId > 0) {
            sessionId = this.requestId + "";
        } else {
            sessionId = this.toUserId;
        }
        cm.setSessionId(sessionId);//服务id
        cm.setFromUser(AppConfig.voipServer);//发送方
        cm.setToUser(this.toUserId);//接收方
        cm.setServiceId(this.requestId);//服务id
        cm.setTime(System.currentTimeMillis());

        // Two writes, the message row and the session summary. If either throws, null is returned
        // even though the message may already have gone out.
        try {
            ImDao.getInstance().insertMessage(cm);
            ImDao.getInstance().saveLatestMessage(sessionId, "" + this.requestId, text, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            cm = null;
        }

        return cm;
    }

    /**
     * 发送图片
     *
     * @param type
     * @param filePath
     * @param extra
     * @param toAccount
     * @param requestId
     * @param sendCallback
     * @return
     */
    public ChatMessage sendImage(int type, String filePath, String extra, String toAccount, long requestId, TextResultCallback sendCallback) {
        // Updates the same shared fields as sendText and then sends with attachment type 2.
        this.chatType = type;
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
        if (!TextUtils.isEmpty(toAccount)) {
            this.toUserId = toAccount;
        }
        this.requestId = requestId;
        return sendAttachment(2, filePath, "[图片]", sendCallback);
    }

    /**
     * 发送语音
     *
     * @param type
     * @param filePath
     * @param extra
     * @param toAccount
     * @param requestId
     * @param sendCallback
     * @return
     */
    public ChatMessage sendVoice(int type, String filePath, String extra, String toAccount, long requestId, TextResultCallback sendCallback) {
        // Type 3 is what makes sendAttachment look up the clip duration.
        this.chatType = type;
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
        if (!TextUtils.isEmpty(toAccount)) {
            this.toUserId = toAccount;
        }
        this.requestId = requestId;
        return sendAttachment(3, filePath, "[语音]", sendCallback);
    }

    /**
     * Shared by sendImage and sendVoice. It reads toUserId, extra and requestId from the fields
     * those methods just set.
     */
    private ChatMessage sendAttachment(int type, String filePath, String prompt, TextResultCallback sendCallback) {
        // An empty path shows a toast and returns null; sendCallback is not called.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();
            return null;
        }

        if (TextUtils.isEmpty(prompt)) {
            prompt = "[资源]";
        }

        // For example, "/sdcard/a/b.amr" gives content "b.amr", and VoiceUtil derives the
        // extension from that name.
        String fileName = new File(filePath).getName();

        ChatMessage cm = ChatMessage.create(type, 4, this.toUserId);
        cm.setContent(fileName);
        cm.setFilePath(filePath);
        cm.setFileExt(VoiceUtil.getExtensionName(fileName));

        // When not connected, the caller hears of the failure through the callback and nothing is
        // stored.
        if (!this.isConnected()) {
            sendCallback.onTextResultReceived(0, "", 2);
            return null;
        }

        InstantMessageSender imSender = new InstantMessageSender(context, getDevice());
        // The file goes out with the current extra attached, which may still hold a value from an
        // earlier send.
        String messageId = imSender.sendFileMessage(this.toUserId, this.extra, filePath);
        // An empty id returns null without calling the callback, and the state change applies to a
        // message that is never stored.
        if (TextUtils.isEmpty(messageId)) {
            cm.setState(2);
            return null;
        }
        pendingCallbacks.put(messageId, sendCallback);
        // Only voice messages get a duration, taken from the device for the local file.
        if (type == 3) {
            cm.setDuration(getDevice().getVoiceDuration(filePath));
        }

        if (this.requestId > 0) {
            sessionId = this.requestId + "";
        } else {
            sessionId = this.toUserId;
        }
        cm.setSessionId(sessionId);//服务id
        cm.setFromUser(AppConfig.voipServer);//发送方
        cm.setToUser(this.toUserId);//接收方
        cm.setMsgId(messageId);
        cm.setServiceId(this.requestId);//服务id
        cm.setTime(System.currentTimeMillis());
        cm.setExtra(this.extra);
        try {
            ImDao.getInstance().insertMessage(cm);
            // The session summary stores the prompt label, not the file name.
            ImDao.getInstance().saveLatestMessage(sessionId, "" + this.requestId, prompt, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            cm = null;
        }
        return cm;
    }

    /**
     * 发送自定义消息
     *
     * @param msgType
     * @param entity
     * @param toAccount
     * @param requestId
     * @param sendCallback
     * @return
     */
    public ChatMessage sendObject(int msgType, Object entity, String toAccount, long requestId, TextResultCallback sendCallback) {
        // Does not touch chatType or extra, so the extra left by an earlier send goes out with
        // this message.
        if (!TextUtils.isEmpty(toAccount)) {
            this.toUserId = toAccount;
        }
        this.requestId = requestId;

        // 构造发送的内容
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(this.requestId);
        groupMessage.setType(msgType);

        String prompt = "";
        // The entity's class must match the type: 9 and 119 take a List, 5 a ConsultationId, 4 an
        // AttachmentInfo, and 6 carries no payload. A mismatch throws ClassCastException, and any
        // other type returns null.
        switch (msgType) {
            case 9:
                groupMessage.article = (List) entity;
                prompt = "患教资料";
                break;
            case 5:
                groupMessage.setArchive((ConsultationId) entity);
                prompt = "归档";
                break;
            case 6:
                prompt = "评价";
                break;
            case 4:
                groupMessage.setEmr((AttachmentInfo) entity);
                prompt = "健康档案";
                break;
            case 119:
                groupMessage.article = (List) entity;
                prompt = "患教资料";
                break;
            default:
                return null;
        }

        String gsonStr = gson.toJson(groupMessage);
        String result;
        try {
            result = new MessageEncoder().encode(gsonStr);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        ChatMessage cm = ChatMessage.create(msgType, 4, this.toUserId);
        // The record stores the unencoded JSON, which is what resendMessage later parses back with
        // GroupMessage.parse.
        cm.setContent(gsonStr);

        if (!this.isConnected()) {
            sendCallback.onTextResultReceived(0, "", 2);
            return null;
        }

        InstantMessageSender imSender = new InstantMessageSender(context, getDevice());
        String MsgId = imSender.sendTextMessage(result, this.toUserId);

        // Unlike sendAttachment, an empty id here also notifies the callback of the failure.
        if (TextUtils.isEmpty(MsgId)) {
            cm.setState(2);
            sendCallback.onTextResultReceived(0, "", 2);
            return null;
        }

        pendingCallbacks.put(MsgId, sendCallback);
        cm.setMsgId(MsgId);
        cm.setExtra(this.extra);
        sessionId = this.requestId > 0 ? this.requestId + "" : this.toUserId;
        cm.setSessionId(sessionId);//服务id
        cm.setFromUser(AppConfig.voipServer);//发送方
        cm.setToUser(this.toUserId);//接收方
        cm.setServiceId(this.requestId);//服务id
        cm.setTime(System.currentTimeMillis());

        try {
            ImDao.getInstance().insertMessage(cm);
            ImDao.getInstance().saveLatestMessage(sessionId, "" + this.requestId, prompt, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            cm = null;
        }

        return cm;
    }

    /**
     * 给其他会话配置发送图片
     *
     * @param filePath
     * @param source
     * @param target
     * @param groupId
     * @param sendCallback
     * @return
     */
    public ChatMessage sendGroupImage(String filePath, SessionInfo source, SessionInfo target, String groupId, TextResultCallback sendCallback) {
        // Sends an image (type 2) into the group; groupId replaces toUserId for this and all later
        // sends.
        return sendPeerAttachment(2, source, target, filePath, "[图片]", groupId, sendCallback);
    }

    public ChatMessage sendGroupVoice(String filePath, SessionInfo source, SessionInfo target, String groupId, TextResultCallback sendCallback) {
        return sendPeerAttachment(3, source, target, filePath, "[语音]", groupId, sendCallback);
    }

    /**
     * Sends a file into a group session: the record belongs to target when created but to source
     * once setSession runs, and its session id is the group id rather than the requestId.
     */
    private ChatMessage sendPeerAttachment(int type, SessionInfo source, SessionInfo target, String filePath, String prompt, String groupId, TextResultCallback sendCallback) {
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();
            return null;
        }
        this.toUserId = groupId;

        if (TextUtils.isEmpty(prompt)) {
            prompt = "[资源]";
        }

        String fileName = new File(filePath).getName();

        ChatMessage cm = ChatMessage.createForSession(target, type, 4, this.toUserId);
        cm.setContent(fileName);
        cm.setFilePath(filePath);
        cm.setFileExt(VoiceUtil.getExtensionName(fileName));

        // 构造目标对象信息
        ConsultationMessage msg = new ConsultationMessage(target.name, target.friendUserId, target.headPortrait, "", "", "");
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setMsg(gson.toJson(msg));
        groupMessage.type = 102;
        String gsonStr = gson.toJson(groupMessage);

        if (this.extra == null || this.extra.equals("")) {
            this.extra = gsonStr;
        }

        // When not connected, this path returns null without calling the callback.
        if (!this.isConnected()) {
            return null;
        }

        InstantMessageSender sender = new InstantMessageSender(context, getDevice());
        String messageId = sender.sendFileMessage(this.toUserId, this.extra, filePath);
        if (TextUtils.isEmpty(messageId)) {
            cm.setState(2);
            return null;
        }

        pendingCallbacks.put(messageId, sendCallback);
        if (type == 3) {
            cm.setDuration(getDevice().getVoiceDuration(filePath));
        }
        cm.setMsgId(messageId);
        cm.setTime(System.currentTimeMillis());
        cm.setSession(source);
        cm.setSessionId(this.toUserId);
        cm.sender = AppConfig.voipServer;
        cm.receiver = this.toUserId;
        try {
            ImDao.getInstance().insertMessage(cm);
            // The summary is keyed by the group id, but the requestId left by an earlier send is
            // still passed alongside it.
            ImDao.getInstance().saveLatestMessage(this.toUserId, "" + this.requestId, prompt, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            cm = null;
        }
        return cm;
    }

    /**
     * @param msgType
     * @param text
     * @param source
     * @param target
     * @param entity
     * @param archieve
     * @param groupId
     * @param sendCallback
     * @return
     */
    public ChatMessage sendGroupText(int msgType, String text, SessionInfo source, SessionInfo target,
                                       AttachmentInfo entity, ConsultationId archieve, String groupId, TextResultCallback sendCallback) {
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setType(msgType);
        this.toUserId = groupId;
        // friendUserId is concatenated with an empty string so that the description always holds
        // it as a string.
        ConsultationMessage msg = new ConsultationMessage(target.name, target.friendUserId + "", target.headPortrait, text, "", "");
        // 102 puts the target description into msg. 101 stores it in extra, which then stays set
        // for later sends. 4 and 5 attach the given record or archive, 6 sends the type alone, and
        // any other type returns null.
        switch (msgType) {
            case 102:
                groupMessage.setMsg(gson.toJson(msg));
                break;
            case 101:
                this.extra = gson.toJson(msg);
                break;
            case 4:
                groupMessage.setEmr(entity);
                break;
            case 5:
                groupMessage.setArchive(archieve);
                break;
            case 6:
                break;
            default:
                return null;
        }

        String gsonStr = gson.toJson(groupMessage);
        String result = "";
        try {
            result = new MessageEncoder().encode(gsonStr);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        // Changes the caller's SessionInfo, setting its voipId to the group id before the record
        // is built from it.
        source.voipId = toUserId;
        ChatMessage cm = ChatMessage.createForSession(source, msgType, 4, toUserId);
        // The record keeps the plain text, not the JSON that was sent.
        cm.setContent(text);
        if (!this.isConnected()) {
            sendCallback.onTextResultReceived(0, "", 2);
            return null;
        }
        InstantMessageSender imSender = new InstantMessageSender(context, getDevice());
        String MsgId = imSender.sendTextMessage(result, toUserId);

        // An empty id returns null without calling the callback.
        if (TextUtils.isEmpty(MsgId)) {
            cm.setState(2);
            return null;
        }

        pendingCallbacks.put(MsgId, sendCallback);
        cm.setMsgId(MsgId);
        cm.setExtra(this.extra);
        cm.setTime(System.currentTimeMillis());
        cm.setSessionId(toUserId);
        cm.sender = AppConfig.voipServer;
        cm.receiver = toUserId;

        try {
            ImDao.getInstance().insertMessage(cm);
            ImDao.getInstance().saveLatestMessage(toUserId, "" + this.requestId, text, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            cm = null;
        }

        return cm;
    }

    /**
     * 保存消息记录
     *
     * @param msgType
     * @param text
     * @param state
     * @return
     */
    public ChatMessage saveInstanceMessage(int msgType, String text, int state) {
        // Saves a local record only. getDevice() is dereferenced without a check, so a device must
        // exist. The session id is always the requestId as a string, even "0".
        ChatMessage cm = ChatMessage.create(msgType, state, toUserId);
        cm.setMsgId(getDevice().sendInstanceMessage(toUserId, "", null, null));
        cm.setSessionId(this.requestId + "");//服务id
        cm.setServiceId(this.requestId);
        cm.setContent(text);
        cm.setTime(System.currentTimeMillis());

        try {
            ImDao.getInstance().insertMessage(cm);
            ImDao.getInstance().saveLatestMessage(this.requestId + "", this.requestId + "", text, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            // A failed insert is only logged, and the unsaved message is still returned.
            e.printStackTrace();
        }

        return cm;
    }

    /**
     * 保存消息
     *
     * @param msgType
     * @param text
     * @param state
     * @return
     */
    public ChatMessage sendLink(int msgType, String text, String msg, int state, long requestId) {
        // Builds a GroupMessage with addition set to text and msg set to msg, then stores its JSON
        // locally; nothing encoded is sent, and the session summary shows text.
        this.requestId = requestId;

        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(this.requestId);
        groupMessage.setType(msgType);
        groupMessage.addition = text;
        groupMessage.msg = msg;
        String gsonStr = gson.toJson(groupMessage);

        ChatMessage cm = ChatMessage.create(msgType, state, toUserId);
        cm.setMsgId(getDevice().sendInstanceMessage(toUserId, "", null, null));
        cm.setSessionId(this.requestId + "");//服务id
        cm.setServiceId(this.requestId);
        cm.setContent(gsonStr);
        cm.setTime(System.currentTimeMillis());

        try {
            ImDao.getInstance().insertMessage(cm);
            ImDao.getInstance().saveLatestMessage(this.requestId + "", this.requestId + "", text, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cm;
    }

    public void downloadFile(String sessionId, RecordListCallback cb) {
        // An empty session id does nothing, and cb is never called.
        if (!TextUtils.isEmpty(sessionId)) {
            // The load runs on the shared background executor, so cb is called later rather than
            // before this method returns.
            new LoadSessionsTask(this, sessionId, cb)
                    .executeOnExecutor(AppExecutors.EXECUTOR, sessionId);
        }
    }

    /**
     * 判断是否已经存在 该 ImConsultation 记录 ，如果已存在则进行更新操作
     *
     * @param msg
     * @return
     */
    public boolean saveOrUpdateMessage(ImConsultation msg) {

        // 判断是否在 ImConsultation数据库表中有对应的 会话记录
        boolean hasConsult = ImDao.getInstance().hasConsultation(msg.getId());

        // 如果存在进行 更新操作
        if (hasConsult) {
            // An existing row is updated and a new one is inserted. Either path returns false only
            // when the database throws.
            try {
                ImDao.getInstance().saveConsultation(msg);
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        // 进行插入一条 该 ImConsultation 记录
        try {
            ImDao.getInstance().insertConsultation(msg);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Re-sends a stored message using the current chatType, requestId and toUserId. An empty
     * toAccount and a null extra leave those fields unchanged.
     */
    public ChatMessage resendMessage(ChatMessage cm, boolean isDropOld, TextResultCallback sendCallback) {
        try {
            if (!this.isConnected()) {
                return null;
            }

            ChatMessage result = null;
            // An image needs its file path. A voice message is checked through its content, which
            // sendAttachment set to the file name, but it is sent from the file path.
            if (cm.getMsgType() == 2) {
                if (TextUtils.isEmpty(cm.getFilePath())) {
                    return null;
                }
                result = sendImage(this.chatType, cm.getFilePath(), null, "", requestId, sendCallback);
            } else if (cm.getMsgType() == 3) {
                if (TextUtils.isEmpty(cm.getContent())) {
                    return null;
                }
                result = sendVoice(this.chatType, cm.getFilePath(), null, "", requestId, sendCallback);
            } else {
                String str = cm.getContent();
                // Content that does not parse as a GroupMessage is sent as plain text. Types 1, 9
                // and 5 are rebuilt from their fields; any other type leaves result null, so
                // nothing is sent.
                GroupMessage gm = GroupMessage.parse(str);
                if (gm == null) {
                    result = sendText(this.chatType, cm.getContent(), null, "", requestId, sendCallback);
                } else if (gm.getType() == 1) {
                    result = sendText(this.chatType, gm.getMsg(), null, "", requestId, sendCallback);
                } else if (gm.getType() == 9) {
                    result = sendObject(gm.getType(), gm.article, "", requestId, sendCallback);
                } else if (gm.getType() == 5) {
                    result = sendObject(gm.getType(), gm.getArchive(), "", requestId, sendCallback);
                }
            }

            if (result == null) {
                return null;
            }

            // The old row is deleted only after the new send returned a record, so a failed resend
            // keeps the original.
            if (isDropOld) {
                ImDao.getInstance().deleteMessage(cm.getMessageId());
            }
            return result;

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取信息的格式
     *
     * @param groupJsonString
     * @return
     */
    public static int getMessageType(String groupJsonString) {
        // Any parse error is swallowed, so null or malformed input reports type 1, the plain-text
        // type.
        int type = 1;
        try {
            GroupMessage gm = new Gson().fromJson(groupJsonString, GroupMessage.class);
            if (gm != null) {
                type = gm.getType();
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * 标记消息为己读
     *
     * @param sessionId
     */
    public void markMessageRead(String sessionId) {
        try {
            // Marks the session read and then rewrites its summary with empty text and 0 in the
            // slot that the send paths fill with -1.
            ImDao.getInstance().markSessionRead(sessionId, 1);
            ImDao.getInstance().saveLatestMessage(sessionId, "" + this.requestId, "", 0, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Amplitude is forwarded only while a recording started through startRecord is
     * active.
     */
    protected void onAmplitudeChanged(Bundle data) {
        if (voiceRecordCallback != null) {
            if (data != null) {
                // Bundle.getDouble returns 0.0 when the key is missing, so the callback still gets
                // a value.
                double amplitude = data.getDouble("com.ccp.phone.amplitude");
                voiceRecordCallback.onScoreReceived(amplitude);
            }

        }
    }

    /**
     * Maps the send outcome onto the stored record and the waiting callback. reason 0 gives sent 1
     * and status 1; any other reason gives sent 0 and status 2.
     */
    protected void onSendResult(Bundle data) {
        try {
            if (null != data) {
                int reason = data.getInt("com.ccp.phone.reason");
                InstanceMsg message = (InstanceMsg) data.getSerializable("com.ccp.phone.mediamsg");
                if (null != message) {

                    String msgId = null;
                    int sent = 0;
                    int status = 1;
                    if (message instanceof IMAttachedMsg) {
                        msgId = ((IMAttachedMsg) message).getMsgId();
                        if (reason == 0) {
                            sent = 1;
                        } else {
                            sent = 0;
                            status = 2;
                        }
                    } else if (message instanceof IMTextMsg) {
                        msgId = ((IMTextMsg) message).getMsgId();
                        if (reason == 0) {
                            sent = 1;
                        } else {
                            status = 2;
                        }
                    } else {
                        // A message of any other class gets status 2 and keeps a null msgId.
                        status = 2;
                    }

                    // Runs for every message class, including the case where msgId is still null.
                    ImDao.getInstance().setMessageState(msgId, status);

                    if (message instanceof IMAttachedMsg || message instanceof IMTextMsg) {
                        TextResultCallback callback = pendingCallbacks.get(msgId);
                        // The entry is removed before the callback runs, so a second result for
                        // the same id finds nothing and each callback fires at most once.
                        pendingCallbacks.remove(msgId);
                        if (callback != null) {
                            callback.onTextResultReceived(sent, msgId, status);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前接收消息的对端用户号码
     *
     * @return the toUserId
     */
    public String getToUserId() {
        return toUserId;
    }

    /**
     * 设置当前接收消息的对端用户号码
     *
     * @param toUserId 要设置的 toUserId
     */
    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * 输出日志
     *
     * @param info
     */
    public void printLog(String info) {
        AudioConfig.log(info);
    }

    /**
     * 取消监听即时通讯消息
     */
    public void destroy() {
        // Safe to call more than once: after the first call the listener is null and nothing
        // happens.
        if (messageListener != null) {
            CcpChatManager.getInstance().removeHandler(messageListener);
            messageListener = null;
        }
    }

    /**
     * This and the request methods below are pass-throughs to ConsultApi; results arrive through
     * the given callback.
     */
    public void requestUpload(long factoryId, String imageType, String uploadPath, String name, PairCallback cb) {
        ConsultApi.uploadConsultImage(factoryId, imageType, uploadPath, name, cb);
    }

    public void requestRecord(int factoryId, String item, String name, PairCallback cb) {
        ConsultApi.downloadHeadImage(factoryId, item, name, cb);
    }

    public static void requestQuery(long factoryId, ConsultTypeCallback cb) {
        ConsultApi.queryConsultHistory(factoryId, cb);
    }

    public void requestStatus(long factoryId, ConsultItemCallback cb) {
        ConsultApi.queryConsultInfo(factoryId, cb);
    }

    public void queryMessages(long factoryId, int itemId, int item, DoctorCallback cb) {
        ConsultApi.queryConsultPayment(factoryId, itemId, item, cb);
    }

    public static void requestFile(String ver, String factoryId, String version, PairCallback cb) {
        ConsultApi.downloadAccessory(ver, factoryId, version, cb);
    }

    public static void submitMessage(ChatMessage message, String groupId) {
        // Hands the message and group id to CcpChatManager's download.
        CcpChatManager.getInstance().startDownload(message, groupId);
    }

    /**
     * start record voice
     *
     * @param path
     * @param from
     * @return true if recording was started, otherwise false
     */
    public boolean startRecord(String path, String from, ScoreCallback cb) {
        // The current extra goes to the device with the recording.
        Device device = getDevice();
        if (device != null) {
            try {
                getDevice().startVoiceRecording(path, from, false, extra);
            } catch (Exception e) {
                return false;
            }

            // The callback is stored only after recording has started. On an exception, false is
            // returned and the previous callback stays as it was.
            this.voiceRecordCallback = cb;
            return true;
        }
        return false;
    }

    /**
     * stop record voice
     */
    public void stopRecord() {
        Device device = getDevice();
        if (device != null) {
            try {
                getDevice().stopVoiceRecording();
            } catch (Exception e) {
            }
            // Stop errors are ignored, and the callback is still cleared so no further amplitude
            // readings are forwarded.
            this.voiceRecordCallback = null;
        }
    }

    /**
     * cancel record voice
     */
    public void cancelRecord() {
        Device device = getDevice();
        if (device != null) {
            try {
                getDevice().cancelVoiceRecording();
            } catch (Exception e) {
            }
            // Same as stopRecord, but cancelVoiceRecording is called instead.
            this.voiceRecordCallback = null;
        }
    }

    /**
     * 播放语音消息，并将对应记录标记为已读
     *
     * @param context
     * @param messageId
     * @param attachmentId
     * @param path
     * @param cb
     */
    public static void downloadVoice(Context context, long messageId, String attachmentId,
                                        String path, StringCallback cb) {
        // Stops any clip that is already playing; its callback, if any, gets that clip's path
        // before the new clip starts.
        closeDb();

        // On these early exits playingVoicePath is already null after closeDb, so cb
        // receives null.
        if (CcpChatManager.getInstance().getDevice() == null || TextUtils.isEmpty(path)) {
            if (cb != null) {
                cb.onStringReceived(playingVoicePath);
            }
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            if (cb != null) {
                cb.onStringReceived(playingVoicePath);
            }
            return;
        }

        try {
            // Both statics are set before playback starts so that onVoicePlaybackComplete finds
            // them when the device reports the end.
            playingVoicePath = path;
            voicePlayCallback = cb;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The second argument is true when no wired headset is plugged in.
            CcpChatManager.getInstance().getDevice().playVoiceMsg(playingVoicePath, !audioManager.isWiredHeadsetOn());

            // The read flag is set only when an attachment id is given. messageId is not used.
            if (!TextUtils.isEmpty(attachmentId)) {
                ContentValues cv = new ContentValues();
                cv.put("ISREAD", 1);
                ImDao.getInstance().updateMessage(attachmentId, cv);
            }
        } catch (Exception e) {
            // playingVoicePath still holds the new path here, so a failed start reports that path
            // to cb before both statics are cleared.
            if (cb != null) {
                cb.onStringReceived(playingVoicePath);
            }
            voicePlayCallback = null;
            playingVoicePath = null;
        }
    }

    /**
     * Stops voice playback rather than touching a database. Any pending callback gets the current
     * path, then both statics are cleared and stop errors are ignored.
     */
    public static void closeDb() {
        if (voicePlayCallback != null) {
            voicePlayCallback.onStringReceived(playingVoicePath);
            voicePlayCallback = null;
        }
        playingVoicePath = null;
        voicePlayCallback = null;
        try {
            if (CcpChatManager.getInstance().getDevice() != null) {
                CcpChatManager.getInstance().getDevice().stopVoiceMsg();
            }
        } catch (Exception e) {
        }
    }

    protected static void onVoicePlaybackComplete() {
        // The path is copied before it is cleared so that the callback still receives it; the
        // callback then fires once and is dropped.
        String tmp = playingVoicePath;
        if (!TextUtils.isEmpty(playingVoicePath)) {
            playingVoicePath = null;
        }

        if (voicePlayCallback != null) {
            voicePlayCallback.onStringReceived(tmp);
            voicePlayCallback = null;
        }
    }

    public static String getPlayingVoicePath() {
        return playingVoicePath;
    }

    /**
     * @param path
     * @return 语音时长，文件存在但时长为 0 时返回 1
     */
    public static int getVoiceDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        int duration = 0;
        if (CcpChatManager.getInstance().getDevice() != null) {
            duration = (int) CcpChatManager.getInstance().getDevice().getVoiceDuration(path);
        }
        return duration != 0 ? duration : 1;
    }

    @Override
    protected void finalize() throws Throwable {
        // finalize runs only when the object is collected, if at all, so callers should call
        // destroy themselves.
        destroy();
        super.finalize();
    }

    /**
     * Turns a ResultListener outcome into the same INSTANCE_MESSAGE_SENT message the device posts,
     * so both sources reach onSendResult.
     */
    public class SendCallback implements ResultListener {
        private String msgId;
        private int msgType;

        public SendCallback(String msgId, int msgType) {
            this.msgId = msgId;
            this.msgType = msgType;
        }

        @Override
        public void onResult(int resultCode, ResultData data) {
            // After destroy sets messageListener to null, results are dropped and no
            // pending callback fires.
            if (messageListener != null) {
                InstanceMsg messageData = null;
                // Type 1 becomes a text message and types 2 and 3 become attachment messages. Any
                // other type returns without posting, so its pending callback is never called.
                switch (msgType) {
                    case 1:
                        messageData = new IMTextMsg();
                        ((IMTextMsg) messageData).setMsgId(this.msgId);
                        break;
                    case 2:
                    case 3:
                        messageData = new IMAttachedMsg();
                        ((IMAttachedMsg) messageData).setMsgId(this.msgId);
                        break;
                    default:
                        return;
                }
                Bundle bundle = new Bundle();
                // Only result code 200 counts as success (reason 0); every other code becomes
                // reason 1, which onSendResult records as status 2.
                if (resultCode == 200) {
                    bundle.putInt("com.ccp.phone.reason", 0);
                } else {
                    bundle.putInt("com.ccp.phone.reason", 1);
                }
                bundle.putSerializable("com.ccp.phone.mediamsg", messageData);

                Message msg = messageListener.obtainMessage();

                msg.what = CcpChatManager.INSTANCE_MESSAGE_SENT;
                msg.obj = bundle;

                // Sending through the handler delivers the result on the handler's thread rather
                // than the listener's.
                messageListener.sendMessage(msg);
            }
        }
    }
}
