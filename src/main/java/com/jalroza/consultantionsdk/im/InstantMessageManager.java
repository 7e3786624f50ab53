/*
 * Runs one user's consultation chat. The main send methods build a ChatMessage and deliver it
 * either through the voice SDK device or through ConsultApi over HTTP with a locally generated id,
 * as businessType selects. They then store the message via ImSqlManager and file the caller's
 * TextResultCallback in pendingCallbacks under the message id. Results arrive as
 * INSTANCE_MESSAGE_SENT messages on messageHandler, which SendCallback also posts for HTTP sends,
 * and onSendResult writes the state and fires the matching callback. Voice playback state is
 * static and shared by every instance. The constructors call init, which registers messageHandler
 * with ChatManager2; release undoes that.
 */
package com.jalroza.consultantionsdk.im;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.codec.text.util.TextEncoder;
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
 * isConnected, getDevice and registerReceiver, used throughout, come from BaseCallController.
 */
public class InstantMessageManager extends BaseCallController {
   
    /**
     * Only TYPE_TEXT is compared against here. resendMessage matches it against a parsed payload's
     * type, and parseMessageType falls back to it.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 11;
    public static final int TYPE_VOICE = 12;
    /**
     * Holds the path of the clip being played and the callback to tell when it stops. Both are
     * static, so a playVoice from any instance replaces the previous pair after stopPlayback has
     * notified it.
     */
    private static String currentVoicePath = null;
    private static StringCallback voicePlayCallback = null;
    public static final String GROUP_ID_KEY = "groupId";
    public static final String MESSAGE_ID_KEY = "messageId";
    
    public Context context;
    public String currentGroupId;
    public long userId;
    /**
     * Holds the decimal form of userId, e.g. 42 becomes "42". It is stored as the session id on
     * text, file and attachment sends and passed to SDK file sends and recording.
     */
    private String sessionIdText = "";
    /**
     * Starts null, so a manager that is never given a type uses the SDK route.
     */
    private String businessType = null;
    /**
     * Created on the first HTTP send and reused for later ones.
     */
    private ConsultApi messageSender = null;
    private Gson gson = new Gson();
    /**
     * Keyed by message id, which is the SDK's returned id or, on the HTTP route, a random UUID.
     * Entries are removed only in onSendResult, so a send whose result never arrives stays here,
     * and a null callback may be stored.
     */
    private Map<String, TextResultCallback> pendingCallbacks = new HashMap<String, TextResultCallback>();
    /**
     * Set by a successful startRecording and cleared by stopRecording or cancelRecording;
     * onAmplitudeChanged feeds it amplitude values.
     */
    private ScoreCallback recordListener = null;
    /**
     * Null after release, in which case SendCallback drops HTTP results instead of posting them.
     */
    public WeakReferenceHandler messageHandler = null;

    /**
     * The current callback hears the path being stopped before both fields are cleared, so whoever
     * started playback can reset its display. Errors from stopping the SDK player are ignored.
     */
    public static void stopPlayback() {
        if (voicePlayCallback != null) {
            voicePlayCallback.onStringReceived(currentVoicePath);
            voicePlayCallback = null;
        }
        currentVoicePath = null;
        voicePlayCallback = null;
        try {
            if (ChatManager2.getInstance().getDevice() != null) {
                ChatManager2.getInstance().getDevice().stopVoiceMsg();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * currentGroupId starts null here and gets a value only if init's loadGroupId finds one in the
     * database.
     */
    public InstantMessageManager(Context context, long userId) {
        super(context);
        this.context = context;
        this.userId = userId;
        sessionIdText = userId + "";
        init();
    }
    
    /**
     * The given groupId can be overwritten at once. init runs after it is set, and loadGroupId
     * replaces it whenever the database holds a non-empty value for userId.
     */
    public InstantMessageManager(Context context, long userId, String groupId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.sessionIdText = userId + "";
        currentGroupId = groupId;
        init();
    }
    
    @Override
    protected void init() {
        registerReceiver(new String[]{"com.jalroza.consultantionsdk.INTENT_IM_RECIVE"});
        messageHandler = new ImMessageHandler(this, this);
        // From here ChatManager2 can deliver recording, playback and send events to this instance;
        // release must remove the handler again.
        ChatManager2.getInstance().addHandler(this.messageHandler);
        loadGroupId();
    }
    
    /**
     * message.obj is used only when it is a Bundle. Otherwise the handlers get null, and
     * onAmplitudeChanged and onSendResult then do nothing. What codes other than the three below
     * are ignored.
     */
    void dispatchMessage(Message message) {
        Bundle bundle = null;
        if (message.obj instanceof Bundle) {
            bundle = (Bundle) message.obj;
        }
        switch (message.what) {
            case ChatManager2.RECORDING_AMPLITUDE:
                onAmplitudeChanged(bundle);
                break;
            case ChatManager2.PLAYING_FINISHED:
                onPlaybackComplete();
                break;
            case ChatManager2.INSTANCE_MESSAGE_SENT:
                onSendResult(bundle);
                break;
        }
    }

    public void setBusinessType(String businesstype) {
        this.businessType = businesstype;
    }

    // True when messages go through the voice SDK instead of the HTTP API
    public boolean initWakeLock() {
        // Examples: null or "" gives true, "fortunedr" gives true since case is ignored, and any
        // other text gives false.
        return TextUtils.isEmpty(businessType) || "FORTUNEDR".equalsIgnoreCase(businessType);
    }
    
    /**
     * The network payload is the GroupMessage JSON (type 1, sender userId, the text) run through
     * TextEncoder, while the stored row keeps the plain text. Returns null for empty text, an
     * encoding failure, an SDK send that is not connected or returns no id, or a database error.
     */
    public ChatMessage sendText(String text , TextResultCallback callback) {
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(userId);
        groupMessage.setType(TYPE_TEXT);
        groupMessage.setMsg(text);
        String data = gson.toJson(groupMessage);
        try {
            data = new TextEncoder().encode(data);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
        
        ChatMessage message = null;
        String msgId = null;
        if ( ! TextUtils.isEmpty(text)) {
            message = ChatMessage.create(1, 4, currentGroupId);
            message.setMessageContent(text);
            if (initWakeLock()) {
                if (isConnected()) {
                    // On the SDK route the SDK issues the message id. An empty id means the send
                    // was not accepted, and nothing is stored or registered.
                    msgId = getDevice().sendInstanceMessage(currentGroupId, data,
                            null, null);
                    if (TextUtils.isEmpty(msgId)) {
                        message.setState(2);
                        return null;
                    } 
                } else {
                    return null;
                }
            } else {
                // The HTTP call returns no id, so a random UUID is made here and handed to
                // SendCallback. SendCallback reports the result under the same id, so onSendResult
                // can find it in pendingCallbacks.
                msgId = UUID.randomUUID().toString();
                if (messageSender == null) {
                    messageSender = new ConsultApi();
                }
                messageSender.sendMessage(userId, 1, data, new SendCallback(msgId, 1));
            }
            // The callback is filed before the database write. If the insert below fails, the
            // method returns null, yet the callback can still fire when the send result comes in.
            pendingCallbacks.put(msgId, callback);
            message.setMessageId(msgId);
            message.setSessionId(sessionIdText);
            message.setSender(userId + "");
            message.setOwnerId(userId);
            message.setCreateTime(System.currentTimeMillis());
            message.setUpdateTime(System.currentTimeMillis());
            try {
                ImSqlManager.getInstance().insertMessage(message);
                // The user's recent-message summary gets the plain text, not the encoded payload.
                ImSqlManager.getInstance().updateRecentMessage(userId, text, System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
                message = null;
            }
        }
        
        return message;
    }
        
    public ChatMessage sendImage(String imagePath , TextResultCallback textResultCallback) {
        // The bracketed text is saved as the recent-message summary in place of the file name;
        // sendVoice does the same with its own label.
        return sendFileMessage(2, imagePath, "[图片]", textResultCallback);
    }
    
    public ChatMessage sendVoice(String voicePath , TextResultCallback textResultCallback) {
        return sendFileMessage(3, voicePath, "[语音]", textResultCallback);
    }
    
    /**
     * Shared by sendImage (type 2) and sendVoice (type 3). An empty path shows a toast and returns
     * null. Otherwise the stored content is the file's name, e.g. "/x/y/pic.jpg" gives "pic.jpg",
     * and the same null results as sendText apply.
     */
    private ChatMessage sendFileMessage(int messageType , String filePath , String recentText, TextResultCallback textResultCallback) {
        ChatMessage message = null;
        String msgId = null;
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();
        } else {
            // Fallback summary for callers passing an empty one; sendImage and sendVoice always
            // pass text.
            if (TextUtils.isEmpty(recentText)) {
                recentText = "[资源]";
            }
            File file = new File(filePath);
            String messageText = file.getName();
            message = ChatMessage.create(messageType, 4, currentGroupId);
            message.setMessageContent(messageText);
            message.setFilePath(filePath);
            message.setFileExtension(VoiceUtil.getExtensionName(messageText));
            if (initWakeLock()) {
                if (isConnected()) {
                    // SDK file sends carry no text payload; the file path and sessionIdText are
                    // passed instead.
                    msgId = getDevice().sendInstanceMessage(currentGroupId, null, filePath, this.sessionIdText);
                    if (TextUtils.isEmpty(msgId)) {
                        message.setState(2);
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                msgId = UUID.randomUUID().toString();
                if (messageSender == null) {
                    messageSender = new ConsultApi();
                }
                // The HTTP type keeps 3 as 3 and turns anything else into 2. SendCallback maps
                // both to IMAttachedMsg.
                int sendMesType = 2;
                if (messageType == 3) {
                    sendMesType = 3;
                }
                messageSender.sendMessage(userId, sendMesType, filePath, new SendCallback(msgId, sendMesType));
            }
            pendingCallbacks.put(msgId, textResultCallback);
            if (messageType == 3) {
                // The voice duration comes from the SDK device on either route.
                message.setDuration(getDevice().getVoiceDuration(filePath));
            }
            message.setMessageId(msgId);
            message.setOwnerId(userId);
            message.setCreateTime(System.currentTimeMillis());
            message.setUpdateTime(System.currentTimeMillis());
            message.setSessionId(sessionIdText);
            try {
                ImSqlManager.getInstance().insertMessage(message);
                ImSqlManager.getInstance().updateRecentMessage(userId, recentText, System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
                message = null;
            }
        }
        
        return message;
    }
    
    /**
     * Type 4 carries emr, 5 carries archive, and 6 carries only sender and type. Any other type
     * returns null before anything is sent or stored. The stored content and the recent-message
     * summary are the raw JSON; the network payload is its TextEncoder form.
     */
    public ChatMessage sendAttachedMessage(int type , AttachmentInfo emr , ConsultationId archive , TextResultCallback callback) {
        String emrJson = null;
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(userId);
        groupMessage.setType(type);
        switch (type) {
            case 4:
                groupMessage.setEmr(emr);
                break;
            case 5:
                groupMessage.setArchive(archive);
                break;
            case 6:
                break;
            default:
                return null;
        }
        emrJson = gson.toJson(groupMessage);
        String data = null;
        try {
            data = new TextEncoder().encode(emrJson);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
        
        ChatMessage message = null;
        String msgId = null;
        if ( ! TextUtils.isEmpty(data)) {
            message = ChatMessage.create(type, 4, currentGroupId);
            message.setMessageContent(emrJson);
            if (initWakeLock()) {
                if (isConnected()) {
                    msgId = getDevice().sendInstanceMessage(currentGroupId, data,
                            null, null);
                    if (TextUtils.isEmpty(msgId)) {
                        message.setState(2);
                        return null;
                    } 
                } else {
                    return null;
                }
            } else {
                msgId = UUID.randomUUID().toString();
                if (messageSender == null) {
                    messageSender = new ConsultApi();
                }
                // HTTP sends go out as type 1, so SendCallback reports them as IMTextMsg, the same
                // kind used for text.
                messageSender.sendMessage(userId, 1, data, new SendCallback(msgId, 1));
            }
            pendingCallbacks.put(msgId, callback);
            message.setMessageId(msgId);
            message.setSessionId(sessionIdText);
            message.setSender(userId + "");
            message.setOwnerId(userId);
            message.setCreateTime(System.currentTimeMillis());
            message.setUpdateTime(System.currentTimeMillis());
            try {
                ImSqlManager.getInstance().insertMessage(message);
                ImSqlManager.getInstance().updateRecentMessage(userId, emrJson, System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
                message = null;
            }
        }
        
        return message;
    }
    
    /**
     * Same flow as sendAttachedMessage, except the payload arrives as an Object cast per type and
     * type 9 adds a List as article. The cast throws ClassCastException if the object does not
     * match the type.
     */
    public ChatMessage sendMessage(int type , Object object , TextResultCallback callback) {
        String emrJson = null;
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(userId);
        groupMessage.setType(type);
        switch (type) {
            case 4:
                groupMessage.setEmr((AttachmentInfo) object);
                break;
            case 5:
                groupMessage.setArchive((ConsultationId) object);
                break;
            case 6:
                break;
            case 9:
                groupMessage.article = (List) object;
                break;
            default:
                return null;
        }
        emrJson = gson.toJson(groupMessage);
        String data = null;
        try {
            data = new TextEncoder().encode(emrJson);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }
        
        ChatMessage message = null;
        String msgId = null;
        if ( ! TextUtils.isEmpty(data)) {
            message = ChatMessage.create(type, 4, currentGroupId);
            message.setMessageContent(emrJson);
            if (initWakeLock()) {
                if (isConnected()) {
                    msgId = getDevice().sendInstanceMessage(currentGroupId, data,
                            null, null);
                    if (TextUtils.isEmpty(msgId)) {
                        message.setState(2);
                        return null;
                    } 
                } else {
                    return null;
                }
            } else {
                msgId = UUID.randomUUID().toString();
                if (messageSender == null) {
                    messageSender = new ConsultApi();
                }
                messageSender.sendMessage(userId, 1, data, new SendCallback(msgId, 1));
            }
            pendingCallbacks.put(msgId, callback);
            message.setMessageId(msgId);
            message.setSessionId(sessionIdText);
            message.setSender(userId + "");
            message.setOwnerId(userId);
            message.setCreateTime(System.currentTimeMillis());
            message.setUpdateTime(System.currentTimeMillis());
            try {
                ImSqlManager.getInstance().insertMessage(message);
                ImSqlManager.getInstance().updateRecentMessage(userId, emrJson, System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
                message = null;
            }
        }
        
        return message;
    }
    
    /**
     * Sends an empty payload through the SDK with no connection or businessType check and no
     * pending callback, so the caller never hears a send result. The returned id is stored as it
     * comes back. A database error is only logged, and the message is still returned.
     */
    public ChatMessage sendSystemMessage(int type , String text , int read) {
        final ChatMessage message = ChatMessage.create(type,
                read, currentGroupId);
        String msgId = getDevice().sendInstanceMessage(currentGroupId, "", null, null);
        message.setMessageId(msgId);
        message.setSender(userId + "");
        message.setOwnerId(userId);
        message.setMessageContent(text);
        message.setCreateTime(System.currentTimeMillis());
        message.setUpdateTime(System.currentTimeMillis());
        try {
            ImSqlManager.getInstance().insertMessage(message);
            ImSqlManager.getInstance().updateRecentMessage( userId, text , System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }
    
    /**
     * Works like sendSystemMessage, but the stored content is GroupMessage JSON with title in
     * addition and text in msg. The recent summary is the title, and the JSON itself is not sent:
     * the network payload stays empty.
     */
    public ChatMessage sendCustomMessage(int type  , String title , String text, int read) {
        String emrJson = null;
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.setId(userId);
        groupMessage.setType(type);
        groupMessage.addition = title;
        groupMessage.msg = text;
        emrJson = gson.toJson(groupMessage);
        
        final ChatMessage message = ChatMessage.create(type,
                read, currentGroupId);
        String msgId = getDevice().sendInstanceMessage(currentGroupId, "", null, null);
        message.setMessageId(msgId);
        message.setSender(userId + "");
        message.setOwnerId(userId);
        message.setMessageContent(emrJson);
        message.setCreateTime(System.currentTimeMillis());
        message.setUpdateTime(System.currentTimeMillis());
        try {
            ImSqlManager.getInstance().insertMessage(message);
            ImSqlManager.getInstance().updateRecentMessage( userId, title , System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Ids below 1 return at once without calling back. Otherwise the id goes to HistoryLoadTask as
     * a decimal string, e.g. 15 becomes "15", and the task runs on AppExecutors.executor rather
     * than AsyncTask's default serial executor.
     */
    public void loadHistory(long groupId , ConsultListCallback callback) {
        if (groupId < 1) return;
        
        new HistoryLoadTask(this, callback)
                .executeOnExecutor(AppExecutors.executor, groupId + "");
    }
    
    /**
     * Updates the row when one exists for the id and inserts otherwise. Returns false only when
     * the chosen write throws SQLException.
     */
    public boolean saveConsultation(ImConsultation consultation) {
        boolean isSuccess = true;
        if (ImSqlManager.getInstance().hasConsultation(consultation.getId())) {
            try {
                ImSqlManager.getInstance().updateConsultationInfoFull(consultation);
            } catch (SQLException e) {
                isSuccess = false;
                e.printStackTrace();
            }
        } else {
            try {
                ImSqlManager.getInstance().insertConsultation(consultation);
            } catch (SQLException e) {
                isSuccess = false;
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
     
    /**
     * Requires isConnected on both routes and returns null otherwise. Images need a file path and
     * voice needs non-empty content. Other rows are parsed as GroupMessage: unparsable content is
     * resent as plain text, type 1 resends its msg, and other types go to sendAttachedMessage,
     * which returns null for anything but 4, 5 and 6.
     */
    public ChatMessage resendMessage(ChatMessage message , boolean deleteOld , TextResultCallback callback) {
        ChatMessage resent = null;
        try {
            if (isConnected()) {
                ChatMessage sent;
                if (message.getMessageType() == 2) {
                    if (TextUtils.isEmpty(message.getFilePath())) {
                        return resent;
                    }
                    
                    sent = sendImage(message.getFilePath() , callback);
                } else if (message.getMessageType() == 3) {
                    if (TextUtils.isEmpty(message.getContent())) {
                        return resent;
                    }
                    
                    sent = sendVoice(message.getFilePath() , callback);
                } else {
                    GroupMessage groupMessage = GroupMessage.parse(message.getContent());
                    if (groupMessage == null) {
                        sent = sendText(message.getContent() , callback);
                    }  else {
                        if(groupMessage.getType() == TYPE_TEXT){
                            sent = sendText( groupMessage.getMsg() , callback);
                        } else{
                            sent = sendAttachedMessage(groupMessage.getType(), groupMessage.getEmr() , groupMessage.getArchive() , callback);
                        }
                            
                    }
                }
                if (sent != null) {
                    // The old row is deleted only after the new send produced a message, so a
                    // failed resend keeps it. If the delete throws, null is returned even though
                    // the new message is already stored.
                    if (deleteOld) {
                        ImSqlManager.getInstance().deleteMessageById(message.getMessageId());
                    }
                    resent = sent;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        return resent;
    }
    
    /**
     * Any parse failure or null result gives TYPE_TEXT. For example, plain "hello" is not a JSON
     * object, Gson throws, and 1 is returned.
     */
    public static int parseMessageType(String content) {
        int type = TYPE_TEXT;
        try {
            Gson gson = new Gson();
            GroupMessage groupMessage = gson.fromJson(content, GroupMessage.class);
            if (groupMessage != null) {
                type = groupMessage.getType();
            }
        } catch (Exception e2) {
            type = TYPE_TEXT;
        }
        return type;
    }
    
    /**
     * Both updates are keyed on userId, not currentGroupId. If the first throws, the unread count
     * is not reset.
     */
    public void clearUnread() {
        try {
            ImSqlManager.getInstance().markReadByConsultationExceptVoice(userId , 1);
            ImSqlManager.getInstance().updateUnreadCount(userId, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the locally generated id so the posted result matches the pendingCallbacks entry. Type
     * 1 becomes IMTextMsg, types 2 and 3 become IMAttachedMsg, and other types are dropped.
     */
    public class SendCallback implements ResultListener {
        private String messageId;
        private int messageType;

        public SendCallback(String id, int type) {
            messageId = id;
            messageType = type;
        }

        @Override
        public void onResult(int code, ResultData data) {
            // After release there is no handler, so the result is dropped and its pendingCallbacks
            // entry stays.
            if (messageHandler == null) {
                return;
            }

            InstanceMsg msg = null;
            switch (messageType) {
                case 1:
                    msg = new IMTextMsg();
                    ((IMTextMsg) msg).setMsgId(messageId);
                    break;

                case 2:
                case 3:
                    msg = new IMAttachedMsg();
                    ((IMAttachedMsg) msg).setMsgId(messageId);
                    break;

                default:
                    return;
            }

            // Report the HTTP result through the same path as SDK send results
            Bundle bundle = new Bundle();
            // Only HTTP 200 counts as delivered (reason 0). For example, 500 gives reason 1, which
            // onSendResult stores as state 2.
            if (code == 200) {
                bundle.putInt("com.ccp.phone.reason", 0);
            } else {
                bundle.putInt("com.ccp.phone.reason", 1);
            }

            bundle.putSerializable("com.ccp.phone.mediamsg", msg);
            Message message = messageHandler.obtainMessage();
            message.what = ChatManager2.INSTANCE_MESSAGE_SENT;
            message.obj = bundle;
            messageHandler.sendMessage(message);
        }
    }

    public String getGroupId() {
        return currentGroupId;
    }

    public void setGroupId(String groupId) {
        this.currentGroupId = groupId;
    }

    public void logMessage(String text) {
        AudioConfig.log(text);
    }

    /**
     * After this ChatManager2 no longer reaches this instance and SendCallback drops results; a
     * second call does nothing.
     */
    public void release() {
        if (this.messageHandler != null) {
            ChatManager2.getInstance().removeHandler(this.messageHandler);
            this.messageHandler = null;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
    	release();
        super.finalize();
    }

    public static void notifyMessage(ChatMessage message, String content) {
    	ChatManager2.getInstance().broadcastNotify(content, message);
	}
    
    /**
     * Returns false when there is no device or starting throws, and the listener is kept only
     * after a successful start. Recording is keyed by userId's string and sessionIdText.
     */
    public boolean startRecording(String path , ScoreCallback listener) {
        boolean success = false;
        if (getDevice() != null) {
            try {
                getDevice().startVoiceRecording(userId + "", path, false ,this.sessionIdText);
                success = true;
            } catch (Exception e) {
                return false;
            }
            recordListener = listener;
        }
        return success;
    }

    /**
     * Without a device nothing happens. With one, the listener is cleared even if stopping throws.
     */
    public void stopRecording() {
        if (getDevice() != null) {
            try {
                getDevice().stopVoiceRecording();
            } catch (Exception e) {
            }
            recordListener = null;
        }
    }

    /**
     * Follows the same rule as stopRecording.
     */
    public void cancelRecording() {
        if (getDevice() != null) {
            try {
                getDevice().cancelVoiceRecording();
            } catch (Exception e) {
            }
            recordListener = null;
        }
    }
    
    protected void onAmplitudeChanged(Bundle bundle) {
        if (this.recordListener != null && bundle != null) {
            // Bundle.getDouble returns 0.0 when the key is absent.
            double amplitude = bundle.getDouble("com.ccp.phone.amplitude");
            this.recordListener.onScoreReceived(amplitude);
        }
    }

    /**
     * Reason 0 maps to state 1 and result 1; any other reason maps to state 2 and result 0. For
     * example, an IMTextMsg with reason 1 stores state 2 and calls back (0, id, 2). Other
     * InstanceMsg kinds store state 2 under a null id and call no one. A missing reason reads as
     * 0, since Bundle.getInt defaults to it.
     */
    protected void onSendResult(Bundle bundle) {
        if (bundle != null) {
            int result = 0;
            try {
                int reason = bundle.getInt("com.ccp.phone.reason");
                int isRead = 1;
                InstanceMsg instanceMsg = (InstanceMsg) bundle.getSerializable("com.ccp.phone.mediamsg");
                if (instanceMsg != null) {
                    String msgId = null;
                    if (instanceMsg instanceof IMAttachedMsg) {
                        msgId = ((IMAttachedMsg) instanceMsg).getMsgId();
                        if (reason == 0) {
                            isRead = 1;
                            result = 1;
                        } else {
                            result = 0;
                            isRead = 2;
                        }
                    } else if (instanceMsg instanceof IMTextMsg) {
                        msgId = ((IMTextMsg) instanceMsg).getMsgId();
                        isRead = (reason == 0) ? 1 : 2;
                        result = isRead == 1 ? 1 : 0;
                    } else {
                        isRead = 2;
                        result = 0;
                    }
                    
                    ImSqlManager.getInstance().updateImStateById(msgId, isRead);
                    
                    if (instanceMsg instanceof IMAttachedMsg  || instanceMsg instanceof IMTextMsg) {
                        // The entry is removed before the call, so each id is answered once. An
                        // SQLException from the state update skips this step and leaves the entry
                        // in place.
                        TextResultCallback tResultCallback = pendingCallbacks.get(msgId);
                        pendingCallbacks.remove(msgId);
                        if (tResultCallback != null) {
                            tResultCallback.onTextResultReceived(result, msgId, isRead);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void loadGroupId() {
        // An empty result leaves currentGroupId as it was; only then does a groupId passed to the
        // constructor survive.
        String groupId = ImSqlManager.getInstance().getOtherVoipAccount(userId);
        if ( ! TextUtils.isEmpty(groupId)) {
            currentGroupId = groupId;
        }
    }
    
    
    /**
     * These are thin pass-throughs to ConsultApi's static methods, and results reach only the
     * given callback.
     */
    public void uploadConsultImage(long consultid , String imagePath , String voipAccount , String imageType , PairCallback callback) {
        ConsultApi.uploadConsultImage(consultid,imagePath, voipAccount, imageType, callback);
    }
    
    public void downloadHeadImage(int sDestType, String imagePath,String voipAcc, PairCallback callback) {
        ConsultApi.downloadHeadImage(sDestType, imagePath, voipAcc, callback);
    }
    
    public static void queryConsultHistory(long consultationId, ConsultTypeCallback consultTypeCallback) {
        ConsultApi.queryConsultHistory(consultationId, consultTypeCallback);
    }
    
    public void queryConsultInfo(long consultationId, ConsultItemCallback callback) {
        ConsultApi.queryConsultInfo(consultationId, callback);
    }

    public void queryConsultPayment(long consultationId, int page, int rows, DoctorCallback callback) {
        ConsultApi.queryConsultPayment(consultationId, page, rows, callback);
    }

    public static void playVoice(Context context, long consultationId, String messageId, String voicePath,
            StringCallback stringCallback) {
        // Stopping first tells the previous callback its path and clears currentVoicePath, so the
        // early returns below hand stringCallback null.
        stopPlayback();
        if (ChatManager2.getInstance().getDevice() == null || TextUtils.isEmpty(voicePath)) {
            if (stringCallback != null) {
                stringCallback.onStringReceived(currentVoicePath);
            }
            return;
        } else if (!new File(voicePath).exists()) {
            if (stringCallback != null) {
                stringCallback.onStringReceived(currentVoicePath);
            }
            return;
        }
        try {
            currentVoicePath = voicePath;
            voicePlayCallback = stringCallback;
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The second argument is true when no wired headset is plugged in.
            ChatManager2.getInstance().getDevice().playVoiceMsg(currentVoicePath, !manager.isWiredHeadsetOn());
            if (!TextUtils.isEmpty(messageId)) {
                // Marks the message read (ISREAD 1) through both update methods, reusing the same
                // values.
                ContentValues values = new ContentValues();
                values.put("ISREAD", Integer.valueOf(1));
                ImSqlManager.getInstance().updateMessageById(messageId, values);
                values.put("ISREAD", Integer.valueOf(1));
                ImSqlManager.getInstance().updateMessage2ById(messageId, values);
            }
        } catch (Exception e) {
            // Any failure here, including one from the database updates after playback began,
            // reports the path and clears the playback state.
            if (stringCallback != null) {
                stringCallback.onStringReceived(currentVoicePath);
            }
            voicePlayCallback = null;
            currentVoicePath = null;
        }
    }

    /**
     * Non-null only between a successful playVoice and the next stop, completion or failure.
     */
    public static String getPlayingPath() {
        return currentVoicePath;
    }

    public static int getVoiceDurationSeconds(String path) {
        // Returns 0 for an empty path or a missing file. An existing file never gives 0: with no
        // device, or a device reporting 0, the result is 1. The device value is truncated to int.
        int duration= 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (ChatManager2.getInstance().getDevice() != null) {
                    duration = (int) ChatManager2.getInstance().getDevice().getVoiceDuration(path);
                }
                if (duration == 0) {
                    duration = 1;
                }
            }
        }

        return duration;
    }

    /**
     * The callback receives the path that finished playing, which is cleared first.
     */
    protected static void onPlaybackComplete(){
        // If more than one manager receives the same finished event, only the first call finds the
        // path and callback; later calls find nothing to report.
        String playingPath = currentVoicePath;
        if ( ! TextUtils.isEmpty(currentVoicePath)) {
            currentVoicePath = null;
        }
        if (voicePlayCallback != null) {
            voicePlayCallback.onStringReceived(playingPath);
            voicePlayCallback = null;
        }
    }

    // The names under which the patient's chat pages call the members above.

    public static void queryConsultation(long consultationId, ConsultTypeCallback consultTypeCallback) {
        queryConsultHistory(consultationId, consultTypeCallback);
    }

    /**
     * Same rule as loadHistory: ids below 1 get no callback.
     */
    public void loadLatestMessages(long groupId, ConsultListCallback callback) {
        loadHistory(groupId, callback);
    }

    public void loadMessagePage(long consultationId, int page, int rows, DoctorCallback callback) {
        queryConsultPayment(consultationId, page, rows, callback);
    }

    /**
     * There is no TextResultCallback here, so the send result is never reported.
     */
    public ChatMessage sendForm(int type, String text, int read) {
        return sendSystemMessage(type, text, read);
    }

    public ChatMessage sendAttachment(int type, AttachmentInfo emr, ConsultationId archive, TextResultCallback callback) {
        return sendAttachedMessage(type, emr, archive, callback);
    }

    /**
     * archive is always null here, so type 5 sends a GroupMessage without an archive.
     */
    public ChatMessage resendAttachment(int type, AttachmentInfo emr, TextResultCallback callback) {
        return sendAttachedMessage(type, emr, null, callback);
    }

    public ChatMessage sendTextMessage(String text, TextResultCallback callback) {
        return sendText(text, callback);
    }

    public void markRead() {
        clearUnread();
    }

    /** A tapped voice row: its file is played in this consultation, and the callback hears when it ends. */
    public static void resendMessage(Context context, long consultationId, String messageId, String voicePath,
            StringCallback stringCallback) {
        // Unlike the instance resendMessage, this overload resends nothing. It only runs
        // playVoice, including that method's stop-first step.
        playVoice(context, consultationId, messageId, voicePath, stringCallback);
    }
}
