/*
 * Copies chat data read through ImSqlManager into the store written through ImDao, then deletes
 * the voip_ccp.db file when every write succeeded. migrate drives a fixed order: consultations
 * from two sources, messages from three and conversation summaries from three, skipping each list
 * that is null or empty. Each copy step builds fresh model objects, remaps some fields and message
 * types, and sets the shared migrationFailed flag on an SQLException while going on with the next
 * item. The listener receives the inverse of that flag, and all work runs synchronously on the
 * calling thread.
 */
package com.jalroza.im.database;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.jalroza.messaging.model.SessionMessage;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 老数据的迁移
 */
public class OldDataMigrator {
    /**
     * 日志标签
     */
    private static final String LOG_TAG = "UpdateOldDB";

    /**
     * migrate overwrites all eight lists with whatever ImSqlManager returns, which may be null;
     * these initial empty lists only hold until the first migrate.
     */
    private List<ImConsultation> groupConsultations = new ArrayList<ImConsultation>();
    private List<ImConsultation> privateConsultations = new ArrayList<ImConsultation>();
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private List<ChatMessage> groupMessages = new ArrayList<ChatMessage>();
    private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    private List<ChatMessage> latestConversations = new ArrayList<ChatMessage>();
    private List<ChatMessage> groupConversations = new ArrayList<ChatMessage>();
    private List<ChatMessage> systemConversations = new ArrayList<ChatMessage>();
    private Context context;
    private ImSqlManager sdkDataManager;
    private ImDao imDao;
    /**
     * Rewritten for each conversation in migrateConversations; every switch branch assigns it, so
     * no value carries over from one item to the next.
     */
    private String summaryText;
    private boolean migrationFailed;

    public interface MigrationListener {
        public void onMigrated(boolean result);
    }

    /**
     * 迁移
     */
    public void migrate(Context context, MigrationListener listener) {
        this.context = context;
        // Cleared at the start so that a reused migrator reports only the current run.
        migrationFailed = false;
        imDao = ImDao.getInstance();
        sdkDataManager = ImSqlManager.getInstance();
        groupConsultations = sdkDataManager.getAllConsultations();
        privateConsultations = sdkDataManager.getAllConsultationInfos();
        // Consultations go first because migrateMessages saves consultation data only for ids that
        // imDao.hasConsultation already finds; moving this step after the messages would skip
        // those saves.
        if (groupConsultations != null && groupConsultations.size() > 0) {
            migrateConsultations(groupConsultations);
        }
        if (privateConsultations != null && privateConsultations.size() > 0) {
            migrateConsultations(privateConsultations);
        }
        messages = sdkDataManager.getAllMessagesAlt();
        groupMessages = sdkDataManager.getAllMessages();
        chatMessages = sdkDataManager.getAllGroupMessages();
        latestConversations = sdkDataManager.getLatestMessages2();
        groupConversations = sdkDataManager.getLatestMessages();
        systemConversations = sdkDataManager.getLatestGroupMessages();
        if (messages != null && messages.size() > 0) {
            migrateMessages(messages);
        }
        if (groupMessages != null && groupMessages.size() > 0) {
            migrateMessages(groupMessages);
        }
        if (chatMessages != null && chatMessages.size() > 0) {
            migrateMessages(chatMessages);
        }
        // Order matters here: migrateConversations inserts only when no latest message exists for
        // the session id, so for a session present in several lists the entry from the earliest
        // list is the one kept.
        if (latestConversations != null && latestConversations.size() > 0) {
            migrateConversations(latestConversations);
        }
        if (groupConversations != null && groupConversations.size() > 0) {
            migrateConversations(groupConversations);
        }
        if (systemConversations != null && systemConversations.size() > 0) {
            migrateConversations(systemConversations);
        }
        // The old file is deleted only when no insert raised SQLException; other exception types
        // are not caught by the copy steps and leave migrate before this point, so neither the
        // deletion nor the listener call happens.
        if (!migrationFailed) {
            sdkDataManager.deleteDatabase(context, "voip_ccp.db");
        }
        if (listener != null) {
            listener.onMigrated(!migrationFailed);
        }
    }

    /**
     * 迁移会诊信息
     */
    private void migrateConsultations(List<ImConsultation> consultations) {
        for (int i = 0; i < consultations.size(); i++) {
            ImConsultation imConsultation = new ImConsultation();
            imConsultation.id = consultations.get(i).id;
            imConsultation.createTime = consultations.get(i).createTime;
            imConsultation.groupID = consultations.get(i).groupID;
            imConsultation.creatorId = consultations.get(i).creatorId;
            imConsultation.deptId = consultations.get(i).deptId;
            imConsultation.authorization = consultations.get(i).authorization;
            imConsultation.deptName = consultations.get(i).deptName;
            imConsultation.diseaseCourseId = consultations.get(i).diseaseCourseId;
            imConsultation.doctorHeadPortrait = consultations.get(i).doctorHeadPortrait;
            imConsultation.nickName = consultations.get(i).nickName;
            imConsultation.doctorName = consultations.get(i).doctorName;
            imConsultation.image = consultations.get(i).image;
            imConsultation.memberId = consultations.get(i).memberId;
            imConsultation.memberName = consultations.get(i).memberName;
            imConsultation.memberVoList = consultations.get(i).memberVoList;
            // Fields are remapped rather than copied one to one: the old userId becomes patientId,
            // the old ownerId becomes userId, and doctorSubAccountName becomes
            // patientSubAccountName.
            imConsultation.patientId = consultations.get(i).userId;
            imConsultation.patientSubAccountName = consultations.get(i).doctorSubAccountName;
            imConsultation.question = consultations.get(i).question;
            imConsultation.sessionID = consultations.get(i).sessionID;
            imConsultation.statusCode = consultations.get(i).statusCode;
            imConsultation.sex = consultations.get(i).sex;
            imConsultation.status = consultations.get(i).status;
            imConsultation.doctorId = consultations.get(i).doctorId;
            imConsultation.updateTime = consultations.get(i).updateTime;
            imConsultation.age = consultations.get(i).age;
            imConsultation.virtualDoctorId = consultations.get(i).virtualDoctorId;
            imConsultation.userId = consultations.get(i).ownerId;
            // When groupID is empty, a non-empty doctorSubAccountName containing "g" is taken as
            // the group id, e.g. groupID "" with "g17" gives groupID "g17".
            if (TextUtils.isEmpty(imConsultation.groupID) && !TextUtils.isEmpty(consultations.get(i).doctorSubAccountName) && consultations.get(i).doctorSubAccountName.contains("g")) {
                imConsultation.groupID = consultations.get(i).doctorSubAccountName;
            }
            try {
                // && binds before ||, so a record is inserted when groupID is non-empty or
                // doctorSubAccountName is non-empty without "g"; after the step above, a record
                // with both fields empty is the only one skipped.
                if (!TextUtils.isEmpty(imConsultation.groupID) || !TextUtils.isEmpty(consultations.get(i).doctorSubAccountName) && !consultations.get(i).doctorSubAccountName.contains("g")) {
                    imDao.insertConsultation(imConsultation);
                }
            } catch (SQLException e) {
                // A failure marks the whole run as failed, but the loop goes on with the remaining
                // consultations.
                migrationFailed = true;
                MhsLog.errorWithThrowable(LOG_TAG, "", e);
            }
        }
    }

    /**
     * 迁移消息
     */
    private void migrateMessages(List<ChatMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.sender = messages.get(i).getSender();
            chatMessage.sessionId = messages.get(i).getSessionId();
            chatMessage.receiver = messages.get(i).getReceiver();
            chatMessage.dateCreated = messages.get(i).getDateCreated();
            chatMessage.type = messages.get(i).getMsgType();
            chatMessage.messageContent = messages.get(i).getMessageContent();
            chatMessage.consultantionId = messages.get(i).getConsultantionId();
            chatMessage.groupSender = messages.get(i).getSender();
            chatMessage.groupId = messages.get(i).getGroupId();
            chatMessage.duration = messages.get(i).duration;
            // 语音消息时长至少为1
            if (chatMessage.type == 3) {
                // Type 3 messages with a duration of 0 or less, e.g. -2, are stored with duration
                // 1; other types keep their duration unchanged.
                if (chatMessage.duration < 1) {
                    chatMessage.duration = 1;
                }
            }
            chatMessage.filePath = messages.get(i).filePath;
            chatMessage.fileUrl = messages.get(i).fileUrl;
            chatMessage.messageId = messages.get(i).getMessageId();
            ImConsultation imConsultation = new ImConsultation();
            // Carries only the consultation id and group id taken from the message, for the save
            // after the insert below.
            imConsultation.id = messages.get(i).consultantionId;
            imConsultation.groupID = messages.get(i).getGroupId();
            // A positive consultantionId replaces the session id, e.g. 57 gives sessionId "57";
            // zero or negative ids keep the session id read from the source.
            if (messages.get(i).consultantionId > 0) {
                chatMessage.sessionId = messages.get(i).consultantionId + "";
            }
            GroupMessage msg = new GroupMessage();
            Gson gson = new Gson();
            try {
                // Type 106 content is parsed as PatientInfo JSON and rewrapped as a GroupMessage
                // with type 106 and a fixed msg text; if parsing throws, the exception is
                // swallowed and the original content is kept. Type 108 is stored as 103.
                if (chatMessage.type == 106) {
                    msg.type = 106;
                    msg.msg = "转诊患者";
                    msg.patient = gson.fromJson(chatMessage.messageContent, PatientInfo.class);
                    chatMessage.messageContent = gson.toJson(msg);
                } else if (chatMessage.type == 108) {
                    chatMessage.type = 103;
                }
            } catch (Exception e) {
            }
            try {
                // The message is inserted even when the conversion above failed; the consultation
                // is saved only for a positive id that ImDao already holds.
                imDao.insertMessage(chatMessage);
                if (imConsultation.id > 0 && imDao.hasConsultation(imConsultation.id)) {
                    imDao.saveConsultation(imConsultation);
                }
            } catch (SQLException e) {
                migrationFailed = true;
                MhsLog.errorWithThrowable(LOG_TAG, "", e);
            }
        }
    }

    /**
     * 迁移最后一条消息
     */
    private void migrateConversations(List<ChatMessage> listChatMessage) {
        for (int i = 0; i < listChatMessage.size(); i++) {
            // Each summary starts with count 0, and consulId is the text of consultantionId, so a
            // message with no consultation gets "0".
            SessionMessage latestMessage = new SessionMessage();
            latestMessage.count = 0;
            latestMessage.sessionID = listChatMessage.get(i).getSessionId();
            latestMessage.sender = listChatMessage.get(i).getSender();
            latestMessage.time = listChatMessage.get(i).getDateCreated();
            latestMessage.voip = listChatMessage.get(i).groupSender;
            latestMessage.consulId = listChatMessage.get(i).consultantionId + "";
            // The listed types map to fixed bracketed labels, and any other type uses the raw
            // message content as the summary.
            switch (listChatMessage.get(i).type) {
                case 2:
                case 107:
                    summaryText = "【图片】";
                    break;
                case 3:
                    summaryText = "【语音】";
                    break;
                case 106:
                    summaryText = "【转诊患者】";
                    break;
                case 5:
                    summaryText = "【病例档案】";
                    break;
                case 4:
                    summaryText = "【健康档案】";
                    break;
                case 8:
                case 11:
                case 12:
                case 118:
                case 120:
                case 121:
                    summaryText = "【问卷调查】";
                    break;
                case 9:
                case 119:
                    summaryText = "【患教文章】";
                    break;
                case 6:
                    summaryText = "【评价】";
                    break;
                default:
                    summaryText = listChatMessage.get(i).messageContent;
                    break;
            }
            latestMessage.msg = summaryText;
            try {
                // Only the first summary seen for a session id is stored; later ones for the same
                // session are dropped without error.
                if (!imDao.hasLatestMessage(latestMessage.sessionID)) {
                    imDao.insertLatestMessage(latestMessage);
                }
            } catch (SQLException e) {
                migrationFailed = true;
                MhsLog.errorWithThrowable(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Checks whether a file of that name exists at the path getDatabasePath gives for it, without
     * opening the database.
     */
    public static boolean databaseExists(Context context, String databaseName) {
        String s = context.getDatabasePath(databaseName).getPath();
        File databaseFile = new File(s);
        return databaseFile.exists();
    }

}
