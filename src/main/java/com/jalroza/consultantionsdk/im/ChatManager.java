/*
 * Sends and records chat messages for one consultation, identified by sessionId, or for a group
 * chat when sessionId is not positive. For each message it picks either the device SDK or the
 * remote ConsultApi, based on userType. Every send stores its TextResultCallback in
 * pendingCallbacks under the new message id. The outcome comes back as an INSTANCE_MESSAGE_SENT
 * Message, from the SDK or from a SendCallback, and passes through ChatHandler into handleMessage
 * and onSendResult, which updates the stored status and fires and removes that callback. The
 * constructor's call to init attaches the handler to ChatManager2, and removeChatHandler detaches
 * it. Voice playback state is static, so all instances share one playing voice and its callback.
 */
package com.jalroza.consultantionsdk.im;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.codec.core.text.util.TextEncoder;
import com.google.gson.Gson;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.util.VoiceUtil;
import com.jalroza.consultantionsdk.R;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultItemCallback;
import com.jalroza.consultantionsdk.callback.ConsultListCallback;
import com.jalroza.consultantionsdk.callback.ConsultTypeCallback;
import com.jalroza.consultantionsdk.callback.DoctorCallback;
import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.callback.ScoreCallback;
import com.jalroza.consultantionsdk.callback.StringCallback;
import com.jalroza.consultantionsdk.callback.TextResultCallback;
import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ConsultationId;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.consultantionsdk.util.AudioConfig;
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
import java.util.UUID;

/**
 * IM 聊天管理器
 */
public class ChatManager extends BaseCallController {

    /** API调用者 */
    private ConsultApi messageSender = null;
    /**
     * Serializes GroupMessage entities into payloads and stored content; every send on this
     * instance reuses it.
     */
    private Gson gson = new Gson();
    /** 待回复消息Key及其回调句柄 */
    private Map<String, TextResultCallback> pendingCallbacks = new HashMap<String, TextResultCallback>();

    /**
     * Set only while a recording started by startVoiceRecording is running. Stop and cancel clear
     * it.
     */
    private ScoreCallback recordCallback = null;
    /**
     * Added to ChatManager2 in init and removed in removeChatHandler. SendCallback posts results
     * only while this is non-null.
     */
    public WeakReferenceHandler chatHandler = null;

    // 消息类型
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 11;
    public static final int TYPE_VOICE = 12;

    // KEY
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_MESSAGE_ID = "messageId";
    public Context context;
    /**
     * A value of zero or below marks a group chat: sendFileMessage and sendCustomMessage then file
     * messages under groupId and look up the group name.
     */
    public long sessionId;
    public String groupId;

    /**
     * Sender tag written as each message's extra. Only the three-argument constructor sets it. A
     * group file send with sessionId of zero or below replaces it with the JSON of a type-103
     * GroupMessage, and later text and custom sends on this instance then carry that JSON too.
     */
    private String userId = null;
    /**
     * Chooses the send path through initWakeLock; null or empty selects the SDK path.
     */
    private String userType = null;

    /**
     * Cache from group id to group name, shared by all instances; GroupInfoCallback fills it and
     * resolveGroupName reads it.
     */
    static HashMap<String, String> groupNames = new HashMap<>();

    /**
     * Uses the session id as the sender tag and takes the group id directly.
     */
    public ChatManager(Context context, long sessionId, String groupId) {
        super(context);
        this.context = context;
        this.sessionId = sessionId;
        this.userId = sessionId + "";
        this.groupId = groupId;

        init();
    }

    /**
     * Leaves userId and groupId null; groupId can be filled in later by loadGroupId or setGroupId.
     */
    public ChatManager(Context context, long sessionId) {
        super(context);
        this.context = context;
        this.sessionId = sessionId;

        init();
    }

    @Override
    protected void init() {
        registerReceiver(new String[]{"com.jalroza.consultantionsdk.INTENT_IM_RECIVE"});
        // The manager is both the owner that receives forwarded messages and the target handed to
        // the WeakReferenceHandler base.
        chatHandler = new ChatHandler(this, this);
        ChatManager2.getInstance().addHandler(chatHandler);
    }

    /**
     * Runs through ChatHandler. SendCallback posts INSTANCE_MESSAGE_SENT, so server-side sends and SDK results both
     * reach onSendResult. bundle is null when obj is not a Bundle, and each callee checks for
     * that.
     */
    void handleMessage(Message msg) {
        Bundle bundle = msg.obj instanceof Bundle ? (Bundle) msg.obj : null;
        switch (msg.what) {
            case ChatManager2.RECORDING_AMPLITUDE:
                this.onAmplitudeChanged(bundle);
                break;
            case ChatManager2.PLAYING_FINISHED:
                // Playback state is static, so a finish event reaching any instance completes the
                // one current playback.
                notifyPlaybackComplete();
                break;
            case ChatManager2.INSTANCE_MESSAGE_SENT:
                onSendResult(bundle);
                break;
            default:
                break;
        }
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    // 是否使用客户端发送消息，否则使用服务端
    public boolean initWakeLock() {
        // True selects the SDK path: an empty userType or FORTUNEDR in any case, so
        // setUserType(null) and setUserType("fortunedr") both give true. Any other userType sends
        // through ConsultApi.
        if (TextUtils.isEmpty(this.userType) || "FORTUNEDR".equalsIgnoreCase(this.userType)) {
            return true;
        }
        return false;
    }

    /**
     * 发送文字消息
     */
    public ChatMessage sendTextMessage(String message, TextResultCallback callback) {

        // The payload is the Gson JSON of a type-1 GroupMessage run through TextEncoder; if
        // encoding fails, null is returned before anything is sent or stored.
        GroupMessage entity = new GroupMessage();
        entity.setId(sessionId);
        entity.setType(1);
        entity.setMsg(message);
        String str = gson.toJson(entity);
        String extra = null;
        try {
            extra = new TextEncoder()
                    .encode(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        ChatMessage msgItem = null;
        // An empty or null message returns null without sending or storing anything.
        if (!TextUtils.isEmpty(message)) {
            // The second argument is the status, as createSystemMessage's call shows; onSendResult
            // later stores 1 or 2 for this id.
            msgItem = ChatMessage.create(1, 4, groupId);
            msgItem.setContent(message);

            // 使用客户端发送，还是通过服务端发送
            String messageId = null;
            if (initWakeLock()) {
                // The SDK path needs a connection; without one the call returns null and nothing
                // is recorded.
                if (!isConnected())
                    return null;
                // local way
                messageId = getDevice().sendInstanceMessage(groupId, extra, null, null);

                // An empty id means the SDK did not accept the message. It is marked status 2 but
                // not stored, and the caller gets null.
                if (TextUtils.isEmpty(messageId)) {
                    msgItem.setStatus(2);

                    return null;
                }
            } else {
                // remote way
                messageId = UUID.randomUUID().toString();

                // ConsultApi is created on the first remote send and reused after that.
                if (messageSender == null)
                    messageSender = new ConsultApi();
                messageSender.sendMessage(sessionId, 1, extra, new SendCallback(
                        messageId, 1));
            }
            // 控制器
            pendingCallbacks.put(messageId, callback);

            msgItem.setMsgId(messageId);
            // 设置发送方
            msgItem.setExtra(this.userId);
            msgItem.setSessionId("" + sessionId);
            msgItem.setGroupId("" + groupId);
            msgItem.setConsultId(sessionId);
            msgItem.setCreateTime(System.currentTimeMillis());
            msgItem.setUpdateTime(System.currentTimeMillis());
            // A database failure returns null even though the message has already gone out and its
            // callback stays registered.
            try {
                // 记录最新消息
                ImSqlManager.getInstance().insertGroupMessage(msgItem);
                // Updates the consultation's list preview with the plain text and the current
                // time.
                ContentValues values = new ContentValues();
                long currentTime = System.currentTimeMillis();
                values.put("recentMessage", message);
                values.put("recentMessageTime",
                        currentTime);
                ImSqlManager.getInstance().updateConsultationInfoBySessionId(
                        sessionId + "", values);
            } catch (SQLException e) {
                e.printStackTrace();

                return null;
            }
        }
        return msgItem;
    }

    /**
     * 发送图片
     */
    public ChatMessage sendImageMessage(String path, TextResultCallback callback) {

        return sendFileMessage(2, path, "[图片]", callback);
    }

    /**
     * 发送语音
     */
    public ChatMessage sendVoiceMessage(String path, TextResultCallback callback) {

        return sendFileMessage(3, path, "[语音]", callback);
    }

    /**
     * 发送文件类型消息
     */
    private ChatMessage sendFileMessage(int type, String filePath,
                                        String defaultMsg, TextResultCallback callback) {

        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();

            return null;
        }
        if (TextUtils.isEmpty(defaultMsg)) {

        }

        // Content holds the bare file name and body holds the full path, which resendMessage later
        // sends again.
        String filename = new File(filePath).getName();
        ChatMessage msgItem = ChatMessage.create(type, 4, groupId);
        msgItem.setContent(filename);
        msgItem.setBody(filePath);
        msgItem.setFileExt(VoiceUtil.getExtensionName(filename));

        // 使用客户端发送，还是通过服务端发送
        String messageId = null;
        // The client path hands the file path and userId to the SDK instead of an encoded payload.
        // An empty returned id marks status 2 and returns null without recording anything.
        if (initWakeLock()) {
            if (!isConnected())
                return null;
            // local way
            messageId = getDevice().sendInstanceMessage(groupId, null,
                    filePath, userId);

            if (TextUtils.isEmpty(messageId)) {
                msgItem.setStatus(2);

                return null;
            }
        } else {
            // remote way
            messageId = UUID.randomUUID().toString();

            if (messageSender == null)
                messageSender = new ConsultApi();

            // The remote type is 3 for voice and 2 for anything else, and the raw file path is
            // sent as the payload.
            int messageType = 2;
            if (type == 3) {
                messageType = 3;
            }

            messageSender.sendMessage(sessionId, messageType, filePath,
                    new SendCallback(messageId, messageType));
        }
        // 控制器
        pendingCallbacks.put(messageId, callback);

        // Preview text for the consultation list; it is replaced below for voice.
        String textMessage = "【图片】";
        // 区分类型生成Content
        if (type == 3) {
            // 保存语音长度
            long length = getDevice().getVoiceDuration(filePath);
            msgItem.setDuration(length);
            textMessage = "【语音】";

        }

        msgItem.setMsgId(messageId);
        msgItem.setGroupId("" + groupId);
        // With sessionId zero or below, the message is filed under groupId and the sender tag
        // becomes the JSON of a type-103 GroupMessage. This userId change persists for later
        // sends.
        if (sessionId > 0) {
            msgItem.setSessionId("" + sessionId);
        } else {
            msgItem.setSessionId("" + groupId);
            GroupMessage entity = new GroupMessage();
            entity.setType(103);

            this.userId = gson.toJson(entity);
        }
        msgItem.setConsultId(sessionId);
        msgItem.setCreateTime(System.currentTimeMillis());
        msgItem.setUpdateTime(System.currentTimeMillis());
        msgItem.setExtra(this.userId);
        try {
            // 记录最新消息
            ImSqlManager.getInstance().insertGroupMessage(msgItem);
            // Group chats then fetch or reuse the group name and store a copy of the message
            // through insertMessage2.
            if (sessionId <= 0) {
                resolveGroupName(groupId, msgItem);
            }
            ContentValues values = new ContentValues();
            long currentTime = System.currentTimeMillis();
            values.put("recentMessage", textMessage);
            values.put("recentMessageTime",
                    currentTime);
            // The preview update is keyed by sessionId, even for group chats.
            ImSqlManager.getInstance().updateConsultationInfoBySessionId(
                    sessionId + "", values);
        } catch (SQLException e) {
            e.printStackTrace();

            return null;
        }
        return msgItem;
    }

    /**
     * 发送内部用指定TYPE消息
     */
    public ChatMessage sendCustomMessage(int type, Object data, TextResultCallback callback) {
        // The entity carries this session id and the requested type. data must match the class
        // each case below casts to, or a ClassCastException is thrown.
        GroupMessage entity = new GroupMessage();
        entity.setId(sessionId);
        entity.setType(type);

        switch (type) {
            // Types 4 and 5 attach an object and use a fixed label as text; type 6 takes no data.
            case 4:
                entity.setEmr((AttachmentInfo) data);
                entity.msg = "【健康档案】";
                break;
            case 5:
                entity.setArchive((ConsultationId) data);
                entity.msg = "【病例档案】";

                break;
            case 6:
                entity.msg = "【评价】";
                break;
            case 103:
                entity.msg = (String) data;
                break;
            // Type 108 is sent inside the entity as 103, while the local ChatMessage created below
            // keeps 108.
            case 108:
                entity.msg = (String) data;
                entity.setType(103);
                break;
            case 119:
                // Type 119 takes a List of articles; the default case and types 103, 118 and 120
                // take a String.
                entity.article = (List) data;
                entity.msg = "【患教文章】";

                break;
            case 118:
                entity.msg = (String) data;
                entity.setType(118);
                break;
            case 120:
                entity.msg = (String) data;
                entity.setType(120);
                break;
            default:
                entity.msg = (String) data;
                break;
        }

        String msg = entity.msg;
        // The display content is the label, except for type 119, where the whole entity JSON is
        // kept so the article list stays in the stored content.
        if (type == 119) {
            msg = gson.toJson(entity);
        }
        String extra = null;

        // The SDK payload is the encoded JSON of the full entity, while remote sends use the plain
        // display text instead.
        String str = gson.toJson(entity);
        try {
            extra = new TextEncoder()
                    .encode(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        ChatMessage msgItem = null;
        if (!TextUtils.isEmpty(extra)) {

            msgItem = ChatMessage.create(type, 4, groupId);
            msgItem.setContent(msg);

            // 使用客户端发送，还是通过服务端发送
            String messageId = null;
            if (initWakeLock()) {
                if (!isConnected())
                    return null;
                // local way
                messageId = getDevice().sendInstanceMessage(groupId, extra, null, null);

                if (TextUtils.isEmpty(messageId)) {
                    msgItem.setStatus(2);

                    return null;
                }
            } else {
                // remote way
                messageId = UUID.randomUUID().toString();

                if (messageSender == null)
                    messageSender = new ConsultApi();
                // Remote custom messages go out as type 1 with the display text, so for type 119
                // that text is the entity JSON.
                messageSender.sendMessage(sessionId, 1, msg, new SendCallback(
                        messageId, 1));
            }
            pendingCallbacks.put(messageId, callback);

            msgItem.setMsgId(messageId);
            // 设置发送方
            msgItem.setExtra(this.userId);
            // Same filing rule as sendFileMessage, but userId is left unchanged.
            if (sessionId > 0) {
                msgItem.setSessionId("" + sessionId);
            } else {
                msgItem.setSessionId("" + groupId);
            }
            msgItem.setConsultId(sessionId);
            msgItem.setCreateTime(System.currentTimeMillis());
            msgItem.setUpdateTime(System.currentTimeMillis());

            // Unlike sendFileMessage, the group name lookup starts before the message row is
            // inserted.
            if (sessionId <= 0) {
                resolveGroupName(groupId, msgItem);
            }
            try {
                // 记录最新消息
                ImSqlManager.getInstance().insertGroupMessage(msgItem);

                ContentValues values = new ContentValues();
                long currentTime = System.currentTimeMillis();
                // The preview uses the label or the String data, never the type-119 JSON.
                values.put("recentMessage", entity.msg);
                values.put("recentMessageTime",
                        currentTime);
                ImSqlManager.getInstance().updateConsultationInfoBySessionId(
                        sessionId + "", values);
            } catch (SQLException e) {
                e.printStackTrace();

                return null;
            }
        }
        return msgItem;
    }

    /**
     * The parameter receives a group id. The remote GroupInfoCallback lookup runs when the cache
     * has no entry or a non-empty one. Only a cached empty name takes the local branch, which
     * stores it through insertMessage2 and ignores errors.
     */
    private void resolveGroupName(String userId, final ChatMessage msgItem) {
        ConsultationService consultationService = new ConsultationService();

        if (groupNames.get(userId) == null || !groupNames.get(userId).equals("")) {

            consultationService.loadGroupDetail(userId, new GroupInfoCallback(this, msgItem, userId));
        } else {
            try {
                msgItem.groupName = groupNames.get(userId);
                ImSqlManager.getInstance().insertMessage2(msgItem);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 生成内部的系统类型消息
     */
    public ChatMessage createSystemMessage(int type, String content,
                                           int status) {
        // The device is needed because it issues the message id.
        if (getDevice() == null) {
            return null;
        }
        // local way
        ChatMessage msgItem = ChatMessage.create(type, status, groupId);
        // The id comes from sending an empty instance message through the SDK, whatever
        // initWakeLock says, and no callback is registered for it.
        msgItem.setMsgId(getDevice().sendInstanceMessage(groupId, "", null, null));
        msgItem.setSessionId(sessionId + "");
        msgItem.setConsultId(sessionId);
        msgItem.setContent(content);
        msgItem.setCreateTime(System.currentTimeMillis());
        msgItem.setUpdateTime(System.currentTimeMillis());
        // On a database error the item is still returned, whereas the send methods return null.
        try {
            // 记录最新消息
            ImSqlManager.getInstance().insertGroupMessage(msgItem);
            // The preview and its time are set through updateRecentMessageInfo with the same
            // content.
            ImSqlManager.getInstance().updateRecentMessageInfo(sessionId, content, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            return msgItem;
        }

        return msgItem;
    }

    /**
     * 生成带类型消息
     */
    public ChatMessage createTypedMessage(int messageType, String msg,
                                          String content, int status) {

        // msg goes into the entity's addition and content into its msg; the plain JSON, not
        // encoded, becomes the stored content.
        GroupMessage entity = new GroupMessage();
        entity.setId(sessionId);
        entity.setType(messageType);
        entity.addition = msg;
        entity.msg = content;

        String extra = gson.toJson(entity);

        // local way
        ChatMessage msgItem = ChatMessage.create(messageType, status, groupId);
        // The id comes from an empty SDK send, as in createSystemMessage.
        msgItem.setMsgId(getDevice().sendInstanceMessage(groupId, "", null, null));
        msgItem.setSessionId(sessionId + "");
        msgItem.setConsultId(sessionId);
        msgItem.setContent(extra);
        msgItem.setCreateTime(System.currentTimeMillis());
        msgItem.setUpdateTime(System.currentTimeMillis());
        try {
            // 记录最新消息
            ImSqlManager.getInstance().insertGroupMessage(msgItem);
            // The preview shows msg, the addition, rather than content.
            ImSqlManager.getInstance().updateRecentMessageInfo(sessionId, msg, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
            return msgItem;
        }

        return msgItem;
    }

    /**
     * 加载历史记录(异步方式)
     */
    public void loadMessages(String sessionId, ConsultListCallback callback) {
        // 开启加载
        new GroupLoadTask(this, callback).executeOnExecutor(AppExecutors.executor, sessionId + "");
    }

    /**
     * 保存咨询信息
     */
    public boolean saveMessage(ImConsultation consultation) {
        // 插入数据库
        if (ImSqlManager.getInstance().hasConsultation(consultation.getId())) {
            // Updates the existing row in full or inserts a new one; an SQLException in either
            // case returns false.
            try {
                ImSqlManager.getInstance().updateConsultationInfoFull(consultation);
            } catch (SQLException e) {
                e.printStackTrace();

                return false;
            }
        } else {
            try {
                ImSqlManager.getInstance().insertConsultation(consultation);
            } catch (SQLException e) {
                e.printStackTrace();

                return false;
            }
        }

        return true;
    }

    /**
     * 重新发送消息
     */
    public ChatMessage resendMessage(ChatMessage imMessage, boolean isUpdate,
                                     TextResultCallback callback) {
        ChatMessage newMsg = null;
        // Each branch sends a fresh message with a new id. The original row is removed only
        // afterwards, and only when isUpdate is set.
        try {

            // Resending requires isConnected even when initWakeLock would pick the remote path;
            // otherwise null is returned.
            if (isConnected()) {
                // Images need a non-empty stored file name and are resent from the path in body;
                // voice checks body itself.
                if (imMessage.getType() == 2) {
                    if (TextUtils.isEmpty(imMessage.getContent())) {
                        return null;
                    }
                    // Resend It
                    newMsg = sendImageMessage(imMessage.getBody(), callback);
                } else if (imMessage.getType() == 3) {
                    if (TextUtils.isEmpty(imMessage.getBody())) {
                        return null;
                    }
                    // Resend It
                    newMsg = sendVoiceMessage(imMessage.getBody(), callback);
                } else {
                    //判断是否为自定义重发
                    GroupMessage entity = GroupMessage
                            .parse(imMessage.getBody());
                    // When the body does not parse to a GroupMessage it is resent as plain text.
                    // Types 1, 4, 5 and 6 are rebuilt from the parsed entity. Any other type sends
                    // nothing and returns null.
                    if (entity == null) {
                        newMsg = this.sendTextMessage(
                                imMessage.getBody(), callback);
                    } else if (entity.getType() == 1) {
                        newMsg = this.sendTextMessage(
                                entity.getMsg(), callback);
                    } else if (entity.getType() == 4) {
                        newMsg = this.sendCustomMessage(
                                entity.getType(), entity.getEmr(), callback);
                    } else if (entity.getType() == 5) {
                        newMsg = this.sendCustomMessage(
                                entity.getType(), entity.getArchive(), callback);
                    } else if (entity.getType() == 6) {
                        newMsg = this.sendCustomMessage(
                                entity.getType(), null, callback);
                    }
                }

                // A null result, from a failure or an unsupported type, keeps the original row.
                if (newMsg != null) {
                    // 删除原消息
                    if (isUpdate) {
                        ImSqlManager.getInstance().deleteMessageById(
                                imMessage.getMsgId());
                    }
                }
            } else {
                return newMsg;
            }
        } catch (SQLException e) {
            // An error while deleting still returns the new message, which has already been sent.
            e.printStackTrace();

            return newMsg;
        }

        return newMsg;
    }

    /**
     * 判断消息类型
     */
    public static int parseMessageType(String msg) {
        // Falls back to type 1 when the text is not GroupMessage JSON or parses to null, and
        // exceptions are swallowed; plain text such as hello therefore counts as a text message.
        Gson gson = new Gson();
        int type = 1;
        try {
            GroupMessage entity = gson
                    .fromJson(msg, GroupMessage.class);
            if (entity != null) {
                type = entity.getType();
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * 清理未读消息
     */
    public void clearUnread() {
        // Marks the session's group messages read with flag 1 and sets its unread count to zero.
        // GroupLoadTask calls this on its worker thread before loading. Errors are only printed.
        try {
            ImSqlManager.getInstance()
                    .markGroupReadBySession(sessionId + "", 1);
            ImSqlManager.getInstance().updateUnreadBySession(
                    sessionId + "", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取并更新群组ID
     */
    public void loadGroupId() {
        String groupId = ImSqlManager.getInstance().getOtherVoipAccount(sessionId);
        // A missing or empty account keeps the current groupId.
        if (!TextUtils.isEmpty(groupId)) {
            this.groupId = groupId;
        }
    }

    /* ===============    SDK 回调 ================== */

    /**
     * 监听振幅变化
     */
    protected void onAmplitudeChanged(Bundle bundle) {
        // Amplitude is forwarded only while a recording started here is running and only when the
        // event carries a Bundle.
        if (recordCallback != null && bundle != null) {
            double score = bundle.getDouble("com.ccp.phone.amplitude");
            recordCallback.onScoreReceived(score);
        }
    }

    /**
     * 消息状态回调
     */
    protected void onSendResult(Bundle bundle) {
        if (bundle != null) {
            try {
                // A reason of 0 means success and gives status 1; any other value gives 2.
                // SendCallback produces 0 for code 200 and 1 otherwise.
                int reason = bundle.getInt("com.ccp.phone.reason");
                InstanceMsg mediaMsg = (InstanceMsg) bundle
                        .getSerializable("com.ccp.phone.mediamsg");
                if (mediaMsg != null) {
                    String tmpKey = null;
                    // 根据发送结果更新数据
                    int status = 0;
                    if (mediaMsg instanceof IMAttachedMsg) {
                        tmpKey = ((IMAttachedMsg) mediaMsg).getMsgId();
                        status = reason == 0 ? 1
                                : 2;
                    } else if (mediaMsg instanceof IMTextMsg) {
                        tmpKey = ((IMTextMsg) mediaMsg).getMsgId();
                        status = reason == 0 ? 1
                                : 2;
                    } else {
                        // A message of any other InstanceMsg type gets status 2 with a null key.
                        status = 2;
                    }
                    // 更新数据库中消息状态
                    ImSqlManager.getInstance().updateImStateById(tmpKey, status);
                    // 回调执行,消息类型为文本、附件时
                    if (mediaMsg instanceof IMAttachedMsg || mediaMsg instanceof IMTextMsg) {
                        // Only text and attachment results fire callbacks. The entry is removed
                        // before the call, so each callback fires at most once, with 1 or 0 for
                        // success, the id, and the status. For example, a SendCallback with code
                        // 500 gives reason 1, status 2 and onTextResultReceived(0, id, 2).
                        TextResultCallback item = pendingCallbacks.get(tmpKey);
                        pendingCallbacks.remove(tmpKey);
                        if (item != null) {
                            item.onTextResultReceived(status == 1 ? 1
                                    : 0, tmpKey, status);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupid) {
        this.groupId = groupid;
    }

    public void logMessage(String mess) {
        AudioConfig.log(mess);
    }

    public void removeChatHandler() {
        // Calls after the first do nothing.
        if (chatHandler != null) {
            ChatManager2.getInstance().removeHandler(chatHandler);
            chatHandler = null;
        }
    }

    /**
     * This and the request methods below delegate straight to static ConsultApi calls, using only
     * their arguments and not this manager's session or group.
     */
    public void sendRemoteRequest(long consultId, String productId, String filePath, String type, PairCallback callback) {
        ConsultApi.uploadConsultImage(consultId, productId, filePath, type, callback);
    }

    public void sendRemoteRequest(int type, String token, String productId, PairCallback callback) {
        ConsultApi.downloadHeadImage(type, token, productId, callback);
    }

    public static void sendPatientRecord(long consultId, ConsultTypeCallback callback) {
        ConsultApi.queryConsultHistory(consultId, callback);
    }

    public void sendConsultRequest(long consultId, ConsultItemCallback callback) {
        ConsultApi.queryConsultInfo(consultId, callback);
    }

    /**
     * rating and flag go to queryConsultPayment, the same call that queryMessages makes with page
     * and rows.
     */
    public void sendRatingRequest(long consultId, int rating, int flag, DoctorCallback callback) {
        ConsultApi.queryConsultPayment(consultId, rating, flag, callback);
    }

    /**
     * Static; hands the text and the message to the ChatManager2 singleton for broadcasting.
     */
    public static void notifyMessage(ChatMessage message, String text) {
        ChatManager2.getInstance().broadcastNotify(text, message);
    }

    @Override
    protected void finalize() throws Throwable {
        // Detaches the handler when the object is collected. Collection timing is up to the
        // garbage collector, so an explicit removeChatHandler call is what stops delivery
        // promptly.
        removeChatHandler();
        super.finalize();
    }

    /****************
     * 语音消息的发送和播放
     **********************************************/


    public class SendCallback implements ResultListener {
        /**
         * The id the result is reported under; it matches the pendingCallbacks key set at send
         * time.
         */
        private String msgId;
        /**
         * 1 selects a text result and 2 or 3 an attachment result; any other value makes onResult
         * drop the result.
         */
        private int msgType;

        public SendCallback(String msgId, int msgType) {
            this.msgId = msgId;
            this.msgType = msgType;
        }

        @Override
        public void onResult(int code, ResultData data) {
            // Results arriving after removeChatHandler are dropped.
            if (chatHandler != null) {
                InstanceMsg imMsg = null;
                switch (msgType) {
                    case 1:
                        imMsg = new IMTextMsg();
                        ((IMTextMsg) imMsg).setMsgId(msgId);
                        break;
                    case 2:
                    case 3:
                        imMsg = new IMAttachedMsg();
                        ((IMAttachedMsg) imMsg).setMsgId(msgId);
                        break;
                    default:
                        return;
                }
                Bundle bundle = new Bundle();
                // Only code 200 counts as success; every other code, including other 2xx codes,
                // becomes reason 1.
                if (code == 200) {
                    bundle.putInt("com.ccp.phone.reason", 0);
                } else {
                    bundle.putInt("com.ccp.phone.reason", 1);
                }
                bundle.putSerializable("com.ccp.phone.mediamsg", imMsg);
                // Posting through the handler routes the result into handleMessage and
                // onSendResult, the same path SDK send results take.
                Message message = chatHandler.obtainMessage();

                message.what = ChatManager2.INSTANCE_MESSAGE_SENT;
                message.obj = bundle;
                chatHandler.sendMessage(message);
            }
        }

    }

    /**
     * Static, so one voice plays at a time across all instances. playVoice sets it, and stop,
     * completion or a playback failure clears it.
     */
    private static String playingVoicePath = null;
    /**
     * Receives the path once when its playback stops, completes or fails, and is then cleared.
     */
    private static StringCallback playingVoiceCallback = null;

    /***
     * 开始录制语音
     */
    public boolean startVoiceRecording(String path, ScoreCallback callback) {

        // Returns false when there is no device or when starting throws. The callback is stored
        // only on success, so otherwise no amplitude reaches it.
        if (getDevice() == null) {
            return false;
        }
        try {

            // The recording is tagged with the session id and userId.
            getDevice().startVoiceRecording("" + sessionId, path, false, userId);
        } catch (Exception e) {
            return false;
        }

        recordCallback = callback;
        return true;
    }

    /**
     * 结束语音录制（使用该语音）
     */
    public void stopVoiceRecording() {
        if (getDevice() == null) {
            return;
        }
        // Device errors are ignored, and the callback is cleared either way, so amplitude events
        // stop reaching it.
        try {
            getDevice().stopVoiceRecording();
        } catch (Exception e) {
        }
        recordCallback = null;
    }

    /**
     * 结束语音录制（取消）
     */
    public void cancelVoiceRecording() {
        if (getDevice() == null) {
            return;
        }
        // As in stopVoiceRecording, errors are ignored and the callback is cleared.
        try {
            getDevice().cancelVoiceRecording();
        } catch (Exception e) {
        }
        recordCallback = null;
    }


    /**
     * 播放语音
     */
    public static void playVoice(Context context, long sessionId, String msgId, String voicePath, StringCallback callback) {
        // 结束之前的语音播放
        stopVoicePlayback();

        // The previous playback has been stopped, so playingVoicePath is null here and the failure
        // callbacks below receive null.
        if (ChatManager2.getInstance().getDevice() == null
                || TextUtils.isEmpty(voicePath)) {
            if (callback != null) {
                callback.onStringReceived(playingVoicePath);
            }
            return;
        }
        // A missing file calls back with null and leaves no playback state.
        if (!new File(voicePath).exists()) {
            if (callback != null) {
                callback.onStringReceived(playingVoicePath);
            }
        } else {
            try {
                // State is set before playing so that completion or stop events can report this
                // path.
                playingVoicePath = voicePath;
                playingVoiceCallback = callback;

                AudioManager mAudioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                // The second argument is true when no wired headset is connected.
                ChatManager2.getInstance().getDevice().playVoiceMsg(playingVoicePath,
                        !mAudioManager.isWiredHeadsetOn());
                // 置为已播
                if (!TextUtils.isEmpty(msgId)){
                    // Marks the message read in three tables. The same ContentValues is reused, so
                    // the repeated puts just write 1 again.
                    ContentValues values = new ContentValues();
                    values.put("ISREAD", 1);
                    ImSqlManager.getInstance().updateMessageById(msgId, values);
                    values.put("ISREAD", 1);
                    ImSqlManager.getInstance().updateMessage2ById(msgId, values);
                    values.put("ISREAD", 1);
                    ImSqlManager.getInstance().updateGroupMessageById(msgId, values);
                }
            } catch (Exception e) {
                // Any failure while starting or marking read reports voicePath, which
                // playingVoicePath still holds, and then clears the state.
                if (callback != null) {
                    callback.onStringReceived(playingVoicePath);
                }
                playingVoiceCallback = null;
                playingVoicePath = null;
            }
        }
    }

    /**
     * 停止语音播放
     */
    public static void stopVoicePlayback() {
        // The interrupted listener receives the path that was playing before the state is cleared;
        // device errors are ignored.
        if (playingVoiceCallback != null) {
            playingVoiceCallback.onStringReceived(playingVoicePath);
            playingVoiceCallback = null;
        }
        playingVoiceCallback = null;
        playingVoicePath = null;
        try {
            if (ChatManager2.getInstance().getDevice() != null) {
                ChatManager2.getInstance().getDevice().stopVoiceMsg();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 通知播放完成
     */
    protected static void notifyPlaybackComplete() {
        // The path is captured before clearing so the listener still receives it; for example,
        // finishing x calls back with x and leaves both fields null.
        String playingPath = playingVoicePath;
        if (!TextUtils.isEmpty(playingVoicePath)) {
            playingVoicePath = null;
        }
        // 播放结束
        if (playingVoiceCallback != null) {
            playingVoiceCallback.onStringReceived(playingPath);
            playingVoiceCallback = null;
        }
    }

    /**
     * 获得当前正在播放的语音路径
     *
     * @return null 不在播放语音
     */
    public static String getPlayingVoicePath() {
        return playingVoicePath;
    }

    /**
     * 获得语音时长
     *
     * @return 文件不存在时返回0
     */
    public static int getVoiceDurationSeconds(String filePath) {
        int duration = 0;
        // Only existing files are measured, and the device's long duration is truncated to int.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if (ChatManager2.getInstance().getDevice() != null) {
                duration = (int) ChatManager2.getInstance().getDevice()
                        .getVoiceDuration(filePath);
            }
            // An existing file never reports 0: with no device or a zero reading it reports 1.
            if (duration == 0) {
                duration = 1;
            }
        }
        return duration;
    }
	

    // The names under which the group consultation page calls the members above.

    /** A page of the consultation's message history. */
    public void queryMessages(long consultId, int page, int rows, DoctorCallback callback) {
        // Sends page and rows to ConsultApi.queryConsultPayment in the argument positions that
        // sendRatingRequest uses for rating and flag.
        ConsultApi.queryConsultPayment(consultId, page, rows, callback);
    }

    /**
     * Same as createSystemMessage: a local record with an SDK-issued id and no callback.
     */
    public ChatMessage sendSurveyMessage(int type, String content, int status) {
        return createSystemMessage(type, content, status);
    }

    /**
     * Same as sendCustomMessage, including its rules on which data goes with which type.
     */
    public ChatMessage sendRecordMessage(int type, Object data, TextResultCallback callback) {
        return sendCustomMessage(type, data, callback);
    }

    /**
     * These recording aliases follow the recordCallback rules of the methods they call.
     */
    public boolean startRecording(String path, ScoreCallback callback) {
        return startVoiceRecording(path, callback);
    }

    public void stopRecording() {
        stopVoiceRecording();
    }

    public void cancelRecording() {
        cancelVoiceRecording();
    }
}
