/*
 * Keeps the app's local chat data in SQLite and reads it back as model objects. The data covers
 * messages, a second message table that also holds contact details, group messages, bulletins,
 * consultations and group members. One shared manager opens the writable database lazily in init,
 * and every method then works through the inherited getWritableDatabase. Reads go through
 * queryRows or a RowQuery subclass's query, and each subclass's mapRow turns one cursor row into a
 * ChatMessage, ImConsultation, GroupMember or ConsultationSession. Updates fill a ContentValues
 * and pass it to updateRows, which clears it afterwards, so a caller that writes two tables must
 * put its fields again. AppConfig.voipAccount and AppConfig.ownerId tag new rows and filter
 * several reads to the current account.
 */
package com.jalroza.consultantionsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ConsultationId;
import com.jalroza.consultantionsdk.model.ConsultationSession;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.messaging.model.GroupMember;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends AbstractDatabase: init fills its dbHelper and database fields, and every query and write
 * here goes through the inherited getWritableDatabase rather than holding its own connection.
 */
public class ImSqlManager extends AbstractDatabase {

    /**
     * Lazily created shared manager. createTables sets it back to null, so the next getInstance
     * call builds a new object instead of returning the old one.
     */
    private static ImSqlManager instance;

    /**
     * Synchronized lazy getter: the first call constructs the manager and later calls return that
     * same object until createTables clears the field. It neither opens nor closes a database
     * itself; init does the opening.
     */
    public static synchronized ImSqlManager closeDatabase() {
        if (instance == null) {
            instance = new ImSqlManager();
        }

        return instance;
    }

    /**
     * Delegates to closeDatabase, so callers get the same synchronized creation and the same
     * single object.
     */
    public static ImSqlManager getInstance() {
        return closeDatabase();
    }

    @Override
    protected void init(Context context) {
        // The helper and the writable connection are created only while still null, so repeated
        // init calls reuse the first connection and the Context passed the first time.
        if (dbHelper == null) {
            dbHelper = new VoipDatabaseHelper(context);
        }
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Overload with no bind arguments: the where text must carry its values inline, as the
     * consultation-id selections built by string concatenation do.
     */
    private void updateRows(String tableName, String where,
                            ContentValues contentValue) {
        updateRows(tableName, where, null, contentValue);
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> queryRows(RowQuery rowQuery, String sql, String... args) {
        ArrayList<T> rows = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery(sql, args);
            // getCount is checked before stepping, so a query with no rows returns the empty list
            // created above.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The cast to T is unchecked and erased, so a mapper that returns the wrong
                    // type fails only later, where the caller reads an element, not here.
                    rows.add((T) rowQuery.mapCursor(cursor));
                }
            }
        } catch (Exception e) {
            // Errors are only printed; rows mapped before the failure are still returned, so
            // callers cannot tell a partial list from a complete one.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception in the loop.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return rows;
    }

    /**
     * Applies contentValue to the rows matching where and whereArgs. Any exception, including one
     * for empty values, is swallowed without a trace, and no row count is reported. A null where
     * updates every row of the table.
     */
    private void updateRows(String tableName, String where, String[] whereArgs,
                            ContentValues contentValue) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.update(tableName, contentValue, where, whereArgs);
        } catch (Exception e) {
        } finally {
            if (contentValue != null) {
                // Clearing empties the caller's own ContentValues. Callers that write a second
                // table, such as markMessageReadById, therefore put the same field again before
                // the second update.
                contentValue.clear();
                contentValue = null;
            }
        }
    }


    /**
     * Returns every im_message row of the session, oldest CURDATE first. An empty or null id
     * throws an unchecked RuntimeException rather than the SQLException the insert methods use.
     */
    public ArrayList<ChatMessage> getMessagesBySession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            throw new RuntimeException("Error , sessionId is " + sessionId);
        }
        return queryRows(new MessageQuery(), "select * from im_message where SESSIONID = ? ORDER BY CURDATE", sessionId);
    }

    /**
     * The string argument is bound to CONSULTANTIONID. Rows are ordered by CREATEDATE here, while
     * the session query orders by CURDATE.
     */
    public ArrayList<ChatMessage> getMessagesByConsultation(String consultantionId) {
        if (TextUtils.isEmpty(consultantionId)) {
            throw new RuntimeException("Error , sessionId is " + consultantionId);
        }
        return queryRows(new MessageQuery(), "select * from im_message where CONSULTANTIONID = ? ORDER BY CREATEDATE", consultantionId);
    }

    /**
     * LatestMessageQuery ignores both arguments and returns one row per SESSIONID, the one with
     * the greatest CURDATE.
     */
    public ArrayList<ChatMessage> getLatestMessages() {
        return new LatestMessageQuery().query("", "");
    }

    /**
     * Filters by session and by ownerId equal to the current AppConfig.voipAccount, the value
     * insertGroupMessage stamps on each row, so rows saved under another account are not returned.
     */
    public ArrayList<ChatMessage> getGroupMessagesBySession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            throw new RuntimeException("Error , sessionId is " + sessionId);
        }
        String sql = "select * from im_group_message where SESSIONID = ? AND ownerId = ? ORDER BY CREATEDATE";
        return queryRows(new GroupMessageQuery(), sql, sessionId, String.valueOf(AppConfig.voipAccount));
    }

    /**
     * The empty template makes GroupMessageQuery read the whole im_group_message table, for every
     * account and session.
     */
    public ArrayList<ChatMessage> getAllGroupMessages() {
        return new GroupMessageQuery().query("", "");
    }

    /**
     * One row per group session, the one with the greatest CURDATE; see GroupLatestMessageQuery.
     */
    public ArrayList<ChatMessage> getLatestGroupMessages() {
        return new GroupLatestMessageQuery().query("", "");
    }

    /**
     * The argument is bound to SESSIONID of im_message2. Only rows with ISREAD 0 are returned,
     * oldest CURDATE first.
     */
    public ArrayList<ChatMessage> getUnreadMessagesBySession(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            throw new RuntimeException("Error , messageId is " + messageId);
        }
        return queryRows(new Message2Query(), "select * from im_message2 where SESSIONID = ? and ISREAD =0 ORDER BY CURDATE", messageId);
    }


    /**
     * Reads every im_message2 row through Message2Query, with no account or session filter.
     */
    public ArrayList<ChatMessage> getAllMessages() {
        return new Message2Query().query("", "");
    }

    /**
     * One im_message2 row per session, mapped by LatestMessage2Query, which leaves the message id
     * empty.
     */
    public ArrayList<ChatMessage> getLatestMessages2() {
        return new LatestMessage2Query().query("", "");
    }


    /**
     * Matches VOIP against the current AppConfig.voipAccount, the value insertMessage2 writes into
     * that column, so only rows saved under this account come back.
     */
    public ArrayList<ChatMessage> getVoipMessages(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            throw new RuntimeException("Error , messageId is " + messageId);
        }
        String sql = "select * from im_message2 where SESSIONID = ? and VOIP = ? ORDER BY CURDATE";
        return queryRows(new Message2Query(), sql, messageId, String.valueOf(AppConfig.voipAccount));
    }

    /**
     * Zero is rejected, but a negative id passes. The id fills the %d of the template handed to
     * MessageQuery.query together with the value.
     */
    public ArrayList<ChatMessage> getUnreadByConsultation(long consultantionId) {
        if (consultantionId == 0) {
            throw new RuntimeException("Error , messageId is " + consultantionId);
        }
        return new MessageQuery().query("CONSULTANTIONID = %d and ISREAD =0 ORDER BY CURDATE", consultantionId);
    }

    /**
     * Passes 6 for the IM_STATE placeholder and restricts MSG_TYPE to 2 or 3, ordered by CURDATE.
     */
    public ArrayList<ChatMessage> getMessagesInImState() {
        return new MessageQuery().query("IM_STATE = %d and MSG_TYPE IN (2 ,3) ORDER BY CURDATE", 6);
    }

    /**
     * Reads one page of a session's im_message rows ordered by CURDATE. Unlike the queryRows
     * readers, it returns null, not an empty list, when the page is empty or the query fails, so
     * callers must check for null.
     */
    public ArrayList<ChatMessage> getMessagesPage(String sessionId, int limit, int offset) {
        if (TextUtils.isEmpty(sessionId)) {
            throw new RuntimeException("Error , sessionId is " + sessionId);
        }
        ArrayList<ChatMessage> msgList = null;
        Cursor cursor = null;
        try {
            String selection = "SESSIONID = ?";
            // SQLite reads a "a,b" limit as offset a and count b. For example, offset 20 and limit
            // 10 give "20,10", which skips the first 20 rows and returns the next 10.
            String page = offset + "," + limit;
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query("im_message", null, selection, new String[]{sessionId}, null, null,
                    "CURDATE", page);
            if (cursor != null && cursor.getCount() > 0) {
                msgList = new ArrayList<ChatMessage>();
                while (cursor.moveToNext()) {
                    String msgId = cursor.getString(cursor
                            .getColumnIndex("MSGID"));
                    int msgType = cursor.getInt(cursor
                            .getColumnIndex("MSG_TYPE"));
                    String sender = cursor.getString(cursor
                            .getColumnIndex("SENDER"));
                    int isRead = cursor.getInt(cursor
                            .getColumnIndex("ISREAD"));
                    int imState = cursor.getInt(cursor
                            .getColumnIndex("IM_STATE"));
                    long createDate = cursor.getLong(cursor
                            .getColumnIndex("CREATEDATE"));
                    long createDateLong = cursor.getLong(cursor
                            .getColumnIndex("CURDATE"));
                    String userData = cursor.getString(cursor
                            .getColumnIndex("USERDATA"));
                    String msgContent = cursor.getString(cursor
                            .getColumnIndex("MSGCONTENT"));
                    String fileUrl = cursor.getString(cursor
                            .getColumnIndex("FILEURL"));
                    String filePath = cursor.getString(cursor
                            .getColumnIndex("FILEPATH"));
                    String fileExt = cursor.getString(cursor
                            .getColumnIndex("FILEEXT"));
                    long voiceDuration = cursor
                            .getLong(cursor
                                    .getColumnIndex("DURATION"));
                    long consultationId = cursor
                            .getLong(cursor
                                    .getColumnIndex("CONSULTANTIONID"));
                    // The session id comes from the argument, which equals the stored column
                    // because of the selection.
                    ChatMessage info = new ChatMessage(msgId, sessionId, msgType, sender,
                            isRead, imState, createDate, createDateLong, userData,
                            msgContent, fileUrl, filePath, fileExt, voiceDuration,
                            consultationId);
                    msgList.add(info);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return msgList;
    }

    /**
     * Inserts one row into im_message. A null message, or a MSGID already present in im_message,
     * raises java.sql.SQLException. Any failure while building or inserting is printed and
     * rethrown as that type, carrying only the original message.
     */
    public void insertMessage(ChatMessage imMessageInfo) throws SQLException {
        if (imMessageInfo == null) {
            throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + imMessageInfo);
        }
        // An empty or null MSGID makes getMessageIdIfExists return null, so no duplicate check
        // applies to such a message.
        String messageId = getMessageIdIfExists(imMessageInfo.getMsgId());
        if (!TextUtils.isEmpty(messageId)) {
            throw new SQLException("[AbstractSQLManager] The inserted data had exist : " + imMessageInfo);
        }
        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("MSGID", imMessageInfo.getMsgId());
            iniValues.put("SESSIONID", imMessageInfo.getSessionId());
            iniValues.put("MSG_TYPE", imMessageInfo.getMsgType());
            iniValues.put("SENDER", imMessageInfo.getSender());
            iniValues.put("ISREAD", imMessageInfo.getIsRead());
            iniValues.put("IM_STATE", imMessageInfo.getImState());
            // Both dates are written as decimal strings by concatenation; the mappers read them
            // back with getLong.
            iniValues.put("CREATEDATE", imMessageInfo.getCreateDate() + "");
            iniValues.put("CURDATE", imMessageInfo.getCurDate() + "");
            iniValues.put("USERDATA", imMessageInfo.getUserData());
            iniValues.put("MSGCONTENT", imMessageInfo.getMsgContent());
            iniValues.put("FILEURL", imMessageInfo.getFileUrl());
            iniValues.put("FILEPATH", imMessageInfo.getFilePath());
            iniValues.put("FILEEXT", imMessageInfo.getFileExt());
            iniValues.put("DURATION", imMessageInfo.getDuration());
            iniValues.put("CONSULTANTIONID", imMessageInfo.getConsultationId());
            SQLiteDatabase db = getWritableDatabase();
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so such a failure does not reach the catch block.
            db.insert("im_message", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
    }

    /**
     * Inserts into im_message2, which adds VOIP, contact fields and recentMessageTime but no
     * CONSULTANTIONID. The duplicate check below consults im_message through getMessageIdIfExists.
     */
    public void insertMessage2(ChatMessage imMessageInfo) throws SQLException {
        if (imMessageInfo == null) {
            throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + imMessageInfo);
        }
        String messageId = getMessageIdIfExists(imMessageInfo.getMsgId());
        if (!TextUtils.isEmpty(messageId)) {
            throw new SQLException("[AbstractSQLManager] The inserted data had exist : " + imMessageInfo);
        }
        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("MSGID", imMessageInfo.getMsgId());
            iniValues.put("SESSIONID", imMessageInfo.getSessionId());
            iniValues.put("MSG_TYPE", imMessageInfo.getMsgType());
            iniValues.put("SENDER", imMessageInfo.getSender());
            iniValues.put("ISREAD", imMessageInfo.getIsRead());
            iniValues.put("IM_STATE", imMessageInfo.getImState());
            iniValues.put("CREATEDATE", imMessageInfo.getCreateDate() + "");
            iniValues.put("CURDATE", imMessageInfo.getCurDate() + "");
            iniValues.put("USERDATA", imMessageInfo.getUserData());
            iniValues.put("MSGCONTENT", imMessageInfo.getMsgContent());
            iniValues.put("FILEURL", imMessageInfo.getFileUrl());
            iniValues.put("FILEPATH", imMessageInfo.getFilePath());
            iniValues.put("FILEEXT", imMessageInfo.getFileExt());
            iniValues.put("DURATION", imMessageInfo.getDuration());
            // Stamps the current account; getVoipMessages and SessionQuery filter on this column.
            iniValues.put("VOIP", AppConfig.voipAccount);
            iniValues.put("group_head_list", imMessageInfo.groupHeadListStr);
            // The contact columns are filled only when a group member is attached; otherwise they
            // keep their column defaults.
            if (imMessageInfo.getGroupMember() != null) {
                iniValues.put("name", imMessageInfo.getGroupMember().name);
                iniValues.put("friendUserId", imMessageInfo.getGroupMember().friendUserId);
                iniValues.put("deptName", imMessageInfo.getGroupMember().deptName);
                iniValues.put("hospitalName", imMessageInfo.getGroupMember().hospitalName);
                iniValues.put("headPortrait", imMessageInfo.getGroupMember().headPortrait);
                iniValues.put("recentMessage", imMessageInfo.getGroupMember().msgBody);
            }
            // Any session id containing the letter g replaces name with groupName, even when a
            // group member set it above. For example, "g12" stores groupName and "12" keeps the
            // member's name.
            if (imMessageInfo.sessionId != null && imMessageInfo.sessionId.contains("g")) {
                iniValues.put("name", imMessageInfo.groupName);
            }

            // Stored as a long, unlike CURDATE above, which is written as a string.
            iniValues.put("recentMessageTime", imMessageInfo.getCurDate());
            SQLiteDatabase db = getWritableDatabase();
            db.insert("im_message2", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
    }

    /**
     * Inserts into im_group_message with GROUP_TYPE and GROUP_ID. ownerId is set to the current
     * AppConfig.voipAccount, which getGroupMessagesBySession later filters on.
     */
    public void insertGroupMessage(ChatMessage imMessageInfo) throws SQLException {
        if (imMessageInfo == null) {
            throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + imMessageInfo);
        }
        // The duplicate check consults im_message, not im_group_message.
        String messageId = getMessageIdIfExists(imMessageInfo.getMsgId());
        if (!TextUtils.isEmpty(messageId)) {
            throw new SQLException("[AbstractSQLManager] The inserted data had exist : " + imMessageInfo);
        }
        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("MSGID", imMessageInfo.getMsgId());
            iniValues.put("SESSIONID", imMessageInfo.getSessionId());
            iniValues.put("MSG_TYPE", imMessageInfo.getMsgType());
            iniValues.put("GROUP_TYPE", imMessageInfo.groupType);
            iniValues.put("SENDER", imMessageInfo.getSender());
            iniValues.put("GROUP_ID", imMessageInfo.getGroupId());
            iniValues.put("ISREAD", imMessageInfo.getIsRead());
            iniValues.put("IM_STATE", imMessageInfo.getImState());
            iniValues.put("CREATEDATE", imMessageInfo.getCreateDate() + "");
            iniValues.put("CURDATE", imMessageInfo.getCurDate() + "");
            iniValues.put("USERDATA", imMessageInfo.getUserData());
            iniValues.put("MSGCONTENT", imMessageInfo.getMsgContent());
            iniValues.put("FILEURL", imMessageInfo.getFileUrl());
            iniValues.put("FILEPATH", imMessageInfo.getFilePath());
            iniValues.put("FILEEXT", imMessageInfo.getFileExt());
            iniValues.put("DURATION", imMessageInfo.getDuration());
            iniValues.put("CONSULTANTIONID", imMessageInfo.getConsultationId());
            iniValues.put("ownerId", AppConfig.voipAccount);
            SQLiteDatabase db = getWritableDatabase();
            db.insert("im_group_message", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
    }

    /**
     * 通过消息Id获取消息Id，用于查询消息是否已经存在的情况
     *
     * @param messageId 消息ID
     * @return messageId 消息ID
     */
    public String getMessageIdIfExists(String messageId) throws SQLException {
        String existedMessageId = null;
        // An empty or null id returns null without touching the database, which the insert methods
        // read as "not present".
        if (TextUtils.isEmpty(messageId)) {
            return existedMessageId;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "MSGID = ?";
            // Only the MSGID column is fetched, because the result serves purely as an existence
            // test.
            cursor = db.query("im_message", new String[]{
                    "MSGID"}, selection, new String[]{messageId},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    existedMessageId = cursor.getString(cursor
                            .getColumnIndex("MSGID"));
                }
            }
        } catch (Exception e) {
            // A query failure is printed and null is returned, which callers cannot tell apart
            // from a missing row.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return existedMessageId;
    }

    /**
     * Empties only im_message; im_message2, im_group_message and the other tables keep their rows.
     * Failures are rethrown as SQLException.
     */
    public void deleteAllMessages() throws SQLException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_message", null, null);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Collects FILEPATH of the session's im_message rows whose MSG_TYPE is not 1. An empty id
     * throws. Null paths stored in the table are added as null entries.
     */
    public ArrayList<String> getFilePathsBySession(String sessionId)
            throws SQLException {
        if (TextUtils.isEmpty(sessionId)) {
            throw new SQLException("Sql execute error , that sessionId is "
                    + sessionId);
        }
        ArrayList<String> filePathList = null;
        Cursor cursor = null;
        try {
            String selection = "SESSIONID = ? and MSG_TYPE <> 1";
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query("im_message", new String[]{"FILEPATH"}, selection, new String[]{sessionId}, null, null, null);
            // The list is created after the query runs, so an exception in db.query leaves it null
            // and the method returns null. An empty result gives an empty list.
            filePathList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
                    filePathList.add(filePath);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return filePathList;
    }

    /**
     * No empty check: String.valueOf turns a null id into the text "null", which then matches rows
     * whose SESSIONID is literally "null".
     */
    public void deleteMessagesBySession(String sessionId) throws SQLException {
        try {
            String selection = "SESSIONID = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_message", selection, new String[]{String.valueOf(sessionId)});
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * The id is concatenated into the selection, so no bind argument is needed. There is no zero
     * check: an id of 0 deletes rows whose CONSULTANTIONID is 0.
     */
    public void deleteMessagesByConsultation(long consultantionId) throws SQLException {
        try {
            String selection = "CONSULTANTIONID = " + consultantionId;
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_message", selection, null);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * 通过消息ID删除聊天记录
     *
     * @param messageId 消息ID
     */
    public void deleteMessageById(String messageId) throws SQLException {
        // String.valueOf turns a null id into "null", so nothing matches unless a row holds that
        // text.
        try {
            String selection = "MSGID = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_message", selection, new String[]{String.valueOf(messageId)});
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * 通过消息ID更新阅读状态
     *
     * @param messageId 消息ID
     * @param isRead    是否阅读状态
     */
    public void markMessageReadById(String messageId, int isRead)
            throws SQLException {
        if (TextUtils.isEmpty(messageId)) {
            throw new SQLException("The insterted message ID is empty ：" + messageId);
        }
        ContentValues contentValue = new ContentValues();
        // im_message is updated first; updateRows then clears contentValue, which is why ISREAD is
        // put again before the im_message2 update.
        contentValue.put("ISREAD", isRead);
        updateMessageById(messageId, contentValue);

        contentValue.put("ISREAD", isRead);
        updateMessage2ById(messageId, contentValue);
    }

    /**
     * 通过消息ID更新创建日期到数据库
     *
     * @param messageId  消息ID
     * @param createDate 日期
     */
    public void updateCreateDateById(String messageId, String createDate)
            throws SQLException {
        if (TextUtils.isEmpty(messageId)) {
            throw new SQLException("The insterted message ID is empty ：" + messageId);
        }
        ContentValues contentValue = new ContentValues();
        // Stores createDate as given, so the caller chooses the text; the value is put again below
        // because the first update clears contentValue.
        contentValue.put("CREATEDATE", createDate);
        updateMessageById(messageId, contentValue);

        contentValue.put("CREATEDATE", createDate);
        updateMessage2ById(messageId, contentValue);
    }

    /**
     * 标记这次的问诊信息全部为已读状态
     */
    public void markReadByConsultation(long consultantionId, int isRead) throws SQLException {
        // Zero is rejected; other ids are concatenated into the selection. Only rows still unread
        // change, so rows already marked keep their value.
        if (consultantionId == 0) {
            throw new SQLException("The IM consultantionId is empty ：" + consultantionId);
        }
        String selection = "CONSULTANTIONID = " + consultantionId + " and ISREAD =0";
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_message", selection, contentValue);
    }

    /**
     * 标记这次的问诊信息全部为已读状态(MSG_TYPE 为 3 的除外)
     */
    public void markReadByConsultationExceptVoice(long consultantionId, int isRead) throws SQLException {
        if (consultantionId == 0) {
            throw new SQLException("The IM consultantionId is empty ：" + consultantionId);
        }
        // Same rule as markReadByConsultation, but rows with MSG_TYPE 3 are left unchanged.
        String selection = "CONSULTANTIONID = " + consultantionId + " and ISREAD =0 and MSG_TYPE <> '3'";
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_message", selection, contentValue);
    }

    /**
     * 标记这个会话的消息全部为已读状态(im_message2)
     */
    public void markMessage2ReadBySession(String session, int isRead) throws SQLException {
        // There is no empty check, and a null session becomes the text "null". Rows with MSG_TYPE
        // 3 and rows already read are left alone.
        String selection = "SESSIONID = ? and ISREAD =0 and MSG_TYPE <> '3'";
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_message2", selection, new String[]{String.valueOf(session)}, contentValue);
    }

    /**
     * 标记这次的群组信息全部为已读状态
     */
    public void markGroupReadBySession(String session, int isRead) throws SQLException {
        // Same filter as the im_message2 variant, applied to im_group_message.
        String selection = "SESSIONID = ? and ISREAD =0 and MSG_TYPE <> '3'";
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_group_message", selection, new String[]{String.valueOf(session)}, contentValue);
    }

    /**
     * 标记这个会话的消息全部为已读状态(im_message2)
     */
    public void markMessage2ReadBySessionAlt(String session, int isRead) throws SQLException {
        // Writes the same update as markMessage2ReadBySession: same table, selection and values.
        String selection = "SESSIONID = ? and ISREAD =0 and MSG_TYPE <> '3'";
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_message2", selection, new String[]{String.valueOf(session)}, contentValue);
    }

    /**
     * 通过消息ID更新阅读状态到数据库使用事务。
     *
     * @param messages 消息列表
     * @param isRead   是否阅读状态
     */
    public void markMessagesRead(ArrayList<ChatMessage> messages, int isRead)
            throws SQLException {
        // A null list returns at once; an empty list opens and commits a transaction with no
        // updates.
        if (messages == null) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            // One transaction wraps all per-message updates, so they are committed together when
            // the loop completes.
            db.beginTransaction();
            for (ChatMessage imMessageInfo : messages) {
                ContentValues contentValue = null;
                try {
                    // Only rows still unread are touched, so a message already marked keeps its
                    // ISREAD value.
                    String where = "MSGID = ? and ISREAD =0";
                    contentValue = new ContentValues();
                    contentValue.put("ISREAD", isRead);
                    db.update("im_message", contentValue, where,
                            new String[]{String.valueOf(imMessageInfo.getMsgId())});
                } catch (Exception e) {
                    // 单条失败不影响其余消息
                } finally {
                    if (contentValue != null) {
                        contentValue.clear();
                        contentValue = null;
                    }
                }
            }
            // Success is marked before the transaction ends, so the updates made in the loop are
            // committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        }
    }


    /**
     * 把状态为 4 的消息改为状态 2
     */
    public void markWaitingAsSent() throws SQLException {
        // Moves every im_message row with IM_STATE 4 to state 2; im_message2 and im_group_message
        // are not touched.
        ContentValues contentValue = new ContentValues();
        contentValue.put("IM_STATE", 2);
        updateRows("im_message", "IM_STATE = 4", contentValue);
    }

    /**
     * 通过消息ID更新消息状态到数据库
     *
     * @param messageId 消息ID
     * @param imState   消息状态
     */
    public void updateImStateById(String messageId, int imState)
            throws SQLException {
        // Writes IM_STATE to im_message and then to im_message2. The value is put again because
        // the first update clears contentValue.
        if (TextUtils.isEmpty(messageId)) {
            throw new SQLException("The IM message messageId is empty ：" + messageId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("IM_STATE", imState);
        updateMessageById(messageId, contentValue);

        contentValue.put("IM_STATE", imState);
        updateMessage2ById(messageId, contentValue);
    }

    /**
     * Updates only im_message2, leaving im_message as it is.
     */
    public void updateImState2ById(String messageId, int imState)
            throws SQLException {
        if (TextUtils.isEmpty(messageId)) {
            throw new SQLException("The IM message messageId is empty ：" + messageId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("IM_STATE", imState);
        updateMessage2ById(messageId, contentValue);
    }

    /**
     * Updates only im_group_message through updateGroupMessageById.
     */
    public void updateGroupImStateById(String messageId, int imState)
            throws SQLException {
        if (TextUtils.isEmpty(messageId)) {
            throw new SQLException("The IM message messageId is empty ：" + messageId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("IM_STATE", imState);
        updateGroupMessageById(messageId, contentValue);
    }

    /**
     * 通过消息ID更新到消息表
     *
     * @param messageId    消息ID
     * @param contentValue 要更新的键值
     */
    public void updateMessageById(String messageId, ContentValues contentValue) {
        // An empty or null id leaves where and whereArgs null, so the update then applies to every
        // row of im_message.
        String where = null;
        String[] whereArgs = null;
        if (!TextUtils.isEmpty(messageId)) {
            where = "MSGID = ?";
            whereArgs = new String[]{messageId};
        }
        updateRows("im_message", where, whereArgs, contentValue);
    }

    /**
     * Same null-id rule as updateMessageById: without an id, every im_message2 row receives the
     * values.
     */
    public void updateMessage2ById(String messageId, ContentValues contentValue) {
        String where = null;
        String[] whereArgs = null;
        if (!TextUtils.isEmpty(messageId)) {
            where = "MSGID = ?";
            whereArgs = new String[]{messageId};
        }
        updateRows("im_message2", where, whereArgs, contentValue);
    }

    /**
     * Same null-id rule, applied to im_group_message.
     */
    public void updateGroupMessageById(String messageId, ContentValues contentValue) {
        String where = null;
        String[] whereArgs = null;
        if (!TextUtils.isEmpty(messageId)) {
            where = "MSGID = ?";
            whereArgs = new String[]{messageId};
        }
        updateRows("im_group_message", where, whereArgs, contentValue);
    }


    /**
     * A system message, kept as a bulletin of the user it was sent to.
     */
    public void insertMessageForUser(ChatMessage message, long userId) throws SQLException {
        // Delegates to insertBulletin with userId as the OWNER value, so it has the same null and
        // duplicate checks.
        insertBulletin(message, userId);
    }

    /**
     * 插入通知公告
     */
    public void insertBulletin(ChatMessage imMessageInfo, long ownerId) throws SQLException {
        if (imMessageInfo == null) {
            throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + imMessageInfo);
        }
        // Duplicates are checked in im_bulletin itself, through getBulletinMsgId.
        String messageId = getBulletinMsgId(imMessageInfo.getMsgId());
        if (!TextUtils.isEmpty(messageId)) {
            throw new SQLException("[AbstractSQLManager] The inserted data had exist : " + imMessageInfo);
        }
        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("MSGID", imMessageInfo.getMsgId());
            iniValues.put("SESSIONID", imMessageInfo.getSessionId());
            iniValues.put("MSG_TYPE", imMessageInfo.getMsgType());
            iniValues.put("SENDER", imMessageInfo.getSender());
            iniValues.put("ISREAD", imMessageInfo.getIsRead());
            iniValues.put("IM_STATE", imMessageInfo.getImState());
            iniValues.put("CREATEDATE", imMessageInfo.getCreateDate() + "");
            iniValues.put("CURDATE", imMessageInfo.getCurDate() + "");
            iniValues.put("USERDATA", imMessageInfo.getUserData());
            iniValues.put("MSGCONTENT", imMessageInfo.getMsgContent());
            iniValues.put("FILEURL", imMessageInfo.getFileUrl());
            iniValues.put("FILEPATH", imMessageInfo.getFilePath());
            iniValues.put("FILEEXT", imMessageInfo.getFileExt());
            iniValues.put("DURATION", imMessageInfo.getDuration());
            iniValues.put("CONSULTANTIONID", imMessageInfo.getConsultationId());
            // OWNER is what getBulletinsByOwner and getLatestBulletin filter on.
            iniValues.put("OWNER", ownerId);
            SQLiteDatabase db = getWritableDatabase();
            db.insert("im_bulletin", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
    }

    public String getBulletinMsgId(String messageId) throws SQLException {
        // Returns the stored MSGID when im_bulletin holds it. It returns null for an empty id, a
        // missing row or a query error, which are all treated as absent.
        String existedMessageId = null;
        if (TextUtils.isEmpty(messageId)) {
            return existedMessageId;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "MSGID = ?";
            cursor = db.query("im_bulletin", new String[]{
                    "MSGID"}, selection, new String[]{messageId},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    existedMessageId = cursor.getString(cursor
                            .getColumnIndex("MSGID"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return existedMessageId;
    }

    public ArrayList<ChatMessage> getBulletinsByOwner(long ownerId) {
        // Newest CREATEDATE first; the owner id fills the %d placeholder of the template.
        return new BulletinQuery().query("OWNER = %d ORDER BY CREATEDATE DESC", ownerId);
    }

    public ChatMessage getBulletinByMsgId(String msgId) {

        // The id is bound as an argument. The first row of the newest-first list is returned, and
        // null when there is none.
        List<ChatMessage> notices = queryRows(new BulletinQuery(), "select * from im_bulletin where MSGID = ? ORDER BY CREATEDATE DESC", msgId);
        if (notices == null || notices.size() < 1) {
            return null;
        }
        return notices.get(0);
    }

    public ChatMessage getLatestBulletin(long ownerId) {
        // LIMIT 1 with newest-first ordering yields at most one bulletin, the latest one for the
        // owner.
        ArrayList<ChatMessage> imBulletinInfos = new BulletinQuery().query("OWNER = %d ORDER BY CREATEDATE DESC LIMIT 1", ownerId);
        if (imBulletinInfos == null || imBulletinInfos.size() < 1) {
            return null;
        }
        return imBulletinInfos.get(0);
    }

    /** Whether the owner has any bulletin. */
    public boolean hasConsult(long ownerId) {
        // True when the owner has at least one bulletin, judged by whether getLatestBulletin finds
        // a row.
        return getLatestBulletin(ownerId) != null;
    }

    public void markBulletinReadByConsultation(long consultantionId, int isRead) throws SQLException {
        // There is no zero check, and every bulletin row of the consultation is set, whether or
        // not it was already read.
        String selection = "CONSULTANTIONID = " + consultantionId;
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_bulletin", selection, contentValue);
    }

    public void markBulletinReadById(String msgId, int isRead) throws SQLException {
        // An empty id throws before the bound-argument update runs.
        if (TextUtils.isEmpty(msgId)) {
            throw new SQLException("The IM msgId is empty");
        }
        String selection = "MSGID = ?";
        ContentValues contentValue = new ContentValues();
        contentValue.put("ISREAD", isRead);
        updateRows("im_bulletin", selection, new String[]{msgId}, contentValue);
    }


    public boolean deleteBulletinById(String messageId) throws SQLException {
        // The result reports only whether an exception occurred: a delete that matches no row
        // still returns true.
        boolean success = true;
        try {
            String selection = "MSGID = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_bulletin", selection, new String[]{String.valueOf(messageId)});
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public boolean deleteBulletinByConsultation(long consultantionID) {
        boolean success = true;
        try {
            // Same success rule; the id is concatenated into the selection.
            String selection = "CONSULTANTIONID = " + consultantionID;
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_bulletin", selection, null);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }


    public boolean insertConsultation(ImConsultation imConsultation) throws SQLException {
        // A null consultation or an id of 0 throws.
        if (imConsultation == null || imConsultation.id == 0) {
            throw new SQLException("[insertIMConsultantionInfo] The inserted data is empty " + "imConsultantion : " + imConsultation);
        }
        // An id already present in im_consultantion returns false without writing, so this method
        // never overwrites; updateConsultationInfoFull handles changes.
        if (hasConsultation(imConsultation.id)) {
            return false;
        }
        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("ownerId", AppConfig.ownerId);
            iniValues.put("id", imConsultation.id);
            iniValues.put("userId", imConsultation.userId);
            iniValues.put("nickName", imConsultation.nickName);
            iniValues.put("doctorId", imConsultation.getDoctorId());

            iniValues.put("question", imConsultation.question);
            iniValues.put("sex", imConsultation.sex);
            iniValues.put("age", imConsultation.age);
            iniValues.put("deptId", imConsultation.deptId);
            iniValues.put("image", imConsultation.image);
            iniValues.put("creatorId", imConsultation.creatorId);
            iniValues.put("createTime", imConsultation.createTime);
            iniValues.put("updaterId", imConsultation.updaterId);
            iniValues.put("updateTime", imConsultation.updateTime);
            iniValues.put("status", imConsultation.status);
            iniValues.put("otherVoipAccount", imConsultation.doctorSubAccountName);
            iniValues.put("userHeadPortrait", imConsultation.userHeadPortrait);
            iniValues.put("doctorName", imConsultation.doctorName);
            iniValues.put("doctorHeadPortrait", imConsultation.doctorHeadPortrait);
            iniValues.put("deptName", imConsultation.deptName);
            iniValues.put("identifying", imConsultation.identifying);
            iniValues.put("haveReplied", imConsultation.haveReplied);
            iniValues.put("unreadCount", imConsultation.unReadNum);
            iniValues.put("recentMessage", imConsultation.recentMessage);
            iniValues.put("recentMessageTime", imConsultation.recentMessageTime);
            iniValues.put("ownerId", AppConfig.ownerId);
            iniValues.put("channel_name", imConsultation.channelName);
            iniValues.put("memberId", imConsultation.memberId);
            iniValues.put("authorization", imConsultation.authorization);
            // memberName is written only when non-empty, so otherwise the column keeps its
            // default.
            if (!TextUtils.isEmpty(imConsultation.memberName)) {
                iniValues.put("memberName", imConsultation.memberName);
            }
            SQLiteDatabase db = getWritableDatabase();
            db.insert("im_consultantion", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
        // Returns true once insert has been called; the -1 failure result of db.insert is not
        // checked.
        return true;
    }

    public boolean insertConsultationInfo(ImConsultation imConsultation) throws SQLException {
        // There is no existence check here; saveConsultationInfo checks by session before calling
        // it.
        if (imConsultation == null || imConsultation.id == 0) {
            throw new SQLException("[insertIMConsultantionInfo] The inserted data is empty " + "imConsultantion : " + imConsultation);
        }

        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("ownerId", AppConfig.ownerId);
            // The consultation id fills both id and consultationId; the info readers filter on
            // consultationId and updateConsultationInfoById matches id.
            iniValues.put("id", imConsultation.id);
            iniValues.put("userId", imConsultation.userId);
            iniValues.put("nickName", imConsultation.nickName);
            iniValues.put("doctorId", imConsultation.getDoctorId());

            iniValues.put("question", imConsultation.question);
            iniValues.put("sex", imConsultation.sex);
            iniValues.put("age", imConsultation.age);
            iniValues.put("deptId", imConsultation.deptId);
            iniValues.put("image", imConsultation.image);
            iniValues.put("creatorId", imConsultation.creatorId);
            iniValues.put("createTime", imConsultation.createTime);
            iniValues.put("updaterId", imConsultation.updaterId);
            iniValues.put("updateTime", imConsultation.updateTime);
            iniValues.put("status", imConsultation.status);
            iniValues.put("otherVoipAccount", imConsultation.doctorSubAccountName);
            iniValues.put("userHeadPortrait", imConsultation.userHeadPortrait);
            iniValues.put("doctorName", imConsultation.doctorName);
            iniValues.put("doctorHeadPortrait", imConsultation.doctorHeadPortrait);
            iniValues.put("deptName", imConsultation.deptName);
            iniValues.put("identifying", imConsultation.identifying);
            iniValues.put("unreadCount", imConsultation.unReadNum);
            // A negative recentMessageTime falls back to the creation data. For example, -1 stores
            // createTime as the time and question as the text. Zero is not negative and is stored
            // as 0.
            if (imConsultation.recentMessageTime < 0) {
                iniValues.put("recentMessageTime", imConsultation.createTime);
                iniValues.put("recentMessage", imConsultation.question);
            } else {
                iniValues.put("recentMessageTime", imConsultation.recentMessageTime);
                iniValues.put("recentMessage", imConsultation.recentMessage);
            }

            iniValues.put("ownerId", AppConfig.ownerId);
            // Group type, session id and group id appear only in the info table;
            // ConsultationInfoQuery reads groupType and groupId back.
            iniValues.put("groupType", imConsultation.groupType);
            iniValues.put("sessionId", imConsultation.sessionID);
            iniValues.put("groupId", imConsultation.groupID);
            iniValues.put("consultationId", imConsultation.id);
            iniValues.put("memberId", imConsultation.memberId);
            iniValues.put("authorization", imConsultation.authorization);
            iniValues.put("group_head_list", imConsultation.groupHeadListStr);
            if (!TextUtils.isEmpty(imConsultation.memberName)) {
                iniValues.put("memberName", imConsultation.memberName);
            }
            SQLiteDatabase db = getWritableDatabase();
            db.insert("im_consultantion_info", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
        return true;
    }

    public boolean insertGroupInfo(GroupMember groupMember) throws SQLException {
        // There is no existence check here; saveGroupInfo decides by voipAccount. A null member
        // raises NullPointerException inside the try, which is rethrown as SQLException.
        ContentValues iniValues = null;
        try {
            iniValues = new ContentValues();
            iniValues.put("ownerId", AppConfig.ownerId);
            iniValues.put("groupId", groupMember.GroupID);
            iniValues.put("userId", groupMember.userId);
            // nickName and userName both receive the member's name; GroupInfoQuery reads userName.
            iniValues.put("nickName", groupMember.name);
            iniValues.put("deptName", groupMember.deptName);
            iniValues.put("hospitalName", groupMember.hospitalName);
            iniValues.put("doctorJob", groupMember.jobTitle);
            iniValues.put("sex", groupMember.sex);
            iniValues.put("age", groupMember.age);
            iniValues.put("createTime", groupMember.createTime);
            iniValues.put("updateTime", groupMember.updateTime);
            iniValues.put("voipAccount", groupMember.voipId);
            iniValues.put("userHeadPortrait", groupMember.headPortrait);
            iniValues.put("userName", groupMember.name);
            SQLiteDatabase db = getWritableDatabase();
            db.insert("im_group_new_info", null, iniValues);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } finally {
            if (iniValues != null) {
                iniValues.clear();
                iniValues = null;
            }
        }
        return true;
    }

    public void updateConsultationStatus(long consultantionId, int imConsultantionStatus) throws SQLException {
        // Only negative ids are rejected, so 0 passes here, unlike the other consultation updates,
        // which reject 0.
        if (consultantionId < 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + consultantionId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("status", imConsultantionStatus);
        updateConsultationById(consultantionId, contentValue);
    }

    public ArrayList<ImConsultation> getConsultationsByOwner(long ownerId) {
        // Consultations of the owner whose status is not 2, with the most recent message first.
        ArrayList<ImConsultation> imConsultationInfos = new ConsultationQuery().query("ownerId = %d AND status <> 2 ORDER BY recentMessageTime desc ", ownerId);
        if (imConsultationInfos == null) {
            return null;
        }
        return imConsultationInfos;
    }

    public ArrayList<ImConsultation> getAllConsultations() {
        // The empty template reads every im_consultantion row, for all owners.
        ArrayList<ImConsultation> imConsultationInfos = new ConsultationQuery().query("", "");
        if (imConsultationInfos == null) {
            return null;
        }
        return imConsultationInfos;
    }

    public ArrayList<ImConsultation> getConsultationInfosByOwner(long ownerId) {

        // The owner id is concatenated into the selection; rows with consultationId 0 or below are
        // excluded.
        String sql = "consultationId > 0  and ownerId = " + ownerId + " ORDER BY recentMessageTime desc";
        ArrayList<ImConsultation> imConsultationInfos = new ConsultationInfoQuery().query(sql, ownerId);
        if (imConsultationInfos == null) {
            return null;
        }
        return imConsultationInfos;
    }

    public ArrayList<ImConsultation> getAllConsultationInfos() {
        // Every info row with a positive consultationId, for all owners, in table order.
        String sql = "consultationId > 0 ";
        ArrayList<ImConsultation> imConsultationInfos = new ConsultationInfoQuery().query(sql, "");
        if (imConsultationInfos == null) {
            return null;
        }
        return imConsultationInfos;
    }

    public ImConsultation getConsultationBySession(long ownerId, String sessionId) {

        // The owner id is concatenated and sessionId is bound. With the newest createTime first,
        // the first row is returned, or null when none matches.
        String sql = "select * from im_consultantion_info where consultationId > 0  and ownerId = " + ownerId + " and sessionId = ? ORDER BY createTime desc";
        ArrayList<ImConsultation> imConsultations = queryRows(new ConsultationInfoQuery(), sql, sessionId);
        if (imConsultations == null || imConsultations.size() < 1) {
            return null;
        }
        return imConsultations.get(0);
    }

    public ImConsultation getConsultationInfoById(long consultationId) {
        // The consultationId > 0 clause means an id of 0 or below never matches, and the method
        // returns null.
        String sql = "consultationId > 0  and consultationId = " + consultationId + " ORDER BY createTime desc";
        ArrayList<ImConsultation> imConsultationInfos = new ConsultationInfoQuery().query(sql, consultationId);
        if (imConsultationInfos == null || imConsultationInfos.size() < 1) {
            return null;
        }
        return imConsultationInfos.get(0);
    }

    public boolean deleteConsultationInfoBySession(String sessionId) {
        // Returns true unless an exception occurs, even when no row matched.
        boolean success = true;
        try {
            String selection = "sessionId = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_consultantion_info", selection, new String[]{String.valueOf(sessionId)});
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public boolean deleteGroupInfo(String owner, String groupId) {
        boolean success = true;
        try {
            // The owner argument is matched against the voipAccount column together with groupId.
            String selection = "voipAccount = ? and groupId = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_group_new_info", selection, new String[]{String.valueOf(owner), String.valueOf(groupId)});
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public ArrayList<GroupMember> getGroupMembers(String groupId) {
        // Every member row of the group; the list is empty, not null, when there are none.
        String sql = "select * from im_group_new_info where groupId = ?";
        ArrayList<GroupMember> imGroupInfos = queryRows(new GroupInfoQuery(), sql, groupId);
        if (imGroupInfos == null) {
            return null;
        }
        return imGroupInfos;
    }

    public GroupMember getGroupInfoByVoip(String voipId) {
        // Returns the first row with that voip account, or null; rows for the same account in
        // other groups are not considered.
        String sql = "select * from im_group_new_info where voipAccount = ?";
        ArrayList<GroupMember> imGroupInfos = queryRows(new GroupInfoQuery(), sql, voipId);
        if (imGroupInfos == null || imGroupInfos.size() < 1) {
            return null;
        }
        return imGroupInfos.get(0);
    }

    public GroupMember getLatestGroupInfo(String groupId) {
        // The member row with the greatest updateTime in the group, or null.
        String sql = "select * from im_group_new_info where groupId = ? ORDER BY updateTime desc";
        ArrayList<GroupMember> imGroupInfos = queryRows(new GroupInfoQuery(), sql, groupId);
        if (imGroupInfos == null || imGroupInfos.size() < 1) {
            return null;
        }
        return imGroupInfos.get(0);
    }

    public ArrayList<ConsultationSession> getAllSessions() {
        // Turns an empty result into null, so callers must check for null rather than for an empty
        // list.
        ArrayList<ConsultationSession> imSessions = new SessionQuery().query("");
        if (imSessions == null || imSessions.size() < 1) {
            return null;
        }
        return imSessions;
    }

    public ImConsultation getConsultationById(long consultationId) {
        // The newest createTime first; the first match or null.
        String sql = "id = %d  ORDER BY createTime desc";
        ArrayList<ImConsultation> imConsultationInfos = new ConsultationQuery().query(sql, consultationId);
        if (imConsultationInfos == null || imConsultationInfos.size() < 1) {
            return null;
        }
        return imConsultationInfos.get(0);
    }

    public ArrayList<ChatMessage> getAllMessagesAlt() {
        // Reads the whole im_message table through MessageQuery; same query as getAllMessagesAlt2.
        return new MessageQuery().query("", "");
    }

    public ArrayList<ChatMessage> getAllMessagesAlt2() {
        return new MessageQuery().query("", "");
    }

    public ArrayList<ChatMessage> getUnreadMessages() {

        // Unread rows of im_message across every session and consultation, oldest CURDATE first.
        return new MessageQuery().query("ISREAD = %d ORDER BY CURDATE", 0);
    }


    public boolean deleteConsultationById(long consultantionId) {

        boolean success = true;
        try {
            String selection = "id = " + consultantionId;
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_consultantion", selection, null);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public boolean deleteMessage2BySession(String sessionId) {
        // A null session becomes "null" through String.valueOf. The result is false only on an
        // exception.
        boolean success = true;
        try {
            String selection = "SESSIONID = ?";
            SQLiteDatabase db = getWritableDatabase();
            db.delete("im_message2", selection, new String[]{String.valueOf(sessionId)});
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 清理这次的问诊信息
     */
    public void clearConsultationRecent(long mConsultationId) throws SQLException {
        // Keeps the consultation row but blanks its doctor fields and recent message, sets
        // unreadCount to 0 and haveReplied to false. recentMessageTime is written as empty text.
        // There is no zero check, and errors are rethrown.
        try {
            String where = "id = " + mConsultationId;
            ContentValues contentValue = new ContentValues();
            contentValue.put("otherVoipAccount", "");
            contentValue.put("doctorId", "");
            contentValue.put("doctorName", "");
            contentValue.put("doctorHeadPortrait", "");
            contentValue.put("unreadCount", 0);
            contentValue.put("recentMessage", "");
            contentValue.put("recentMessageTime", "");
            contentValue.put("haveReplied", false);
            SQLiteDatabase db = getWritableDatabase();
            db.update("im_consultantion", contentValue, where, null);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    public boolean hasConsultation(long consultationId) {
        // True when at least one im_consultantion row has that id; a query error yields false.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "id = " + consultationId;
            cursor = db.query("im_consultantion", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    public boolean hasConsultationInfo(long consultationId) {
        // Same existence test on im_consultantion_info, keyed by consultationId.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "consultationId = " + consultationId;
            cursor = db.query("im_consultantion_info", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    public boolean hasConsultationInfoBySession(String sessionId) {
        // Existence test keyed by sessionId; a null session is searched as the text "null".
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "sessionId = ?";
            cursor = db.query("im_consultantion_info", null, selection, new String[]{String.valueOf(sessionId)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    public boolean hasGroupInfo(GroupMember groupMember) {
        // Checks the voipAccount column only, not groupId. A null member raises
        // NullPointerException inside the try, which is caught, so the result is false.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "voipAccount = ?";
            cursor = db.query("im_group_new_info", null, selection, new String[]{String.valueOf(groupMember.voipId)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    public void updateRecentMessage(long conslutationId, String message, long messageTime) throws SQLException {
        // A 0 id throws. An empty message or a zero time is left out of the values, so that column
        // keeps its stored value.
        if (conslutationId == 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + conslutationId);
        }
        ContentValues contentValue = new ContentValues();
        if (message != null && !message.equals("")) {
            contentValue.put("recentMessage", message);
        }
        if (messageTime != 0) {
            contentValue.put("recentMessageTime", messageTime);
        }
        // When both fields were left out, the values are empty; SQLiteDatabase.update rejects
        // empty values with an exception, which updateRows swallows, so nothing changes.
        updateConsultationById(conslutationId, contentValue);
    }

    public void updateRecentMessageInfo(long conslutationId, String message, long messageTime) throws SQLException {
        // Same rules as updateRecentMessage, but the target is im_consultantion_info matched on
        // its id column.
        if (conslutationId == 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + conslutationId);
        }
        ContentValues contentValue = new ContentValues();
        if (message != null && !message.equals("")) {
            contentValue.put("recentMessage", message);
        }
        if (messageTime != 0) {
            contentValue.put("recentMessageTime", messageTime);
        }
        updateConsultationInfoById(conslutationId, contentValue);
    }

    public void updateUnreadCount(long consultationId, int unreadCount) throws SQLException {
        // Rejects 0 and then writes unreadCount on the im_consultantion row whose id matches.
        if (consultationId == 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + consultationId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("unreadCount", unreadCount);
        updateConsultationById(consultationId, contentValue);
    }

    public void updateConsultationById(long consultantionId, ContentValues contentValue) {
        // A null contentValue does nothing. Otherwise the id is concatenated into "id = N" and the
        // values are written to im_consultantion, then cleared.
        String where = null;
        if (contentValue != null) {
            where = "id = " + consultantionId;
            updateRows("im_consultantion", where, contentValue);
            if (contentValue != null) {
                contentValue.clear();
                contentValue = null;
            }
        }
    }

    public void updateConsultationInfoById(long consultantionId, ContentValues contentValue) {
        // Same as updateConsultationById, but on im_consultantion_info, matching the id column
        // that insertConsultationInfo fills with the consultation id.
        String where = null;
        if (contentValue != null) {
            where = "id = " + consultantionId;
            updateRows("im_consultantion_info", where, contentValue);
            if (contentValue != null) {
                contentValue.clear();
                contentValue = null;
            }
        }
    }

    public void updateUnreadBySession(String session, int unreadCount) throws SQLException {
        // Writes unreadCount only when an info row exists for that session.
        ContentValues contentValue = new ContentValues();
        contentValue.put("unreadCount", unreadCount);
        updateConsultationInfoBySessionId(session, contentValue);
    }

    public void updateConsultationInfoBySessionId(String session, ContentValues contentValue) {
        String where = null;
        // The update runs only when an info row with that session exists. Otherwise nothing is
        // written and the caller's contentValue is left uncleared.
        if (contentValue != null && hasConsultationInfoBySession(session + "")) {
            where = "sessionId = ?";
            updateRows("im_consultantion_info", where, new String[]{String.valueOf(session)}, contentValue);
            if (contentValue != null) {
                contentValue.clear();
                contentValue = null;
            }
        }
    }

    public void saveGroupInfo(GroupMember groupMember) {
        // Inserts when no row has the member's voipAccount and updates otherwise. Insert failures
        // are printed, and a null member does nothing.
        if (groupMember != null) {
            if (!hasGroupInfo(groupMember)) {
                try {
                    insertGroupInfo(groupMember);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            } else {
                // The update branch leaves groupId, userId and voipAccount unchanged. Because it
                // matches on voipAccount alone, every row for that account is updated, whatever
                // its group.
                ContentValues contentValue = new ContentValues();
                try {
                    contentValue.put("sex", groupMember.sex);
                    contentValue.put("nickName", groupMember.name);
                    contentValue.put("age", groupMember.age);
                    contentValue.put("updateTime", groupMember.updateTime);
                    contentValue.put("createTime", groupMember.createTime);
                    contentValue.put("deptName", groupMember.deptName);
                    contentValue.put("userHeadPortrait", groupMember.headPortrait);
                    contentValue.put("userName", groupMember.name);
                    contentValue.put("hospitalName", groupMember.hospitalName);
                    contentValue.put("doctorJob", groupMember.jobTitle);
                    String where = "voipAccount = ?";
                    // Passes the bound voip id so the update touches only rows of this account.
                    updateRows("im_group_new_info", where, new String[]{String.valueOf(groupMember.voipId)}, contentValue);

                } catch (Exception e) {
                } finally {
                    if (contentValue != null) {
                        contentValue.clear();
                        contentValue = null;
                    }

                }
            }
        }
    }

    public int countUnreadMessages(long consultantionId) {
        // Counts unread im_message rows of the consultation by stepping through the cursor. For
        // example, three unread rows give 3. No rows or a query error give 0, and an error
        // mid-loop returns the count reached so far.
        Cursor cursor = null;
        int unreadCount = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "CONSULTANTIONID = " + consultantionId + " AND ISREAD = 0";
            cursor = db.query("im_message", null, selection, null, null, null,
                    "CURDATE");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ++unreadCount;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return unreadCount;
    }

    public int countGroupUnread(String session) {
        // Steps through the unread rows of one im_group_message session. Errors are printed, and
        // the running value reached so far is returned.
        Cursor cursor = null;
        int unreadCount = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "SESSIONID = ? AND ISREAD = 0";
            cursor = db.query("im_group_message", null, selection, new String[]{String.valueOf(session)}, null, null,
                    "CURDATE");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ++unreadCount;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return unreadCount;
    }

    public void saveConsultationInfo(ImConsultation imConsultation) throws SQLException {

        // imConsultation must be non-null, since its fields are read without a check. A session
        // with no info row leads to insertConsultationInfo.
        if (!hasConsultationInfoBySession(imConsultation.sessionID)) {
            insertConsultationInfo(imConsultation);
        } else {
            ContentValues contentValue = new ContentValues();
            // In the update branch, zero numbers and empty strings are skipped, so they never
            // overwrite stored values. sex, identifying and haveReplied are written
            // unconditionally.
            if (AppConfig.ownerId != 0) {
                contentValue.put("ownerId", AppConfig.ownerId);
            }
            if (imConsultation.userId != 0) {
                contentValue.put("userId", imConsultation.userId);
            }
            if (imConsultation.nickName != null && !imConsultation.nickName.equals("")) {
                contentValue.put("nickName", imConsultation.nickName);
            }
            if (0 != imConsultation.getDoctorId()) {
                contentValue.put("doctorId", imConsultation.getDoctorId());
            }
            if (imConsultation.question != null && !imConsultation.question.equals("")) {
                contentValue.put("question", imConsultation.question);
            }
            // Written even when 0, so a zero sex replaces whatever was stored.
            contentValue.put("sex", imConsultation.sex);
            if (imConsultation.age != 0) {
                contentValue.put("age", imConsultation.age);
            }
            if (imConsultation.deptId != 0) {
                contentValue.put("deptId", imConsultation.deptId);
            }
            if (imConsultation.image != null && !imConsultation.image.equals("")) {
                contentValue.put("image", imConsultation.image);
            }
            if (imConsultation.creatorId != 0) {
                contentValue.put("creatorId", imConsultation.creatorId);
            }
            if (0 != imConsultation.createTime) {
                // createTime is written as a string, while insertConsultation stores the long
                // itself.
                contentValue.put("createTime", imConsultation.createTime + "");
            }
            if (imConsultation.updaterId != 0) {
                contentValue.put("updaterId", imConsultation.updaterId);
            }
            if (0 != imConsultation.updateTime) {
                contentValue.put("updateTime", imConsultation.updateTime);
            }
            if (imConsultation.status != 0) {
                contentValue.put("status", imConsultation.status);
            }
            if (!TextUtils.isEmpty(imConsultation.doctorSubAccountName)) {
                contentValue.put("otherVoipAccount", imConsultation.doctorSubAccountName);
            }
            if (imConsultation.userHeadPortrait != null && !imConsultation.userHeadPortrait.equals("")) {
                contentValue.put("userHeadPortrait", imConsultation.userHeadPortrait);
            }
            if (imConsultation.doctorName != null && !imConsultation.doctorName.equals("")) {
                contentValue.put("doctorName", imConsultation.doctorName);
            }
            if (imConsultation.doctorHeadPortrait != null && !imConsultation.doctorHeadPortrait.equals("")) {
                contentValue.put("doctorHeadPortrait", imConsultation.doctorHeadPortrait);
            }
            if (imConsultation.deptName != null && !imConsultation.deptName.equals("")) {
                contentValue.put("deptName", imConsultation.deptName);
            }
            contentValue.put("identifying", imConsultation.identifying);
            contentValue.put("haveReplied", imConsultation.haveReplied);
            if (imConsultation.unReadNum != 0) {
                contentValue.put("unreadCount", imConsultation.unReadNum);
            }
            if (imConsultation.recentMessage != null && !imConsultation.recentMessage.equals("")) {
                contentValue.put("recentMessage", imConsultation.recentMessage);
            }
            // Only a positive time is written, so 0 or a negative value keeps the stored
            // recentMessageTime.
            if (imConsultation.recentMessageTime > 0) {
                contentValue.put("recentMessageTime", imConsultation.recentMessageTime);
            }
            if (!TextUtils.isEmpty(imConsultation.channelName)) {
                contentValue.put("channel_name", imConsultation.channelName);
            }
            updateConsultationById(imConsultation.id, contentValue);
        }
    }

    public void updateConsultationInfoFull(ImConsultation imConsultation) throws SQLException {
        // A zero id throws; a consultation without an im_consultantion row is inserted through
        // insertConsultation instead of updated.
        if (imConsultation.getId() == 0) {
            throw new SQLException("[updateGroupInfo] The update data is empty IMConsultantion : " + imConsultation);
        }
        if (!hasConsultation(imConsultation.id)) {
            insertConsultation(imConsultation);
        } else {
            // Follows the same partial-update rule as saveConsultationInfo: skip zero or empty
            // values, always write sex, identifying and haveReplied.
            ContentValues contentValue = new ContentValues();
            if (AppConfig.ownerId != 0) {
                contentValue.put("ownerId", AppConfig.ownerId);
            }
            if (imConsultation.userId != 0) {
                contentValue.put("userId", imConsultation.userId);
            }
            if (imConsultation.nickName != null && !imConsultation.nickName.equals("")) {
                contentValue.put("nickName", imConsultation.nickName);
            }
            if (0 != imConsultation.getDoctorId()) {
                contentValue.put("doctorId", imConsultation.getDoctorId());
            }
            if (imConsultation.question != null && !imConsultation.question.equals("")) {
                contentValue.put("question", imConsultation.question);
            }
            contentValue.put("sex", imConsultation.sex);
            if (imConsultation.age != 0) {
                contentValue.put("age", imConsultation.age);
            }
            if (imConsultation.deptId != 0) {
                contentValue.put("deptId", imConsultation.deptId);
            }
            if (imConsultation.image != null && !imConsultation.image.equals("")) {
                contentValue.put("image", imConsultation.image);
            }
            if (imConsultation.creatorId != 0) {
                contentValue.put("creatorId", imConsultation.creatorId);
            }
            if (0 != imConsultation.createTime) {
                contentValue.put("createTime", imConsultation.createTime + "");
            }
            if (imConsultation.updaterId != 0) {
                contentValue.put("updaterId", imConsultation.updaterId);
            }
            if (0 != imConsultation.updateTime) {
                contentValue.put("updateTime", imConsultation.updateTime);
            }
            if (imConsultation.status != 0) {
                contentValue.put("status", imConsultation.status);
            }
            if (!TextUtils.isEmpty(imConsultation.doctorSubAccountName)) {
                contentValue.put("otherVoipAccount", imConsultation.doctorSubAccountName);
            }
            if (imConsultation.userHeadPortrait != null && !imConsultation.userHeadPortrait.equals("")) {
                contentValue.put("userHeadPortrait", imConsultation.userHeadPortrait);
            }
            if (imConsultation.doctorName != null && !imConsultation.doctorName.equals("")) {
                contentValue.put("doctorName", imConsultation.doctorName);
            }
            if (imConsultation.doctorHeadPortrait != null && !imConsultation.doctorHeadPortrait.equals("")) {
                contentValue.put("doctorHeadPortrait", imConsultation.doctorHeadPortrait);
            }
            if (imConsultation.deptName != null && !imConsultation.deptName.equals("")) {
                contentValue.put("deptName", imConsultation.deptName);
            }
            contentValue.put("identifying", imConsultation.identifying);
            contentValue.put("haveReplied", imConsultation.haveReplied);
            if (imConsultation.unReadNum != 0) {
                contentValue.put("unreadCount", imConsultation.unReadNum);
            }
            if (imConsultation.recentMessage != null && !imConsultation.recentMessage.equals("")) {
                contentValue.put("recentMessage", imConsultation.recentMessage);
            }
            if (imConsultation.recentMessageTime > 0) {
                contentValue.put("recentMessageTime", imConsultation.recentMessageTime);
            }
            if (!TextUtils.isEmpty(imConsultation.channelName)) {
                contentValue.put("channel_name", imConsultation.channelName);
            }

            // memberId and authorization are written only when positive, and memberName only when
            // non-empty, so these three fields cannot be cleared through this method.
            if (imConsultation.memberId > 0) {
                contentValue.put("memberId", imConsultation.memberId);
            }
            if (imConsultation.authorization > 0) {
                contentValue.put("authorization", imConsultation.authorization);
            }
            if (!TextUtils.isEmpty(imConsultation.memberName)) {
                contentValue.put("memberName", imConsultation.memberName);
            }
            updateConsultationById(imConsultation.id, contentValue);
        }
    }

    public int getHaveReplied(long consultationId) {
        // Returns the haveReplied column of the consultation row, or -1 when the row is missing or
        // the query fails.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "id = " + consultationId;
            cursor = db.query("im_consultantion", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    int haveReplied = cursor.getInt(cursor.getColumnIndex("haveReplied"));
                    return haveReplied;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return -1;
    }

    public void updateHaveReplied(long consultationId, int haveReplied) throws SQLException {
        // Rejects 0 and then writes the given value to the haveReplied column.
        if (consultationId == 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + consultationId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("haveReplied", haveReplied);
        updateConsultationById(consultationId, contentValue);
    }

    public void updateOtherVoipAccount(long consultationId, String otherVoipAccount) throws SQLException {
        // An empty account leaves the values empty, and the resulting update error is swallowed in
        // updateRows, so the stored account stays as it was.
        if (consultationId == 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + consultationId);
        }
        ContentValues contentValue = new ContentValues();
        if (otherVoipAccount != null && !otherVoipAccount.equals("")) {
            contentValue.put("otherVoipAccount", otherVoipAccount);
        }
        updateConsultationById(consultationId, contentValue);
    }

    public String getOtherVoipAccount(long consultationId) {
        Cursor cursor = null;
        // Starts as an empty string, which is returned when the row is missing or the query fails.
        // A stored null column is returned as null.
        String otherVoipAccount = "";
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "id = " + consultationId;
            cursor = db.query("im_consultantion", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    otherVoipAccount = cursor.getString(cursor.getColumnIndex("otherVoipAccount"));
                    return otherVoipAccount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return otherVoipAccount;
    }

    public boolean isSingleConsultation(long consultantionId) {
        // Returns true when the consultation row has userId or doctorId equal to 0. For example,
        // userId 42 with doctorId 0 gives true. A missing row or an error gives false.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "id = " + consultantionId;
            cursor = db.query("im_consultantion", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    long userId = cursor.getLong(cursor.getColumnIndex("userId"));
                    long doctorId = cursor.getLong(cursor.getColumnIndex("doctorId"));
                    if (userId == 0 || doctorId == 0) {
                        return true;
                    } else {
                        return false;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    public boolean isOtherVoipMatch(long consultantionId, String voipAccount) {
        // Returns true when the stored account is empty, equal to voipAccount, or when no row
        // exists, and false on a mismatch or an error. A null voipAccount with a stored account
        // throws NullPointerException in equals, which is caught, giving false.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "id = " + consultantionId;
            cursor = db.query("im_consultantion", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    String otherVoipAccount = cursor.getString(cursor.getColumnIndex("otherVoipAccount"));
                    if (otherVoipAccount == null || otherVoipAccount.equals("")) {
                        return true;
                    } else if (voipAccount.equals(otherVoipAccount)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return true;
    }

    public void markConsultationFinished(long consultantionId) throws SQLException {
        // Rejects 0 and sets status to 1 on the consultation row.
        if (consultantionId == 0) {
            throw new SQLException("The insterted consultantion ID is empty ：" + consultantionId);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("status", 1);
        updateConsultationById(consultantionId, contentValue);
    }

    public int getConsultationStatus(long consultantionId) {
        // Returns the status column of the first matching row; 0 when no row matches or the query
        // fails.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selection = "CONSULTANTIONID = " + consultantionId;
            cursor = db.query("im_consultantion", null, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    return status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return 0;
    }

    public void deleteDatabase(Context mContext, String name) {
        // Resolves the file path through the Context, opens the writable database and then removes
        // the file. SQLiteDatabase.deleteDatabase also removes the journal and other companion
        // files.
        String path = mContext.getDatabasePath(name).getPath();
        File file = new File(path);
        getWritableDatabase();
        SQLiteDatabase.deleteDatabase(file);
    }

    @Override
    protected void createTables() {
        // Only resets the shared manager; no table is created here.
        instance = null;
    }

    public void beginImTransaction() {
        // Opens a transaction on the shared connection. It must be followed by endImTransaction on
        // the same thread, and errors are swallowed.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
        } catch (Exception e) {
        } finally {
            db = null;
        }
    }

    public void endImTransaction() {
        // Ends the transaction opened by beginImTransaction. This method never calls
        // setTransactionSuccessful, so SQLite rolls back work since the begin unless something
        // else marked it successful.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.endTransaction();
        } catch (Exception e) {
        } finally {
            db = null;
        }
    }

    /**
     * 消息表查询
     */
    protected class MessageQuery extends RowQuery {
        /**
         * RowQuery calls mapCursor once per row; forwarding to mapRow lets both queryRows and the
         * inherited query share one mapping.
         */
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // The template is appended verbatim after " where ", so it may also carry ORDER BY. An
            // empty template reads the whole im_message table.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_message");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }

            ArrayList<ChatMessage> messages = super.query(sql.toString(), selectionArgs);
            return messages;
        }

        /**
         * Cursor转换
         */
        protected ChatMessage mapRow(Cursor cursor) {
            // A null cursor yields null; otherwise every column is read by name and passed
            // positionally to the ChatMessage constructor.
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String sessionid = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                String sender = cursor.getString(cursor
                        .getColumnIndex("SENDER"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));
                long consultationid = cursor
                        .getLong(cursor
                                .getColumnIndex("CONSULTANTIONID"));
                // 本地文件缺失时仍保留该消息
                if (msgType != 1 && filePath != null && !new File(filePath).exists()) {
                }
                // The constructor takes the stored SENDER as sender and CURDATE as the second
                // date.
                chatMessage = new ChatMessage(messageId, sessionid, msgType, sender,
                        haveRead, imState, createDate, curDate, userData,
                        content, fileUrl, filePath, fileExt, duration,
                        consultationid);
            }
            return chatMessage;
        }
    }

    /**
     * 通知公告表查询
     */
    protected class BulletinQuery extends RowQuery {
        /**
         * Forwards each row to mapRow, so bulletin rows come back as ChatMessage objects like
         * those from im_message.
         */
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // Same SQL shape as MessageQuery, but over im_bulletin; the template may include
            // LIMIT, as getLatestBulletin uses.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_bulletin");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }
            ArrayList<ChatMessage> messages = super.query(sql.toString(), selectionArgs);
            return messages;
        }

        /**
         * Cursor转换
         */
        protected ChatMessage mapRow(Cursor cursor) {
            // Maps a bulletin row with the same column set as im_message; the OWNER column is not
            // read.
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String sessionid = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                String sender = cursor.getString(cursor
                        .getColumnIndex("SENDER"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));
                long consultationId = cursor.getLong(cursor
                        .getColumnIndex("CONSULTANTIONID"));

                // 本地文件缺失时仍保留该消息
                if (msgType != 1 && filePath != null && !new File(filePath).exists()) {
                }
                chatMessage = new ChatMessage(messageId, sessionid, msgType, sender,
                        haveRead, imState, createDate, curDate, userData,
                        content, fileUrl, filePath, fileExt, duration,
                        consultationId);
            }
            return chatMessage;
        }
    }

    /**
     * Returns the latest row of each group session and decodes content into chatMessage.obj for
     * some message types.
     */
    protected class GroupLatestMessageQuery extends RowQuery {
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询，每个会话取最新一条群消息
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // Both arguments are ignored. With max(CURDATE) in the select, SQLite takes the bare
            // columns from the row holding that maximum, so each session yields exactly its newest
            // message.
            StringBuilder sql = new StringBuilder(
                    "select *, max(CURDATE) from im_group_message group by SESSIONID "
            );
            ArrayList<ChatMessage> imMessages = super.query(sql.toString(), selectionArgs);
            return imMessages;
        }

        /**
         * Cursor转换
         */
        protected ChatMessage mapRow(Cursor cursor) {
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String sessionId = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                // The sender slot of the ChatMessage receives the ownerId column, the account that
                // stored the row, not SENDER.
                String owner = cursor.getString(cursor
                        .getColumnIndex("ownerId"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));
                long consultationId = cursor.getLong(cursor
                        .getColumnIndex("CONSULTANTIONID"));
                int groupType = cursor.getInt(cursor
                        .getColumnIndex("GROUP_TYPE"));
                // 本地文件缺失时仍保留该消息
                if (msgType != 1 && filePath != null && !new File(filePath).exists()) {
                }
                chatMessage = new ChatMessage(messageId, sessionId, msgType, owner,
                        haveRead, imState, createDate, curDate, userData,
                        content, fileUrl, filePath, fileExt, duration,
                        consultationId);
                chatMessage.groupType = groupType;
                Gson gson = new Gson();
                // MSG_TYPE 4, 5 and 9 decode content as JSON into obj. Parse errors are ignored,
                // which leaves obj unset by this method; other types keep only the raw content.
                switch (msgType) {
                    case 4:
                        try {
                            chatMessage.obj = gson.fromJson(content,
                                    AttachmentInfo.class);
                        } catch (Exception e) {
                        }
                        break;
                    case 5:
                        try {
                            chatMessage.obj = gson.fromJson(content,
                                    ConsultationId.class);
                        } catch (Exception e) {
                        }
                        break;
                    case 9:
                        try {
                            chatMessage.obj = gson.fromJson(content,
                                    new LatestMessageShareLinksTypeToken(this).getType());
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
                // The session id is set again after the constructor, with the same value read from
                // the row.
                chatMessage.setSessionId(sessionId);
            }
            return chatMessage;
        }
    }

    /**
     * Maps full im_group_message rows, keeping SENDER as the sender and also filling groupType and
     * the decoded obj.
     */
    protected class GroupMessageQuery extends RowQuery {
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // An empty template reads the whole table; getGroupMessagesBySession bypasses this and
            // calls queryRows with bound arguments instead.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_group_message");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }
            ArrayList<ChatMessage> imMessages = super.query(sql.toString(), selectionArgs);
            return imMessages;
        }

        /**
         * Cursor转换
         */
        protected ChatMessage mapRow(Cursor cursor) {
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String sessionId = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                String sender = cursor.getString(cursor
                        .getColumnIndex("SENDER"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));
                long consultationId = cursor.getLong(cursor
                        .getColumnIndex("CONSULTANTIONID"));
                int groupType = cursor.getInt(cursor
                        .getColumnIndex("GROUP_TYPE"));
                // 本地文件缺失时仍保留该消息
                if (msgType != 1 && filePath != null && !new File(filePath).exists()) {
                }
                // Unlike GroupLatestMessageQuery, this passes the stored SENDER to the
                // constructor.
                chatMessage = new ChatMessage(messageId, sessionId, msgType, sender,
                        haveRead, imState, createDate, curDate, userData,
                        content, fileUrl, filePath, fileExt, duration,
                        consultationId);
                chatMessage.groupType = groupType;
                Gson gson = new Gson();
                // Same parsing as in GroupLatestMessageQuery, except that type 9 uses
                // GroupMessageShareLinksTypeToken.
                switch (msgType) {
                    case 4:
                        try {
                            chatMessage.obj = gson.fromJson(content,
                                    AttachmentInfo.class);
                        } catch (Exception e) {
                        }
                        break;
                    case 5:
                        try {
                            chatMessage.obj = gson.fromJson(content,
                                    ConsultationId.class);
                        } catch (Exception e) {
                        }
                        break;
                    case 9:
                        try {
                            chatMessage.obj = gson.fromJson(content,
                                    new GroupMessageShareLinksTypeToken(this).getType());
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
                chatMessage.setSessionId(sessionId);
            }
            return chatMessage;
        }
    }

    /**
     * 得到最新消息列表
     */
    protected class LatestMessageQuery extends RowQuery {
        /**
         * Forwards each row to mapRow for the latest-message query over im_message.
         */
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询，每个会话取最新一条消息
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // Both arguments are ignored. Grouping by SESSIONID with max(CURDATE) keeps, for each
            // session, the bare columns of its newest row.
            StringBuilder sql = new StringBuilder(
                    "select *, max(CURDATE) from im_message group by SESSIONID"
            );
            ArrayList<ChatMessage> msgs = super.query(sql.toString(), selectionArgs);
            return msgs;
        }

        /**
         * Same mapping as MessageQuery.mapRow; no JSON is decoded into obj.
         */
        protected ChatMessage mapRow(Cursor cursor) {
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String sessionId = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                String sender = cursor.getString(cursor
                        .getColumnIndex("SENDER"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));
                long consultationId = cursor.getLong(cursor
                        .getColumnIndex("CONSULTANTIONID"));
                // 本地文件缺失时仍保留该消息
                if (msgType != 1 && filePath != null && !new File(filePath).exists()) {
                }
                chatMessage = new ChatMessage(messageId, sessionId, msgType, sender,
                        haveRead, imState, createDate, curDate, userData,
                        content, fileUrl, filePath, fileExt, duration,
                        consultationId);
            }
            return chatMessage;
        }
    }

    /**
     * 消息表查询
     */
    protected class Message2Query extends RowQuery {
        /**
         * Forwards each row to mapRow, which builds im_message2 rows with the sender rule below.
         */
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // An empty template reads the whole im_message2 table, across all VOIP accounts.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_message2");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }

            ArrayList<ChatMessage> imMessageInfos = super.query(sql.toString(), selectionArgs);
            return imMessageInfos;
        }

        /**
         * Cursor转换
         */
        protected ChatMessage mapRow(Cursor cursor) {
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                String sessionid = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String deptName = cursor.getString(cursor
                        .getColumnIndex("deptName"));

                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String friendUserId = cursor.getString(cursor
                        .getColumnIndex("friendUserId"));

                String hospitalName = cursor.getString(cursor
                        .getColumnIndex("hospitalName"));
                String headPortrait = cursor.getString(cursor
                        .getColumnIndex("headPortrait"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                String sender = cursor.getString(cursor
                        .getColumnIndex("SENDER"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String recentMessage = cursor.getString(cursor
                        .getColumnIndex("recentMessage"));
                long recentMessageTime = cursor.getLong(cursor
                        .getColumnIndex("recentMessageTime"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String msgContent = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));
                String voip = cursor.getString(cursor
                        .getColumnIndex("VOIP"));
                // 状态 1、2、4 且 VOIP 不为空时以 VOIP 为发送者，否则用 SENDER
                switch (imState) {
                    // For example, state 2 with VOIP "abc" keeps "abc" as sender. State 2 with an
                    // empty VOIP falls through to default and uses SENDER, as does state 3
                    // whatever VOIP holds.
                    case 1:
                    case 2:
                    case 4:
                        if (!TextUtils.isEmpty(voip)) {
                            break;
                        }
                    default:
                        voip = sender;
                        break;
                }
                // im_message2 holds no consultation id, so 0 is passed.
                chatMessage = new ChatMessage(messageId, sessionid, msgType, voip,
                        haveRead, imState, createDate, curDate, userData,
                        msgContent, fileUrl, filePath, fileExt, duration, 0);
            }
            return chatMessage;
        }
    }

    /**
     * 最近消息表查询
     */
    protected class LatestMessage2Query extends RowQuery {
        /**
         * Forwards each row to mapRow, which maps the newest row of each im_message2 session.
         */
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询，每个会话取最新一条消息
         */
        @Override
        public ArrayList<ChatMessage> query(String selectionTemplate, Object... selectionArgs) {
            // Both arguments are ignored; each session yields the row holding its greatest
            // CURDATE, across all accounts.
            StringBuilder sql = new StringBuilder(
                    "select *, max(CURDATE) from im_message2 group by SESSIONID "
            );
            ArrayList<ChatMessage> msgs = super.query(sql.toString(), selectionArgs);
            return msgs;
        }

        protected ChatMessage mapRow(Cursor cursor) {
            ChatMessage chatMessage = null;
            if (cursor != null) {
                String messageId = cursor.getString(cursor
                        .getColumnIndex("MSGID"));
                String sessionid = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                String deptName = cursor.getString(cursor
                        .getColumnIndex("deptName"));

                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String friendUserId = cursor.getString(cursor
                        .getColumnIndex("friendUserId"));

                String hospitalName = cursor.getString(cursor
                        .getColumnIndex("hospitalName"));
                String headPortrait = cursor.getString(cursor
                        .getColumnIndex("headPortrait"));
                int msgType = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                String voip = cursor.getString(cursor
                        .getColumnIndex("VOIP"));
                String content = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String recentMessage = cursor.getString(cursor
                        .getColumnIndex("recentMessage"));
                long recentMessageTime = cursor.getLong(cursor
                        .getColumnIndex("recentMessageTime"));
                int haveRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                int imState = cursor.getInt(cursor
                        .getColumnIndex("IM_STATE"));
                long createDate = cursor.getLong(cursor
                        .getColumnIndex("CREATEDATE"));
                long curDate = cursor.getLong(cursor
                        .getColumnIndex("CURDATE"));
                String userData = cursor.getString(cursor
                        .getColumnIndex("USERDATA"));
                String msgContent = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                String fileUrl = cursor.getString(cursor
                        .getColumnIndex("FILEURL"));
                String filePath = cursor.getString(cursor
                        .getColumnIndex("FILEPATH"));
                String fileExt = cursor.getString(cursor
                        .getColumnIndex("FILEEXT"));
                long duration = cursor.getLong(cursor
                        .getColumnIndex("DURATION"));

                // The message id is passed as an empty string and the VOIP column as sender,
                // without the SENDER fallback that Message2Query applies.
                chatMessage = new ChatMessage("", sessionid, msgType, voip,
                        haveRead, imState, createDate, curDate, userData,
                        msgContent, fileUrl, filePath, fileExt, duration, 0);
            }
            return chatMessage;
        }
    }

    /**
     * 问诊表查询
     */
    protected class ConsultationQuery extends RowQuery {
        /**
         * Forwards each row to mapRow, which maps im_consultantion rows to ImConsultation.
         */
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<ImConsultation> query(String selectionTemplate, Object... selectionArgs) {
            // An empty template reads every consultation; the templates used here carry %d
            // placeholders for ids.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_consultantion");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }
            ArrayList<ImConsultation> imConsultantions = super.query(sql.toString(), selectionArgs);
            return imConsultantions;
        }

        /**
         * Cursor转换
         */
        protected ImConsultation mapRow(Cursor cursor) {
            // Reads every column by name and passes them positionally; the id column becomes the
            // consultation id.
            ImConsultation imConsultantion = null;
            if (cursor != null) {
                long consultationId = cursor.getLong(cursor
                        .getColumnIndex("id"));
                long userId = cursor.getLong(cursor
                        .getColumnIndex("userId"));
                String nickName = cursor.getString(cursor
                        .getColumnIndex("nickName"));
                long doctorId = cursor.getLong(cursor
                        .getColumnIndex("doctorId"));
                String question = cursor.getString(cursor
                        .getColumnIndex("question"));
                int sex = cursor.getInt(cursor
                        .getColumnIndex("sex"));
                int age = cursor.getInt(cursor
                        .getColumnIndex("age"));
                int deptId = cursor.getInt(cursor
                        .getColumnIndex("deptId"));
                String image = cursor.getString(cursor
                        .getColumnIndex("image"));
                long creatorId = cursor.getLong(cursor
                        .getColumnIndex("creatorId"));
                long createTime = cursor.getLong(cursor
                        .getColumnIndex("createTime"));
                long updaterId = cursor.getLong(cursor
                        .getColumnIndex("updaterId"));
                long updateTime = cursor.getLong(cursor
                        .getColumnIndex("updateTime"));
                int status = cursor.getInt(cursor
                        .getColumnIndex("status"));
                String otherVoipAccount = cursor.getString(cursor
                        .getColumnIndex("otherVoipAccount"));
                String userHeadPortrait = cursor.getString(cursor
                        .getColumnIndex("userHeadPortrait"));
                String doctorName = cursor.getString(cursor
                        .getColumnIndex("doctorName"));
                String doctorHeadPortrait = cursor.getString(cursor
                        .getColumnIndex("doctorHeadPortrait"));
                String deptName = cursor.getString(cursor
                        .getColumnIndex("deptName"));
                int identifying = cursor.getInt(cursor
                        .getColumnIndex("identifying"));
                int havereplied = cursor.getInt(cursor
                        .getColumnIndex("haveReplied"));
                int unReadNum = cursor.getInt(cursor
                        .getColumnIndex("unreadCount"));
                String recentMessage = cursor.getString(cursor
                        .getColumnIndex("recentMessage"));

                long ownerId = cursor.getLong(cursor
                        .getColumnIndex("ownerId"));
                long recentMessageTime = cursor.getLong(cursor
                        .getColumnIndex("recentMessageTime"));

                String channelName = cursor.getString(cursor
                        .getColumnIndex("channel_name"));
                long memberId = 0;
                int authorization = 0;
                String memberName = null;
                // These three reads sit in a try, so a failure keeps the defaults 0, 0 and null.
                // Reads that succeeded before the failure keep their values; for example, memberId
                // survives when authorization cannot be read.
                try {
                    memberId = cursor.getLong(cursor.getColumnIndex("memberId"));

                    authorization = cursor.getInt(cursor.getColumnIndex("authorization"));
                    memberName = cursor.getString(cursor.getColumnIndex("memberName"));
                } catch (Exception e) {
                }

                imConsultantion = new ImConsultation(consultationId, userId,
                        nickName, doctorId, question, sex, age, deptId, image,
                        creatorId, createTime, updaterId, updateTime, status,
                        otherVoipAccount, userHeadPortrait, doctorName,
                        doctorHeadPortrait, deptName, identifying, havereplied, unReadNum,
                        recentMessage, ownerId, recentMessageTime, channelName);
                imConsultantion.memberId = memberId;
                imConsultantion.authorization = authorization;
                imConsultantion.memberName = memberName;
                // The stored otherVoipAccount is also set as the doctor sub-account name, the
                // field insertConsultation writes back to that column.
                imConsultantion.setDoctorSubAccountName(otherVoipAccount);
            }
            return imConsultantion;
        }
    }

    /**
     * Maps im_consultantion_info rows to ImConsultation, including group data and the member list
     * decoded from JSON.
     */
    protected class ConsultationInfoQuery extends RowQuery {
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<ImConsultation> query(String selectionTemplate, Object... selectionArgs) {
            // Same SQL shape as ConsultationQuery, but over im_consultantion_info; callers put
            // ownerId and consultationId filters in the template.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_consultantion_info");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }
            ArrayList<ImConsultation> imConsultantionInfos = super.query(sql.toString(), selectionArgs);
            return imConsultantionInfos;
        }

        /**
         * Cursor转换
         */
        protected ImConsultation mapRow(Cursor cursor) {
            ImConsultation imConsultantion = null;
            if (cursor != null) {
                long consultationId = cursor.getLong(cursor
                        .getColumnIndex("consultationId"));
                String groupId = cursor.getString(cursor
                        .getColumnIndex("groupId"));
                int groupType = cursor.getInt(cursor
                        .getColumnIndex("groupType"));
                long userId = cursor.getLong(cursor
                        .getColumnIndex("userId"));
                String nickName = cursor.getString(cursor
                        .getColumnIndex("nickName"));
                long doctorId = cursor.getLong(cursor
                        .getColumnIndex("doctorId"));
                String question = cursor.getString(cursor
                        .getColumnIndex("question"));
                int sex = cursor.getInt(cursor
                        .getColumnIndex("sex"));
                int age = cursor.getInt(cursor
                        .getColumnIndex("age"));
                int deptId = cursor.getInt(cursor
                        .getColumnIndex("deptId"));
                String image = cursor.getString(cursor
                        .getColumnIndex("image"));
                long creatorId = cursor.getLong(cursor
                        .getColumnIndex("creatorId"));
                long createTime = cursor.getLong(cursor
                        .getColumnIndex("createTime"));
                long updaterId = cursor.getLong(cursor
                        .getColumnIndex("updaterId"));
                long updateTime = cursor.getLong(cursor
                        .getColumnIndex("updateTime"));
                int status = cursor.getInt(cursor
                        .getColumnIndex("status"));
                String otherVoipAccount = cursor.getString(cursor
                        .getColumnIndex("otherVoipAccount"));
                String userHeadPortrait = cursor.getString(cursor
                        .getColumnIndex("userHeadPortrait"));
                String doctorName = cursor.getString(cursor
                        .getColumnIndex("doctorName"));
                String doctorHeadPortrait = cursor.getString(cursor
                        .getColumnIndex("doctorHeadPortrait"));
                String deptName = cursor.getString(cursor
                        .getColumnIndex("deptName"));
                int identifying = cursor.getInt(cursor
                        .getColumnIndex("identifying"));
                // haveReplied is not read from the info table; every mapped object gets 0.
                int havereplied = 0;

                int unReadNum = cursor.getInt(cursor
                        .getColumnIndex("unreadCount"));
                String recentMessage = cursor.getString(cursor
                        .getColumnIndex("recentMessage"));

                long ownerId = cursor.getLong(cursor
                        .getColumnIndex("ownerId"));
                long recentMessageTime = cursor.getLong(cursor
                        .getColumnIndex("recentMessageTime"));
                long memberId = 0;
                int authorization = 0;
                String memberName = null;
                try {
                    memberId = cursor.getLong(cursor.getColumnIndex("memberId"));

                    authorization = cursor.getInt(cursor.getColumnIndex("authorization"));
                    memberName = cursor.getString(cursor.getColumnIndex("memberName"));
                } catch (Exception e) {
                }
                String listString = cursor.getString(cursor
                        .getColumnIndex("group_head_list"));
                // channel_name is not read from the info table; the object always gets an empty
                // channel name.
                String channelName = "";

                imConsultantion = new ImConsultation(consultationId, userId,
                        nickName, doctorId, question, sex, age, deptId, image,
                        creatorId, createTime, updaterId, updateTime, status,
                        otherVoipAccount, userHeadPortrait, doctorName,
                        doctorHeadPortrait, deptName, identifying, havereplied, unReadNum,
                        recentMessage, ownerId, recentMessageTime, channelName);
                // sessionID is rebuilt from the consultation id rather than read from the stored
                // sessionId column. For example, consultation 15 gets session "15".
                imConsultantion.sessionID = consultationId + "";
                imConsultantion.groupType = groupType;
                imConsultantion.groupID = groupId;
                imConsultantion.memberId = memberId;
                imConsultantion.authorization = authorization;
                imConsultantion.memberName = memberName;
                // A non-empty group_head_list is decoded with Gson into a List of GroupMember and
                // copied into an array. A malformed string throws out of mapRow, since this parse
                // has no try.
                if (listString != null && !listString.equals("")) {
                    List<GroupMember> groupList = new Gson().fromJson(listString, new ConsultationMembersTypeToken(this).getType());
                    imConsultantion.memberVoList = groupList.toArray(new GroupMember[groupList.size()]);
                }
            }
            return imConsultantion;
        }
    }

    /**
     * Maps im_group_new_info rows to GroupMember, copying each column into the public fields.
     */
    protected class GroupInfoQuery extends RowQuery {
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询
         */
        @Override
        public ArrayList<GroupMember> query(String selectionTemplate, Object... selectionArgs) {
            // An empty template reads all member rows; the readers in this class call queryRows
            // with bound arguments instead.
            StringBuilder sql = new StringBuilder("select * from ");
            sql.append("im_group_new_info");
            if (!TextUtils.isEmpty(selectionTemplate)) {
                sql.append(" where ").append(selectionTemplate);
            }
            ArrayList<GroupMember> groupListMembers = super.query(sql.toString(), selectionArgs);
            return groupListMembers;
        }

        /**
         * Cursor转换
         */
        protected GroupMember mapRow(Cursor cursor) {
            GroupMember groupMember = null;
            if (cursor != null) {
                // The member object is created before any column is read, so a non-null cursor
                // always yields a non-null member.
                groupMember = new GroupMember();
                String groupId = cursor.getString(cursor
                        .getColumnIndex("groupId"));
                long userId = cursor.getLong(cursor
                        .getColumnIndex("userId"));
                String userName = cursor.getString(cursor
                        .getColumnIndex("userName"));
                int userSex = cursor.getInt(cursor
                        .getColumnIndex("sex"));
                int userAge = cursor.getInt(cursor
                        .getColumnIndex("age"));
                long createTime = cursor.getLong(cursor
                        .getColumnIndex("createTime"));
                long updateTime = cursor.getLong(cursor
                        .getColumnIndex("updateTime"));
                String voipAccount = cursor.getString(cursor
                        .getColumnIndex("voipAccount"));
                String headPortrait = cursor.getString(cursor
                        .getColumnIndex("userHeadPortrait"));
                String hospitalName = cursor.getString(cursor
                        .getColumnIndex("hospitalName"));
                String doctorJob = cursor.getString(cursor
                        .getColumnIndex("doctorJob"));
                String deptName = cursor.getString(cursor
                        .getColumnIndex("deptName"));

                groupMember.GroupID = groupId;
                groupMember.userId = userId;
                // The name comes from userName; insertGroupInfo and saveGroupInfo write the same
                // value to nickName too.
                groupMember.name = userName;
                groupMember.sex = userSex;
                groupMember.age = userAge;
                groupMember.createTime = createTime;
                groupMember.updateTime = updateTime;
                groupMember.voipId = voipAccount;
                groupMember.headPortrait = headPortrait;
                groupMember.hospitalName = hospitalName;
                groupMember.deptName = deptName;
                groupMember.jobTitle = doctorJob;
            }
            return groupMember;
        }
    }

    /**
     * Builds the session list from im_message2: for each session it keeps the most recently
     * inserted row, restricted to the current account.
     */
    protected class SessionQuery extends RowQuery {
        @Override
        protected Object mapCursor(Cursor cursor) {
            return mapRow(cursor);
        }

        /**
         * 执行查询，取当前账号每个会话的最后一条记录
         */
        @Override
        public ArrayList<ConsultationSession> query(String selectionTemplate, Object... selectionArgs) {
            // The alias bb names the outer table; the subquery picks the greatest rowid per
            // SESSIONID over all accounts, and the outer VOIP filter then keeps only the current
            // account's rows.
            String selection = " bb WHERE bb.VOIP = ? ";
            // For example, if session s1 has rows with rowid 5 and 9, only row 9 is a candidate,
            // and it is returned only when its VOIP equals the current account. The results are
            // sorted by CURDATE, newest first.
            StringBuilder sql = new StringBuilder(
                    "select * from im_message2" + selection
                            + " AND bb.rowid = (SELECT MAX(aa.rowid) FROM im_message2 aa WHERE aa.SESSIONID = bb.SESSIONID) ORDER BY bb.CURDATE DESC"
            );

            // Both arguments are ignored; the account is bound as the single parameter, and this
            // object serves as the row mapper.
            ArrayList<ConsultationSession> sessions = queryRows(this, sql.toString(), String.valueOf(AppConfig.voipAccount));
            return sessions;
        }

        /**
         * Cursor转换
         */
        protected ConsultationSession mapRow(Cursor cursor) {
            ConsultationSession session = null;
            if (cursor != null) {
                // MSGID is read as a long and turned into text, so a non-numeric stored id becomes
                // "0".
                String messageId = cursor.getLong(cursor.getColumnIndex("MSGID")) + "";
                String friendUserId = cursor.getString(cursor.getColumnIndex("friendUserId"));
                String sessionId = cursor.getString(cursor.getColumnIndex(
                        "SESSIONID")) + "";
                String deptName = cursor.getString(cursor
                        .getColumnIndex("deptName"));

                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String doctorId = cursor.getString(cursor
                        .getColumnIndex("friendUserId"));

                String hospitalName = cursor.getString(cursor
                        .getColumnIndex("hospitalName"));
                String headPortrait = cursor.getString(cursor
                        .getColumnIndex("headPortrait"));
                int type = cursor.getInt(cursor
                        .getColumnIndex("MSG_TYPE"));
                // The owner slot is filled from SESSIONID, the same value as sessionId.
                String owner = cursor.getString(cursor
                        .getColumnIndex("SESSIONID"));
                // The constructor gets MSGCONTENT as recentMessage and the recentMessage column as
                // message; the two are different sources.
                String recentMessage = cursor.getString(cursor
                        .getColumnIndex("MSGCONTENT"));
                int isRead = cursor.getInt(cursor
                        .getColumnIndex("ISREAD"));
                long consultationId = cursor.getInt(cursor
                        .getColumnIndex("DURATION"));

                String message = cursor.getString(cursor
                        .getColumnIndex("recentMessage"));
                long recentMessageTime = cursor.getLong(cursor
                        .getColumnIndex("recentMessageTime"));
                String listString = cursor.getString(cursor
                        .getColumnIndex("group_head_list"));
                //获取用户最近消息表对象
                session = new ConsultationSession(messageId, friendUserId, "", deptName,
                        message, name, doctorId, hospitalName, headPortrait,
                        recentMessageTime, sessionId, type, owner, recentMessage,
                        isRead, consultationId);
                // sessionId is set again after construction, with the same value from SESSIONID.
                session.sessionId = sessionId;
                // A non-empty group_head_list is decoded with Gson into a member array; a
                // malformed string throws, and queryRows then stops and returns the sessions
                // mapped so far.
                if (listString != null && !listString.equals("")) {
                    List<GroupMember> groupList = new Gson().fromJson(listString, new SessionMembersTypeToken(this).getType());
                    session.memberVoList = groupList.toArray(new GroupMember[groupList.size()]);
                }
            }
            return session;
        }
    }

    // The names under which the consultation helpers call the members above.
    public ImConsultation queryConsultation(long ownerId, String sessionId) {
        // Returns getConsultationBySession's result: the newest info row for that owner and
        // session, or null.
        return getConsultationBySession(ownerId, sessionId);
    }

    public ImConsultation updateCreateDateById(long ownerId, String sessionId) {
        // Only reads: it returns the same consultation as queryConsultation and changes no date.
        return getConsultationBySession(ownerId, sessionId);
    }

    public void updateConsultation(String session, ContentValues contentValue) {
        // Delegates to the session-keyed info update, which writes only when a row exists for the
        // session.
        updateConsultationInfoBySessionId(session, contentValue);
    }

    public boolean addConsultation(ImConsultation imConsultation) throws SQLException {
        // Same result as insertConsultation: false for an existing id, true after inserting, and
        // an exception for a null or zero-id consultation.
        return insertConsultation(imConsultation);
    }

    public void beginTransaction() {
        // Opens the shared transaction; pair it with endTransaction on the same thread.
        beginImTransaction();
    }

    public void endTransaction() {
        // Ends the transaction opened by beginTransaction, under the same commit rule as
        // endImTransaction.
        endImTransaction();
    }

    public void saveGroupMember(GroupMember groupMember) {
        // Insert-or-update by voip account through saveGroupInfo; a null member does nothing.
        saveGroupInfo(groupMember);
    }

    public void updateWellnessInquiryBySessionId(String session, ContentValues contentValue) {
        // Same target as updateConsultation(String, ContentValues): the info row of that session,
        // written only if it exists.
        updateConsultationInfoBySessionId(session, contentValue);
    }

    public void updateConsultation(long consultationId, ContentValues contentValue) {
        // Writes the values to the im_consultantion row whose id matches; a null ContentValues
        // does nothing.
        updateConsultationById(consultationId, contentValue);
    }
}
