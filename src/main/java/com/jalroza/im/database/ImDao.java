/*
 * Keeps the app's chat data in a local SQLite database: consultations, chat messages, groups,
 * members and one latest-message summary row per session. A single shared instance opens the
 * database through DatabaseOpenHelper, and every read and write goes through getWritableDatabase.
 * The save methods first check whether a row with the key exists. They then either insert every
 * column or update only the fields that carry a value. Reads go through inner RowQuery subclasses,
 * which either put "select * from <table> where" in front of a selection or take a full SQL
 * string, and turn each cursor row into a model. The consultation list queries join
 * im_consultantion_info with im_latest_message on the consultation id. Most failures are caught
 * and printed or ignored, so callers see false, null or an unchanged row rather than an exception.
 */
package com.jalroza.im.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalroza.consult.ChatListItem;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.GroupMember;
import com.jalroza.messaging.model.SessionMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.consultantionsdk.util.AppConfig;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

public class ImDao extends BaseDatabase {
    /**
     * The shared instance. onReset clears it, so the next getInstance call builds a fresh ImDao.
     */
    private static ImDao instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and each create their
     * own instance.
     */
    public synchronized static ImDao getInstance() {
        if (instance == null) {
            instance = new ImDao();
        }
        return instance;
    }

    /**
     * Only returns the shared instance, creating it on the first call, exactly as getInstance
     * does.
     */
    public static ImDao closeDatabase() {
        return getInstance();
    }

    @Override
    protected void onReset() {
        // Dropping the reference makes getInstance construct a new ImDao instead of handing back
        // this one.
        instance = null;
    }

    @Override
    protected void initialize(Context context) {
        // The helper and the database are each created only while null, so repeated initialize
        // calls reuse the already opened writable database instead of reopening it.
        if (openHelper == null) {
            openHelper = new DatabaseOpenHelper(context);
        }

        if (database == null) {
            database = openHelper.getWritableDatabase();
        }
    }

    /**
     * Runs an update whose where clause uses ? placeholders, filled from whereArgs in order. Any
     * exception is swallowed, including the IllegalArgumentException that SQLiteDatabase.update
     * throws for empty values, so callers get no signal that a write failed.
     */
    private void updateRows(String tableName, String wherecause, ContentValues val, String... whereArgs) {
        try {
            getWritableDatabase().update(tableName, val, wherecause, whereArgs);
        } catch (Exception e) {

        } finally {
            // val is cleared in finally, so a caller must not read or reuse the ContentValues it
            // passed in once this returns.
            if (val != null) val.clear();
        }
    }


    public boolean insertConsultation(ImConsultation myConsultation) throws SQLException {
        // An id of 0 is never stored. The existence check then stops a second row with the same
        // id, and an existing row is not overwritten here; saveConsultation does the update path.
        if (myConsultation == null || myConsultation.id == 0)
            return false;

        if (hasConsultation(myConsultation.id))
            return false;

        ContentValues values = null;
        try {
            // Every column is written, zeros and nulls included. The update path in
            // saveConsultation instead skips empty fields.
            values = new ContentValues();
            values.put("userId", myConsultation.userId);
            values.put("id", myConsultation.id);
            values.put("GROUP_ID", myConsultation.groupID);
            values.put("virtualDoctorId", myConsultation.virtualDoctorId);
            values.put("patientId", myConsultation.patientId);
            values.put("nickName", myConsultation.nickName);
            values.put("doctorId", myConsultation.getDoctorId());
            values.put("question", myConsultation.question);
            values.put("sex", myConsultation.sex);
            values.put("age", myConsultation.age);
            values.put("deptId", myConsultation.deptId);
            values.put("image", myConsultation.image);
            values.put("creatorId", myConsultation.creatorId);
            values.put("createTime", myConsultation.createTime);
            values.put("updaterId", myConsultation.updaterId);
            values.put("updateTime", myConsultation.updateTime);
            values.put("status", myConsultation.status);
            // The sub-account names go into the patientVoip and doctorVoip columns, and
            // toConsultation reads those two columns back into the same sub-account fields.
            values.put("patientVoip", myConsultation.patientSubAccountName);
            values.put("patientHeadPortrait", myConsultation.userHeadPortrait);
            values.put("doctorName", myConsultation.doctorName);
            values.put("doctorVoip", myConsultation.doctorSubAccountName);
            values.put("doctorHeadPortrait", myConsultation.doctorHeadPortrait);
            values.put("deptName", myConsultation.deptName);
            values.put("memberId", myConsultation.memberId);
            values.put("authorization", myConsultation.authorization);
            // memberName is left out of the insert when it is empty, so the new row gets that
            // column's table default.
            if (!TextUtils.isEmpty(myConsultation.memberName))
                values.put("memberName", myConsultation.memberName);
            getWritableDatabase().insert("im_consultantion_info", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) values.clear();
        }

        // reported as handled even when the insert failed
        return true;
    }

    public boolean deleteConsultation(long consulId) {
        boolean result = false;
        try {
            // The numeric id is concatenated into the where clause. The result is true whenever
            // delete does not throw, even if no row had that id.
            String where = "id = " + consulId;

            getWritableDatabase().delete("im_consultantion_info", where, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void resetConsultationDoctor(long consultatoinId) throws SQLException {

        try {
            // Blanks the doctor fields and the patient voip with empty strings rather than nulls.
            // The row's other columns, status included, stay as they are.
            String where = "id = " + consultatoinId;
            ContentValues values = new ContentValues();
            values.put("patientVoip", "");
            values.put("doctorId", "");
            values.put("doctorName", "");
            values.put("doctorHeadPortrait", "");

            getWritableDatabase().update("im_consultantion_info", values, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImConsultation getConsultation(long id) {
        ImConsultation consultation = null;
        ConsultationDao dao = new ConsultationDao();
        // ConsultationDao puts "where" in front of this selection, and the id is passed for the %d
        // placeholder. With ORDER BY createTime desc the newest matching row comes first, and null
        // is returned when nothing matches.
        ArrayList<ImConsultation> consultations = dao.query("id = %d  ORDER BY createTime desc", id);
        if (consultations != null && consultations.size() >= 1) {
            consultation = consultations.get(0);

        }
        return consultation;
    }


    public ArrayList<ChatListItem> getConsultationItems(int type, long userId, long patientId) {
        ArrayList<ChatListItem> result = null;
        ConsultationListDao dao = new ConsultationListDao();
        // Type 1 selects consultations that have a GROUP_ID; any other type selects those without
        // one. Both branches inner-join im_latest_message, so a consultation with no
        // latest-message row is missing from the list.
        if (type == 1) {
            String sql = "select a.*, b.recentMessage recentMessage, b.recentMessageTime recentMessageTime, b.unread_count unread_count from (select id,nickName,sex,age,patientHeadPortrait,GROUP_ID,question from " +
                    "im_consultantion_info" + " where userId=%d AND patientId=%d AND GROUP_ID is NOT null) a, "
                    + "im_latest_message" + " b where a.id = b.consultantionid";
            // userId and patientId fill the two %d placeholders in that order. For example, userId
            // 5, patientId 9 and type 1 list patient 9's group consultations owned by user 5 that
            // have a latest-message row.
            result = dao.query(sql, userId, patientId);
        } else {
            String sql = "select a.*, b.recentMessage recentMessage, b.recentMessageTime recentMessageTime, b.unread_count unread_count from (select id,nickName,sex,age,patientHeadPortrait,GROUP_ID,question from " +
                    "im_consultantion_info" + " where userId=%d AND patientId=%d AND GROUP_ID is null) a, "
                    + "im_latest_message" + " b where a.id = b.consultantionid";
            result = dao.query(sql, userId, patientId);
        }


        return result;
    }

    public ArrayList<ImConsultation> getConsultations(long userId) {
        ArrayList<ImConsultation> result = null;
        ConsultationRowDao dao = new ConsultationRowDao();
        // Only five columns are selected, which is why ConsultationRowDao reads these rows: it
        // looks up just id, patientId, doctorId, GROUP_ID and question.
        String sql = "select id,doctorId,patientId,GROUP_ID,question from " + "im_consultantion_info" + " where userId=%d";
        result = dao.query(sql, userId);
        return result;
    }

    /**
     * The doctor's consultations with every column, newest first, each with its latest message's
     * text, time and unread count as getConsultationSummaries joins them. OldDataMigrator moves the
     * old store's rows here, its ownerId into userId; as that store's getConsultationsByOwner, rows
     * with status 2 are left out. A failed read gives the rows read so far.
     */
    public ArrayList<ImConsultation> getConsultationsByOwner(long userId) {
        ArrayList<ImConsultation> result = new ArrayList<ImConsultation>();
        ConsultationDao dao = new ConsultationDao();
        Cursor cursor = null;
        try {
            // The left join keeps consultations that have no latest-message row; for those, the b
            // columns come back null.
            cursor = getWritableDatabase().rawQuery("select a.*, b.recentMessage, b.recentMessageTime, b.unread_count"
                    + " from im_consultantion_info a left join im_latest_message b on a.id = b.CONSULTANTIONID"
                    + " where a.userId = ? AND a.status <> 2 ORDER BY a.createTime desc", new String[]{String.valueOf(userId)});
            while (cursor.moveToNext()) {
                ImConsultation consultation = dao.toConsultation(cursor);
                // recentMessageTime is null when no latest-message row joined. In that case the
                // three message fields keep the model's defaults instead of being read from null
                // columns.
                if (!cursor.isNull(cursor.getColumnIndex("recentMessageTime"))) {
                    consultation.recentMessage = cursor.getString(cursor.getColumnIndex("recentMessage"));
                    consultation.recentMessageTime = cursor.getLong(cursor.getColumnIndex("recentMessageTime"));
                    consultation.unReadNum = cursor.getInt(cursor.getColumnIndex("unread_count"));
                }
                result.add(consultation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public ArrayList<ChatListItem> getConsultationSummaries(int type, long userId) {
        ArrayList<ChatListItem> result = null;
        ConsultationSummaryDao dao = new ConsultationSummaryDao();
        if (type == 1) {
            // The inner query collapses each patient's consultations into one row holding the
            // newest recentMessageTime and the total unread_count. Example: patient 7 with
            // consultation 10 (time 100, unread 2) and consultation 11 (time 200, unread 3) gives
            // patientId 7, time 200, unread 5.
            String subSQL = "select a.patientId, MAX(b.recentMessageTime) recentMessageTime, sum(b.unread_count) unread_count from " + "im_consultantion_info" + " a, " + "im_latest_message" + " b" +
                    " where a.id = b.CONSULTANTIONID and a.userId = %d and a.GROUP_ID is NOT null  group by  a.patientId";

            // The joined-back select applies the same GROUP_ID filter and matches on patient and
            // time, so each summary row pairs with that patient's own latest consultation.
            String sql = "select x.*, y.* from (" + subSQL + ") x, ( select b.recentMessageTime, a.patientId, a.id, a.question, a.createTime, b.recentMessage, a.GROUP_ID, a.age, a.sex,a.patientHeadPortrait,  a.nickName from " + "im_consultantion_info" + " a, " + "im_latest_message" + " b" +
                    " where a.id = b.CONSULTANTIONID and a.userId = %d and a.GROUP_ID is NOT null) y where x.patientId = y.patientId and x.recentMessageTime = y.recentMessageTime";

            // userId fills both %d placeholders. In the example only consultation 11 has time 200,
            // so patient 7 yields one item carrying consultation 11's question and message with
            // unread 5. Two consultations sharing the newest time would each produce a row. x and
            // y share the patientId and recentMessageTime names, but the join makes their values
            // equal.
            result = dao.query(sql, userId, userId);
        } else {
            // The same per-patient aggregation, for consultations without a GROUP_ID.
            String subSQL = "select a.patientId, MAX(b.recentMessageTime) recentMessageTime, sum(b.unread_count) unread_count from " + "im_consultantion_info" + " a, " + "im_latest_message" + " b" +
                    " where a.id = b.CONSULTANTIONID and a.userId = %d and a.GROUP_ID is null  group by  a.patientId";

            String sql = "select x.*, y.* from (" + subSQL + ") x, ( select b.recentMessageTime, a.patientId, a.id, a.question, a.createTime, b.recentMessage, a.GROUP_ID, a.age, a.sex,a.patientHeadPortrait,  a.nickName from " + "im_consultantion_info" + " a, " + "im_latest_message" + " b" +
                    " where a.id = b.CONSULTANTIONID and a.userId = %d and a.GROUP_ID is null) y where x.patientId = y.patientId and x.recentMessageTime = y.recentMessageTime";

            result = dao.query(sql, userId, userId);
        }

        return result;
    }


    public boolean hasConsultation(long consultationId) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Fetches every column only to test whether a row exists. A query error is printed and
            // reported as false.
            String where = "id = " + consultationId;
            cursor = getWritableDatabase().query("im_consultantion_info", null, where, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public boolean saveConsultation(ImConsultation myConsultation) throws SQLException {
        // getId is read before any null check, so myConsultation must not be null. An id of 0
        // returns false without touching the table.
        if (myConsultation.getId() == 0) {
            return false;
        }

        // A new id goes through insertConsultation, which writes every column. An existing id gets
        // the partial update built below.
        if (!hasConsultation(myConsultation.id)) {
            return insertConsultation(myConsultation);
        } else {
            // Only fields that carry a value are put. A zero number or an empty string leaves the
            // stored column as it is, so this path cannot clear a column back to 0 or empty. sex
            // is the exception and is always written. Example: a model with id 12 and status 3 and
            // nothing else set updates only sex and status on row 12.
            ContentValues values = new ContentValues();
            if (0 != myConsultation.userId) {
                values.put("userId", myConsultation.userId);
            }
            if (!TextUtils.isEmpty(myConsultation.groupID)) {
                values.put("GROUP_ID", myConsultation.groupID);
            }
            if (myConsultation.nickName != null && !myConsultation.nickName.equals("")) {
                values.put("nickName", myConsultation.nickName);
            }
            if (0 != myConsultation.getDoctorId()) {
                values.put("doctorId", myConsultation.getDoctorId());
            }
            if (myConsultation.question != null && !myConsultation.question.equals("")) {
                values.put("question", myConsultation.question);
            }
            values.put("sex", myConsultation.sex);
            if (0 != myConsultation.age) {
                values.put("age", myConsultation.age);
            }
            if (0 != myConsultation.deptId) {
                values.put("deptId", myConsultation.deptId);
            }

            if (myConsultation.image != null && !myConsultation.image.equals("")) {
                values.put("image", myConsultation.image);
            }
            if (0 != myConsultation.creatorId) {
                values.put("creatorId", myConsultation.creatorId);
            }
            if (0 != myConsultation.createTime) {
                // Here createTime is stored as its decimal string, whereas insertConsultation puts
                // the long itself.
                values.put("createTime", (myConsultation.createTime) + "");
            }
            if (0 != myConsultation.updaterId) {
                values.put("updaterId", myConsultation.updaterId);
            }
            if (0 != myConsultation.updateTime) {
                values.put("updateTime", myConsultation.updateTime);
            }
            if (myConsultation.status != 0) {
                values.put("status", myConsultation.status);
            }
            if (!TextUtils.isEmpty(myConsultation.patientSubAccountName)) {
                values.put("patientVoip", myConsultation.patientSubAccountName);
            }
            if (!TextUtils.isEmpty(myConsultation.doctorSubAccountName)) {
                values.put("doctorVoip", myConsultation.doctorSubAccountName);
            }
            if (myConsultation.userHeadPortrait != null && !myConsultation.userHeadPortrait.equals("")) {
                values.put("patientHeadPortrait", myConsultation.userHeadPortrait);
            }
            if (myConsultation.doctorName != null && !myConsultation.doctorName.equals("")) {
                values.put("doctorName", myConsultation.doctorName);
            }
            if (myConsultation.doctorHeadPortrait != null && !myConsultation.doctorHeadPortrait.equals("")) {
                values.put("doctorHeadPortrait", myConsultation.doctorHeadPortrait);
            }
            if (myConsultation.deptName != null && !myConsultation.deptName.equals("")) {
                values.put("deptName", myConsultation.deptName);
            }

            // memberId and authorization are written only when positive, so negative values are
            // dropped as well as zero.
            if (myConsultation.memberId > 0) {
                values.put("memberId", myConsultation.memberId);
            }
            if (myConsultation.authorization > 0) {
                values.put("authorization", myConsultation.authorization);
            }
            if (!TextUtils.isEmpty(myConsultation.memberName)) {
                values.put("memberName", myConsultation.memberName);
            }

            // Returns true whenever the values are non-null; the update's own outcome is not
            // reported.
            return updateConsultation(myConsultation.id, values);
        }
    }

    public boolean updateConsultation(long consultationId, ContentValues values) {
        if (values == null) {
            return false;
        }
        // updateRows already clears values, and the clear below has the same effect. Either way,
        // the caller's ContentValues is empty afterwards.
        String where = "id = " + consultationId;
        updateRows("im_consultantion_info", where, values);

        if (values != null)
            values.clear();
        return true;
    }

    public void resetConsultation(long consultationId, int status, String patientVoip, long doctorId) throws SQLException {
        if (consultationId != 0) {

            ContentValues values = new ContentValues();
            updateConsultation(consultationId, values);
        }
    }

    public void setPatientVoip(long consultationId, String voipId) throws SQLException {
        if (consultationId != 0) {
            ContentValues values = new ContentValues();
            // A null or empty voipId leaves values empty. SQLiteDatabase.update then throws,
            // updateRows swallows the exception, and the row stays unchanged.
            if (voipId != null && !voipId.equals("")) {
                values.put("patientVoip", voipId);
            }

            updateConsultation(consultationId, values);
        }
    }

    public void setDoctorVoip(long consultationId, String voipId) throws SQLException {
        if (consultationId != 0) {
            ContentValues values = new ContentValues();

            // The same rules as setPatientVoip, applied to the doctorVoip column.
            if (voipId != null && !voipId.equals("")) {
                values.put("doctorVoip", voipId);
            }

            updateConsultation(consultationId, values);
        }
    }

    public void setDoctorId(long consultationId, long doctorId) throws SQLException {
        if (consultationId != 0) {
            ContentValues values = new ContentValues();

            // doctorId is written even when it is 0, unlike saveConsultation, so this call can
            // clear the stored doctor.
            values.put("doctorId", doctorId);
            updateConsultation(consultationId, values);
        }
    }

    public void setConsultationStatus(long consultationId, int status) throws SQLException {
        // Only negative ids are rejected, so an id of 0 reaches updateConsultation and targets
        // rows whose id is 0. The voip and doctor setters skip 0 instead.
        if (consultationId < 0)
            return;

        ContentValues values = new ContentValues();

        values.put("status", status);
        updateConsultation(consultationId, values);
    }

    public void insertMessage(ChatMessage msg) throws SQLException {
        // getMessageId returns the stored id when MSGID already exists, so a duplicate message is
        // skipped. A null or empty msgId makes getMessageId return null, and the insert then goes
        // ahead.
        if (msg == null || !TextUtils.isEmpty(getMessageId(msg.getMsgId())))
            return;

        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put("MSGID", msg.getMsgId());
            values.put("SENDER", msg.getSender());
            values.put("RECEIVER", msg.getReceiver());
            values.put("SESSIONID", msg.getSessionId());
            values.put("MSG_TYPE", msg.getMsgType());
            // VOIP records the account signed in now, not a field of the message. getMessages
            // filters on this column, so it returns only messages inserted under the same account.
            values.put("VOIP", AppConfig.voipAccount);
            values.put("ISREAD", msg.getReadStatus());
            values.put("IM_STATE", msg.getImState());
            // CREATEDATE is written as the decimal string of the message date.
            values.put("CREATEDATE", msg.getCreateDate() + "");
            values.put("USERDATA", msg.getUserData());
            values.put("MSGCONTENT", msg.getMsgContent());
            values.put("FILEURL", msg.getFileUrl());
            values.put("FILEPATH", msg.getFilePath());
            values.put("FILEEXT", msg.getFileExt());
            values.put("DURATION", msg.getDuration());
            // CONSULTANTIONID ties the message to a consultation; deleteConsultationMessages
            // removes messages by this column.
            values.put("CONSULTANTIONID", msg.getConsultationId());

            getWritableDatabase().insert("im_message", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) values.clear();
        }
    }

    public void deleteSessionMessages(String sessionId) throws SQLException {
        try {
            // Deletes every message of one session. Errors are swallowed without being printed.
            String where = "SESSIONID=?";
            getWritableDatabase().delete("im_message", where, new String[]{sessionId});
        } catch (Exception e) {
        }
    }

    public void deleteConsultationMessages(long consultationId) throws SQLException {
        try {
            // The numeric id is concatenated into the clause, and every message linked to that
            // consultation is removed.
            String where = "CONSULTANTIONID = " + consultationId;
            getWritableDatabase().delete("im_message", where, null);
        } catch (Exception e) {
        }
    }

    public void deleteMessage(String messageId) throws SQLException {
        try {
            String where = "MSGID=?";
            getWritableDatabase().delete("im_message", where, new String[]{messageId});
        } catch (Exception e) {
        }
    }

    public void deleteAllMessages() throws SQLException {
        try {
            // A null where clause removes every row of im_message, for all sessions and accounts.
            getWritableDatabase().delete("im_message", null, null);
        } catch (Exception e) {
        }
    }

    public ArrayList<ChatMessage> getMessages(String sessionId) {
        // An empty session id returns null rather than an empty list, so callers must null-check.
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        String where = "SESSIONID = %s AND VOIP = %s ORDER BY CREATEDATE";
        MessageDao dao = new MessageDao();

        // The %s placeholders are not quoted in the clause. Each value therefore goes through
        // DatabaseUtils.sqlEscapeString, which wraps it in single quotes and doubles any inner
        // quote. The session's messages for the current account come back ordered by CREATEDATE,
        // oldest first.
        return dao.query(where, DatabaseUtils.sqlEscapeString(sessionId),
                DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.voipAccount)));
    }

    public int countUnread(String sessionId) {
        int count = 0;
        Cursor c = null;
        try {
            // ISREAD 0 counts as unread. Rows are counted by walking the cursor, and any error
            // gives 0.
            String where = "SESSIONID = ? AND ISREAD = 0";
            c = getWritableDatabase().query("im_message", null, where,
                    new String[]{sessionId}, null, null, "CREATEDATE");

            if (c != null) {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        count++;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public void setMessageRead(String messageId, int readStatus) throws SQLException {

        if (!TextUtils.isEmpty(messageId)) {

            ContentValues values = new ContentValues();
            values.put("ISREAD", readStatus);
            // Only a message still at ISREAD 0 is changed, so this never moves a message from one
            // non-zero status to another.
            String where = "MSGID = ? and ISREAD =0";
            updateRows("im_message", where, values, messageId);

        }
    }


    public void setSessionRead(String sessionId, int status) throws SQLException {
        // A session id of "0" is treated like an empty one and ignored.
        if (TextUtils.isEmpty(sessionId) || sessionId.equals("0"))
            return;

        // Messages whose MSG_TYPE is '3' are left out and keep their read status; so are messages
        // already marked read.
        String where = "SESSIONID = ? and ISREAD =0 and MSG_TYPE <> '3'";

        ContentValues values = new ContentValues();
        values.put("ISREAD", status);
        updateRows("im_message", where, values, sessionId);

    }

    /**
     * 标记该会话未读信息为已读
     */
    public void markSessionRead(String sessionID, int status)
            throws SQLException {
        if (TextUtils.isEmpty(sessionID) || sessionID.equals("0"))
            return;
        // The same filter and update as setSessionRead, including the skip for an empty or "0"
        // session id.
        String sql = "SESSIONID = ? and ISREAD =0 and MSG_TYPE <> '3'";

        ContentValues values = new ContentValues();
        values.put("ISREAD", status);
        updateRows("im_message", sql, values, sessionID);
    }

    public void setMessageState(String messageId, int imState) throws SQLException {

        if (!TextUtils.isEmpty(messageId)) {

            ContentValues values = new ContentValues();
            values.put("IM_STATE", imState);

            // The new state is written whatever the message's current state is.
            String where = "MSGID = ?";

            updateRows("im_message", where, values, messageId);

        }
    }

    public void resetSendingState() throws SQLException {
        ContentValues values = new ContentValues();
        values.put("IM_STATE", 2);
        // Every message whose IM_STATE is 4 is moved to 2, across all sessions and accounts.
        String where = "IM_STATE = 4";
        updateRows("im_message", where, values);
    }

    public void updateMessage(String messageId, ContentValues contentValues) {

        // With an empty messageId, both where and whereArgs stay null, and the update then applies
        // to every row in im_message.
        String where = null;
        String[] whereArgs = null;
        if (!TextUtils.isEmpty(messageId)) {
            where = "MSGID = ?";
            whereArgs = new String[]{messageId};
        }

        // contentValues is cleared by updateRows afterwards, so the caller cannot reuse it.
        updateRows("im_message", where, contentValues, whereArgs);

    }

    public void markMessagesRead(ArrayList<ChatMessage> messages,
                                 int readStatus) throws SQLException {

        try {
            if (messages != null) {
                // All updates share one transaction and are written together when it ends. A null
                // list does nothing.
                getWritableDatabase().beginTransaction();

                for (ChatMessage message : messages) {
                    ContentValues values = null;
                    // Each message's failure is caught on its own, so one bad message neither
                    // stops the rest nor rolls back the batch.
                    try {
                        String where = "MSGID =? and ISREAD =0";
                        values = new ContentValues();
                        values.put("ISREAD", readStatus);

                        getWritableDatabase().update("im_message", values,
                                where, new String[]{message.getMsgId()});
                    } catch (Exception ex) {

                    } finally {
                        if (values != null) values.clear();
                    }
                }

                // Marking the transaction successful before endTransaction makes endTransaction
                // commit the batch.
                getWritableDatabase().setTransactionSuccessful();
                getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessageId(String messageId) throws SQLException {

        String result = null;
        Cursor cursor = null;
        try {
            // Acts as an existence test: it returns the stored MSGID when a row has this id, and
            // null otherwise. Empty input and query errors also give null. The early return still
            // runs finally, with cursor still null.
            if (TextUtils.isEmpty(messageId)) {
                return result;
            }

            String where = "MSGID =?";
            cursor = getWritableDatabase().query("im_message",

                    new String[]{"MSGID"}, where,

                    new String[]{messageId}, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("MSGID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    public boolean insertGroup(GroupInfo groupInfo)
            throws SQLException {

        if (groupInfo == null) {
            return false;
        }

        // Groups are keyed by pushGroupId in the GROUPID column. An existing group is left
        // untouched and false is returned.
        if (hasGroup(groupInfo.pushGroupId)) {
            return false;
        }

        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put("VOIP", AppConfig.voipAccount);
            // CHATID is written only for a positive server id; deleteGroup later matches on this
            // column.
            if (groupInfo.id != null && groupInfo.id > 0) {
                values.put("CHATID", groupInfo.id);
            }

            values.put("GROUPID", groupInfo.pushGroupId);
            values.put("NAME", groupInfo.name);
            values.put("headPortrait", groupInfo.headPortrait);
            values.put("TYPE", groupInfo.GroupType);
            // CREATE_DATE is the local insertion time in milliseconds, not a value taken from
            // groupInfo.
            values.put("CREATE_DATE", System.currentTimeMillis());
            values.put("COUNT", groupInfo.memberCount);

            if (groupInfo.creatorId != null && groupInfo.creatorId > 0) {
                values.put("CREATE_ID", groupInfo.creatorId);
            }

            Gson gson = new Gson();

            try {
                if (groupInfo.memberVoList != null && groupInfo.memberVoList.length > 0) {
                    // The member list is stored as a JSON array, which toGroup parses back with
                    // Gson into GroupMember[]. A serialization failure just leaves the column out.
                    values.put("group_head_list", gson.toJson(groupInfo.memberVoList));
                }
            } catch (Exception e) {

            }

            getWritableDatabase().insert("im_group_info", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) values.clear();
        }

        // reported as handled even when the insert failed
        return true;
    }

    public boolean hasGroup(String pushGroupId) {

        boolean result = false;
        Cursor cursor = null;
        try {
            String where = "GROUPID = ?";
            cursor = getWritableDatabase().query("im_group_info", null, where, new String[]{pushGroupId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public boolean deleteGroup(long groupId) {

        boolean result = false;
        try {

            // Deletes by the numeric CHATID, whereas removeGroup deletes by the GROUPID string.
            // The result is true whenever delete does not throw.
            String where = "CHATID = " + groupId;
            getWritableDatabase().delete("im_group_info", where, null);
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public boolean removeGroup(String pushGroupId) {
        try {
            getWritableDatabase().delete("im_group_info", "GROUPID = ?", new String[]{pushGroupId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public GroupInfo getGroup(String groupId) {
        GroupInfo result = null;
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        String where = "GROUPID = %s";
        GroupDao dao = new GroupDao();

        // GROUPID is compared against an escaped string literal, as in getMessages. The first
        // matching row is returned, or null when none match.
        ArrayList<GroupInfo> groupInfos = dao.query(where, DatabaseUtils.sqlEscapeString(groupId));

        if (groupInfos != null && groupInfos.size() >= 1) {
            result = groupInfos.get(0);
        }
        return result;
    }

    public void updateGroup(String pushGroupId, String groupName,
                            int memberCount, GroupMember[] heads)
            throws SQLException {

        // An empty pushGroupId is ignored, because it is the only key this update uses.
        if (TextUtils.isEmpty(pushGroupId)) {
            return;
        }

        // Only the supplied values are put. If none are, SQLiteDatabase.update rejects the empty
        // values, updateRows swallows the error, and the group stays unchanged.
        ContentValues values = new ContentValues();

        if (!TextUtils.isEmpty(groupName)) {
            values.put("NAME", groupName);
        }

        if (memberCount > 0) {
            values.put("COUNT", memberCount);
        }

        if (heads != null && heads.length > 0) {
            Gson gson = new Gson();

            try {
                if (heads != null && heads.length > 0) {
                    // Heads are stored in the same JSON array form that insertGroup writes and
                    // toGroup reads.
                    values.put("group_head_list", gson.toJson(heads));
                }
            } catch (Exception e) {

            }
        }

        String where = "GROUPID = ?";
        updateRows("im_group_info", where, values, pushGroupId);
    }

    public boolean insertMember(MemberInfo myMember) throws SQLException {

        // A member needs a positive userId, but the duplicate check below uses voipId. Two rows
        // with the same userId and different voip ids can therefore both be stored.
        if (myMember == null || myMember.userId <= 0) {
            return false;
        }

        if (hasMember(myMember.voipId)) {
            return false;
        }

        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put("VOIP", myMember.voipId);
            values.put("userId", myMember.userId);
            values.put("name", myMember.name);
            values.put("headPortrait", myMember.headPortrait);
            values.put("age", myMember.age);
            values.put("sex", myMember.sex);
            values.put("deptName", myMember.deptName);
            // The model field jobTite is stored in the doctorJob column, and toMember reads it
            // back into jobTite.
            values.put("doctorJob", myMember.jobTite);
            values.put("hospitalName", myMember.hospitalName);
            values.put("UPDATE_DATE", myMember.updateTime);
            values.put("IS_FRIEND", myMember.isFriend);


            getWritableDatabase().insert("im_member_info", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values != null) values.clear();
        }

        // reported as handled even when the insert failed
        return true;
    }

    public boolean hasMember(String voip) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String where = "VOIP = ?";
            cursor = getWritableDatabase().query("im_member_info", null, where, new String[]{voip}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public boolean deleteMembersByUser(long userId) {

        boolean result = false;
        try {
            // Removes every member row with this userId and returns true whenever delete does not
            // throw.
            String where = "userId = " + userId;
            getWritableDatabase().delete("im_member_info", where, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public MemberInfo getMemberByUserId(long userId) {
        MemberInfo result = null;

        if (userId <= 0) {
            return null;
        }

        // A userId of 0 or less returns null without querying. Otherwise the id is concatenated
        // into the selection, and the first matching row is returned.
        String where = "userId =" + userId;
        MemberDao dao = new MemberDao();
        ArrayList<MemberInfo> members = dao.query(where, userId);
        if (members != null && members.size() >= 1) {
            result = members.get(0);
        }

        return result;
    }

    public MemberInfo getMemberByVoip(String voip) {
        MemberInfo result = null;

        if (TextUtils.isEmpty(voip)) {
            return null;
        }

        String where = "VOIP = %s";
        MemberDao dao = new MemberDao();
        // The voip id is escaped into a quoted literal for the %s placeholder, and the first match
        // is returned.
        ArrayList<MemberInfo> members = dao.query(where, DatabaseUtils.sqlEscapeString(voip));
        if (members != null && members.size() >= 1) {
            result = members.get(0);
        }

        return result;
    }

    public void saveMember(MemberInfo myMember) throws SQLException {
        if (myMember == null)
            return;

        // Existence is tested by voipId. A new member goes through insertMember, which also
        // requires a positive userId and otherwise stores nothing.
        if (!hasMember(myMember.voipId)) {
            insertMember(myMember);
        } else {
            // As in saveConsultation, only non-empty strings and positive numbers are written, so
            // an update never clears a stored value. userId is never changed on this path.
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(myMember.name)) {
                values.put("name", myMember.name);
            }

            if (!TextUtils.isEmpty(myMember.headPortrait)) {
                values.put("headPortrait", myMember.headPortrait);
            }

            if (!TextUtils.isEmpty(myMember.hospitalName)) {
                values.put("hospitalName", myMember.hospitalName);
            }
            if (!TextUtils.isEmpty(myMember.deptName)) {
                values.put("deptName", myMember.deptName);
            }

            if (!TextUtils.isEmpty(myMember.jobTite)) {
                values.put("doctorJob", myMember.jobTite);
            }

            if (!TextUtils.isEmpty(myMember.voipId)) {
                values.put("VOIP", myMember.voipId);
            }

            if (myMember.age > 0) {
                values.put("age", myMember.age);
            }

            if (myMember.sex > 0) {
                values.put("sex", myMember.sex);
            }

            if (myMember.isFriend > 0) {
                values.put("IS_FRIEND", myMember.isFriend);
            }

            if (myMember.updateTime > 0) {
                values.put("UPDATE_DATE", myMember.updateTime);
            }


            // The update is keyed by voipId, so a stored member whose voip id is empty is never
            // updated.
            if (!TextUtils.isEmpty(myMember.voipId)) {
                String where = "VOIP = ?";
                updateRows("im_member_info", where, values, myMember.voipId);
            }
        }
    }

    public boolean insertLatestMessage(SessionMessage msg) throws SQLException {
        if (msg == null)
            return false;

        ContentValues val = null;
        try {
            val = new ContentValues();

            // An empty voip falls back to the current account, which is the value
            // getLatestMessages callers usually filter on.
            if (!TextUtils.isEmpty(msg.voip)) {
                val.put("VOIP", msg.voip);
            } else {
                val.put("VOIP", AppConfig.voipAccount + "");
            }

            // sessionID is stored by string concatenation, so a null id would be written as the
            // text "null".
            val.put("SESSIONID", msg.sessionID + "");

            if (!TextUtils.isEmpty(msg.sender)) {
                val.put("SENDER", msg.sender + "");
            }

            if (!TextUtils.isEmpty(msg.consulId)) {
                val.put("CONSULTANTIONID", msg.consulId + "");
            }
            // The count, text, type and time are written as given, including zero or null.
            val.put("unread_count", msg.count);
            val.put("recentMessage", msg.msg);
            val.put("type", msg.msgType);
            val.put("recentMessageTime", msg.time);

            getWritableDatabase().insert("im_latest_message", null, val);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (val != null) val.clear();
        }

        // reported as handled even when the insert failed
        return true;
    }

    public boolean hasLatestMessage(String sessionID) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String where = "SESSIONID = ?";
            cursor = getWritableDatabase().query("im_latest_message", null, where, new String[]{sessionID}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public ArrayList<SessionMessage> getLatestMessages(String voip) {

        if (TextUtils.isEmpty(voip)) {
            return null;
        }

        LatestMessageDao dao = new LatestMessageDao();
        // ORDER BY follows the condition, because LatestMessageDao puts "where" in front of the
        // whole selection. Sessions come back newest first.
        String where = "VOIP = %s ORDER BY recentMessageTime desc ";

        return dao.query(where, DatabaseUtils.sqlEscapeString(voip));
    }

    public SessionMessage getLatestMessage(String sessionId) {

        SessionMessage result = null;

        if (!TextUtils.isEmpty(sessionId)) {
            String where = "SESSIONID = %s";
            LatestMessageDao dao = new LatestMessageDao();
            // saveLatestMessage and updateLatestMessage insert only when hasLatestMessage finds no
            // row, so rows written through them hold one row per session. The first match is
            // returned.
            ArrayList<SessionMessage> chatMessages = dao.query(where, DatabaseUtils.sqlEscapeString(sessionId));
            if (chatMessages != null
                    && chatMessages.size() >= 1) {
                result = chatMessages.get(0);
            }
        }

        return result;
    }

    public ArrayList<SessionMessage> getLatestMessagesByType(int messageType) {

        if (messageType <= 0) {
            return null;
        }

        LatestMessageDao dao = new LatestMessageDao();
        // A type of 0 or less returns null. The type is concatenated into the selection, and
        // results come back newest first.
        String where = "type = " + messageType
                + " ORDER BY recentMessageTime desc ";

        return dao.query(where, messageType);
    }

    public boolean deleteLatestMessage(String sessionID) {
        boolean result = false;
        try {
            String where = "SESSIONID = ?";
            // Returns true whenever delete does not throw, even when no row had that session id.
            getWritableDatabase().delete("im_latest_message", where, new String[]{sessionID});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * A count of 0 or more is stored as the unread count; a negative count leaves a new row at 0
     * and an existing row's count unchanged.
     */
    public void saveLatestMessage(String sessionID, String consultationId, String msg,
                                  int count, long time) throws SQLException {

        if (TextUtils.isEmpty(sessionID)) {
            return;
        }

        SessionMessage chatMessage = new SessionMessage();
        chatMessage.sessionID = sessionID;
        chatMessage.msg = msg;
        chatMessage.time = time;
        chatMessage.consulId = consultationId;
        // The clamp applies only to the insert path. For example, count -1 gives a new row with
        // unread_count 0.
        chatMessage.count = Math.max(count, 0);

        if (!hasLatestMessage(chatMessage.sessionID)) {
            insertLatestMessage(chatMessage);
        } else {
            ContentValues values = new ContentValues();
            // On update, empty text and a time of 0 or less keep the stored values. A count of 0
            // is written, so passing 0 resets the unread count.
            if (msg != null && !msg.equals("")) {
                values.put("recentMessage", msg);
            }

            if (time > 0) {
                values.put("recentMessageTime", time);
            }

            if (count >= 0) {
                values.put("unread_count", count);
            }

            updateLatestMessageValues(sessionID, values);
        }
    }

    public void resetUnreadCount(String sessionId) throws SQLException {
        if (TextUtils.isEmpty(sessionId))
            return;

        // Only an existing row is reset; no row is created for a session that has none.
        if (hasLatestMessage(sessionId)) {
            ContentValues values = new ContentValues();
            values.put("unread_count", 0);
            updateLatestMessageValues(sessionId, values);
        }
    }

    public void updateLatestMessage(SessionMessage chatMessage) throws SQLException {
        if (chatMessage == null) {
            return;
        }

        // A missing row is inserted even for type 101; the skip below applies only to rows that
        // already exist.
        if (!hasLatestMessage(chatMessage.sessionID)) {
            insertLatestMessage(chatMessage);
        } else if (chatMessage.msgType != 101) {
            // messages of type 101 never replace an existing latest entry
            ContentValues values = new ContentValues();

            if (chatMessage.msg != null && !chatMessage.msg.equals("")) {
                values.put("recentMessage", chatMessage.msg);
            }

            if (chatMessage.time > 0) {
                values.put("recentMessageTime", chatMessage.time);
            }

            // A count of 0 is not written here, so this path cannot reset unread to zero;
            // resetUnreadCount does that. Negative counts are stored as they are: count -2 on an
            // existing row stores -2.
            if (chatMessage.count != 0) {
                values.put("unread_count", chatMessage.count);
            }
            updateLatestMessageValues(chatMessage.sessionID, values);
        }
    }

    public void updateLatestMessageValues(String sessionID, ContentValues values) {

        // Null values or an empty session id do nothing. Otherwise the values are cleared after
        // the update, so the caller's ContentValues is empty afterwards.
        if (values == null || TextUtils.isEmpty(sessionID))
            return;

        String where = "SESSIONID = ?";
        updateRows("im_latest_message", where, values, sessionID);
        if (values != null)
            values.clear();
    }

    /**
     * Reads im_message rows. Because the selection is appended right after "where", it may carry
     * an ORDER BY, as getMessages passes.
     */
    protected class MessageDao extends BaseDatabase.RowQuery {
        @Override
        protected Object readRow(Cursor cursor) {
            return toMessage(cursor);
        }

        /**
         * 消息操作
         */
        @Override
        public ArrayList<ChatMessage> query(String selection, Object... selectionArgs) {
            StringBuilder query = new StringBuilder("select * from ");
            query.append("im_message");
            // An empty selection reads the whole table.
            if (!TextUtils.isEmpty(selection)) {
                query.append(" where ").append(selection);
            }

            return super.query(query.toString(), selectionArgs);
        }

        /**
         * 实体转换
         */
        protected ChatMessage toMessage(Cursor c) {
            ChatMessage chatMessage = null;
            if (c == null) {
                return null;
            } else {
                // Each column is found with getColumnIndex. A missing column gives -1, and the
                // getter then throws, so the cursor must carry every column read here.
                String sessionId = c.getString(c.getColumnIndex("SESSIONID"));
                String messageId = c.getString(c.getColumnIndex("MSGID"));
                int messageType = c.getInt(c.getColumnIndex("MSG_TYPE"));
                String senderValue = c.getString(c.getColumnIndex("SENDER"));
                String senderGet = c.getString(c.getColumnIndex("SENDER"));
                String receiver = c.getString(c.getColumnIndex("RECEIVER"));
                int readStatus = c.getInt(c.getColumnIndex("ISREAD"));
                int state = c.getInt(c.getColumnIndex("IM_STATE"));
                long date = c.getLong(c.getColumnIndex("CREATEDATE"));
                String user = c.getString(c.getColumnIndex("USERDATA"));
                String content = c.getString(c.getColumnIndex("MSGCONTENT"));
                String fileUrl = c.getString(c.getColumnIndex("FILEURL"));
                String filePath = c.getString(c.getColumnIndex("FILEPATH"));
                String extn = c.getString(c.getColumnIndex("FILEEXT"));
                long duration = c.getLong(c.getColumnIndex("DURATION"));
                long consultationid = c.getLong(c.getColumnIndex("CONSULTANTIONID"));

                if (messageType != 1 && filePath != null && !new File(filePath).exists()) {

                }
                chatMessage = new ChatMessage(messageId,
                        sessionId, messageType, senderValue, readStatus,
                        state, date, user, content, fileUrl, filePath,
                        extn, duration, consultationid);

                // SENDER is read twice: one copy goes to the constructor, and sender is then set
                // again from the other. receiver is not a constructor argument, so it is assigned
                // here.
                chatMessage.sender = senderGet;
                chatMessage.receiver = receiver;

            }
            return chatMessage;
        }
    }

    protected class GroupDao extends BaseDatabase.RowQuery {
        @Override
        protected Object readRow(Cursor cursor) {
            return toGroup(cursor);
        }

        @Override
        public ArrayList<GroupInfo> query(String selection, Object... selectionArgs) {
            StringBuilder query = new StringBuilder("select * from ");
            query.append("im_group_info");
            if (!TextUtils.isEmpty(selection)) {
                query.append(" where ").append(selection);
            }
            return super.query(query.toString(), selectionArgs);
        }

        protected GroupInfo toGroup(Cursor cursor) {
            GroupInfo groupInfo = null;
            if (cursor == null) {
                groupInfo = null;
            } else {
                // The same column contract as toMessage: every column read below must be present
                // in the cursor, or the getter throws.
                long groupId = cursor.getLong(cursor.getColumnIndex("CHATID"));
                String groupName = cursor.getString(cursor.getColumnIndex("NAME"));
                int groupNumber = cursor.getInt(cursor.getColumnIndex("COUNT"));
                String pushGroupId = cursor.getString(cursor.getColumnIndex("GROUPID"));
                String groupHeadList = cursor.getString(cursor.getColumnIndex("group_head_list"));

                String groupHeadPortrait = cursor.getString(cursor.getColumnIndex("headPortrait"));
                int groupType = cursor.getInt(cursor.getColumnIndex("TYPE"));
                long groupCreaterId = cursor.getLong(cursor.getColumnIndex("CREATE_ID"));

                groupInfo = new GroupInfo();
                groupInfo.id = groupId;
                groupInfo.name = groupName;
                groupInfo.memberCount = groupNumber;
                groupInfo.pushGroupId = pushGroupId;
                groupInfo.headPortrait = groupHeadPortrait;
                groupInfo.GroupType = groupType;
                groupInfo.creatorId = groupCreaterId;

                Gson gson = new Gson();

                // A malformed JSON list is ignored, and memberVoList stays unset rather than
                // failing the whole row.
                try {
                    if (!TextUtils.isEmpty(groupHeadList)) {
                        groupInfo.memberVoList = gson.fromJson(groupHeadList,
                                GroupMember[].class);
                    }
                } catch (Exception e) {

                }
            }
            return groupInfo;
        }

    }

    protected class MemberDao extends BaseDatabase.RowQuery {
        @Override
        protected Object readRow(Cursor cursor) {
            return toMember(cursor);
        }

        @Override
        public ArrayList<MemberInfo> query(String selection, Object... selectionArgs) {
            StringBuilder query = new StringBuilder("select * from ");
            query.append("im_member_info");
            if (!TextUtils.isEmpty(selection)) {
                query.append(" where ").append(selection);
            }

            return super.query(query.toString(), selectionArgs);
        }

        protected MemberInfo toMember(Cursor cursor) {
            MemberInfo memberInfo = null;
            if (cursor == null) {
                memberInfo = null;
            } else {
                long userId = cursor.getLong(cursor.getColumnIndex("userId"));
                String memberName = cursor.getString(cursor.getColumnIndex("name"));
                int memberSex = cursor.getInt(cursor.getColumnIndex("sex"));
                int memberAge = cursor.getInt(cursor.getColumnIndex("age"));
                int isFriend = cursor.getInt(cursor.getColumnIndex("IS_FRIEND"));
                String headPortrait = cursor.getString(cursor.getColumnIndex("headPortrait"));
                String deptName = cursor.getString(cursor.getColumnIndex("deptName"));
                String hosptialName = cursor.getString(cursor.getColumnIndex("hospitalName"));
                String jobTitle = cursor.getString(cursor.getColumnIndex("doctorJob"));
                long updateDate = cursor.getLong(cursor.getColumnIndex("UPDATE_DATE"));
                // voipId restores the key that saveMember and hasMember use to find this row.
                String voip = cursor.getString(cursor.getColumnIndex("VOIP"));
                memberInfo = new MemberInfo();
                memberInfo.userId = userId;
                memberInfo.name = memberName;
                memberInfo.sex = memberSex;
                memberInfo.age = memberAge;
                memberInfo.isFriend = isFriend;
                memberInfo.headPortrait = headPortrait;
                memberInfo.hospitalName = hosptialName;
                memberInfo.deptName = deptName;
                memberInfo.jobTite = jobTitle;
                memberInfo.updateTime = updateDate;
                memberInfo.voipId = voip;

            }
            return memberInfo;
        }
    }

    protected class LatestMessageDao extends RowQuery {

        @Override
        public ArrayList<SessionMessage> query(String selection, Object... selectionArgs) {
            StringBuilder builder = new StringBuilder("select * from ");
            builder.append("im_latest_message");
            if (!TextUtils.isEmpty(selection)) {
                builder.append(" where ").append(selection);
            }
            return super.query(builder.toString(), selectionArgs);
        }

        @Override
        protected Object readRow(Cursor cursor) {
            return toLatestMessage(cursor);
        }

        protected SessionMessage toLatestMessage(Cursor cursor) {
            SessionMessage chatMessage = null;
            if (cursor == null) {
                return null;
            } else {
                String voip = cursor.getString(cursor.getColumnIndex("VOIP"));
                String recentMessage = cursor.getString(cursor.getColumnIndex("recentMessage"));
                int unReadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                int messageType = cursor.getInt(cursor.getColumnIndex("type"));
                long recentMessageTime = cursor.getLong(cursor.getColumnIndex("recentMessageTime"));
                String sessionid = cursor.getString(cursor.getColumnIndex("SESSIONID"));
                // SENDER uses getColumnIndexOrThrow, so a cursor without it fails with
                // IllegalArgumentException at the lookup itself rather than with a -1 index.
                String sender = cursor.getString(cursor.getColumnIndexOrThrow("SENDER"));
                String consultationId = cursor.getString(cursor.getColumnIndex("CONSULTANTIONID"));
                chatMessage = new SessionMessage();
                chatMessage.voip = voip;
                chatMessage.msg = recentMessage;
                chatMessage.time = recentMessageTime;
                chatMessage.sessionID = sessionid;
                chatMessage.count = unReadCount;
                chatMessage.sender = sender;
                chatMessage.msgType = messageType;
                chatMessage.consulId = consultationId;
            }

            return chatMessage;
        }

    }

    /**
     * Also used directly by getConsultationsByOwner on a joined cursor, since a.* carries every
     * column read here.
     */
    protected class ConsultationDao extends RowQuery {

        @Override
        protected Object readRow(Cursor cursor) {
            return toConsultation(cursor);
        }

        @Override
        public ArrayList<ImConsultation> query(String selection, Object... selectionArgs) {
            StringBuilder builder = new StringBuilder("select * from ");
            builder.append("im_consultantion_info");
            if (!TextUtils.isEmpty(selection)) {
                builder.append(" where ").append(selection);
            }
            return super.query(builder.toString(), selectionArgs);
        }

        protected ImConsultation toConsultation(Cursor cursor) {
            ImConsultation consultation = null;
            if (cursor == null) {
                return null;
            } else {
                long consultationId = cursor.getLong(cursor.getColumnIndex("id"));
                long userId = cursor.getLong(cursor.getColumnIndex("userId"));
                long patientId = cursor.getLong(cursor.getColumnIndex("patientId"));
                String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                long doctorId = cursor.getLong(cursor.getColumnIndex("doctorId"));
                String question = cursor.getString(cursor.getColumnIndex("question"));
                int sex = cursor.getInt(cursor.getColumnIndex("sex"));
                int age = cursor.getInt(cursor.getColumnIndex("age"));
                int deptId = cursor.getInt(cursor.getColumnIndex("deptId"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                long creatorId = cursor.getLong(cursor.getColumnIndex("creatorId"));
                long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                long updaterId = cursor.getLong(cursor.getColumnIndex("updaterId"));
                long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                long virtualId = cursor.getLong(cursor.getColumnIndex("virtualDoctorId"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));

                String patientVoip = cursor.getString(cursor.getColumnIndex("patientVoip"));

                String patientHeadPortrait = cursor.getString(cursor.getColumnIndex("patientHeadPortrait"));
                String doctorName = cursor.getString(cursor.getColumnIndex("doctorName"));
                String doctorHead = cursor.getString(cursor.getColumnIndex("doctorHeadPortrait"));
                String doctorDepartment = cursor.getString(cursor.getColumnIndex("deptName"));
                String doctorVoip = cursor.getString(cursor.getColumnIndex("doctorVoip"));
                String groupId = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
                long memberId = 0;
                int authorization = 0;
                String memberName = null;
                // The three member columns are read inside try. If one is missing, getColumnIndex
                // returns -1 and the getter throws, and the fields not yet read keep 0, 0 and
                // null.
                try {

                    memberId = cursor.getLong(cursor.getColumnIndex("memberId"));
                    authorization = cursor.getInt(cursor.getColumnIndex("authorization"));
                    memberName = cursor.getString(cursor.getColumnIndex("memberName"));
                } catch (Exception e) {

                }

                // The constructor does not take patientId, the voip names, GROUP_ID or
                // virtualDoctorId, so they are assigned after it.
                consultation = new ImConsultation(consultationId, userId,
                        nickName, doctorId, question, sex, age, deptId, image,
                        creatorId, createTime, updaterId, updateTime, status, patientVoip,
                        patientHeadPortrait, doctorName, doctorHead,
                        doctorDepartment);

                consultation.memberId = memberId;
                consultation.authorization = authorization;
                consultation.memberName = memberName;
                consultation.patientId = patientId;
                consultation.patientSubAccountName = patientVoip;
                consultation.doctorSubAccountName = doctorVoip;
                consultation.groupID = groupId;
                consultation.virtualDoctorId = virtualId;
            }

            return consultation;
        }
    }

    protected class ConsultationRowDao extends RowQuery {
        @Override
        protected Object readRow(Cursor cursor) {
            return toConsultationRow(cursor);
        }

        protected ImConsultation toConsultationRow(Cursor cursor) {
            ImConsultation consultation = null;
            if (cursor == null) {
                return null;
            } else {
                long consultationId = cursor.getLong(cursor.getColumnIndex("id"));
                long patientId = cursor.getLong(cursor.getColumnIndex("patientId"));
                long doctorId = cursor.getLong(cursor.getColumnIndex("doctorId"));
                String groupId = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
                // question uses getColumnIndexOrThrow, matching the five columns that
                // getConsultations selects; the other fields keep the model's defaults.
                String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));

                consultation = new ImConsultation();
                consultation.id = consultationId;
                consultation.patientId = patientId;
                consultation.doctorId = doctorId;
                consultation.groupID = groupId;
                consultation.question = question;
            }

            return consultation;
        }
    }

    protected class ConsultationListDao extends RowQuery {

        @Override
        protected Object readRow(Cursor cursor) {
            return toListItem(cursor);
        }

        protected ChatListItem toListItem(Cursor cursor) {
            ChatListItem listItem = null;
            if (cursor == null) {
                return null;
            } else {
                // Every column uses getColumnIndexOrThrow, so a cursor missing one throws inside
                // the try. The exception is printed, and the row yields null.
                try {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    String inputname = cursor.getString(cursor.getColumnIndexOrThrow("nickName"));
                    int sex = cursor.getInt(cursor.getColumnIndexOrThrow("sex"));
                    int age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
                    String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
                    String headPortrait = cursor.getString(cursor.getColumnIndexOrThrow("patientHeadPortrait"));
                    String msg = cursor.getString(cursor.getColumnIndexOrThrow("recentMessage"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("recentMessageTime"));
                    int unread = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));

                    listItem = new ChatListItem();
                    // The consultation id becomes the item's string id, so 42 becomes "42".
                    listItem.id = id + "";
                    listItem.headPortrait = headPortrait;
                    listItem.nickName = inputname;
                    listItem.age = age;
                    listItem.sex = sex;
                    listItem.recentMessageTime = time;
                    listItem.recentMessage = msg;
                    listItem.unreadCount = unread;

                    // A row with an empty question yields null instead of an item.
                    if (TextUtils.isEmpty(question)) {
                        listItem = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            return listItem;
        }

    }

    protected class ConsultationSummaryDao extends RowQuery {

        @Override
        protected Object readRow(Cursor cursor) {
            return toSummaryItem(cursor);
        }

        protected ChatListItem toSummaryItem(Cursor cursor) {
            ChatListItem listItem = null;
            if (cursor == null) {
                return null;
            } else {
                try {
                    // Here the item's id is the patientId, because a summary row stands for a
                    // patient rather than one consultation.
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("patientId"));
                    String inputname = cursor.getString(cursor.getColumnIndexOrThrow("nickName"));
                    int sex = cursor.getInt(cursor.getColumnIndexOrThrow("sex"));
                    int age = cursor.getInt(cursor.getColumnIndexOrThrow("age"));
                    String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
                    String headPortrait = cursor.getString(cursor.getColumnIndexOrThrow("patientHeadPortrait"));
                    String msg = cursor.getString(cursor.getColumnIndexOrThrow("recentMessage"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("recentMessageTime"));
                    // unread_count exists only on the aggregated x side of the join, so this is
                    // the patient's total across consultations.
                    int unread = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));

                    listItem = new ChatListItem();
                    listItem.id = id + "";
                    listItem.headPortrait = headPortrait;
                    listItem.nickName = inputname;
                    listItem.age = age;
                    listItem.sex = sex;
                    listItem.recentMessageTime = time;
                    listItem.recentMessage = msg;
                    listItem.unreadCount = unread;

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            return listItem;
        }

    }

    /**
     * Begins a transaction. It must be paired with commitTransaction on the same thread, because
     * SQLiteDatabase ties a transaction to the thread that began it. Errors are swallowed.
     */
    public  void startTransaction()
    {
        try {
           getWritableDatabase().beginTransaction();
        }catch (Exception e){

        }
    }
    public  void commitTransaction()
    {
        try{
            // Marks the open transaction successful and ends it, committing the writes made since
            // startTransaction. Without a preceding startTransaction both calls throw
            // IllegalStateException, which is swallowed here.
            getWritableDatabase().setTransactionSuccessful();
            getWritableDatabase().endTransaction();
        }catch (Exception e)
        {

        }


    }

}
