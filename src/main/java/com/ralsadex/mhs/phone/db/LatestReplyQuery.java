/*
 * Maps message-table rows to FeedbackMessage beans for FeedbackDbHelper.getLatestReplyId. It
 * extends the raw BaseQuery type, so mapRow returns Object and the list the helper receives is
 * unchecked.
 */
package com.ralsadex.mhs.phone.db;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

class LatestReplyQuery extends FeedbackDbHelper.BaseQuery {
    final FeedbackDbHelper owner;
    
    LatestReplyQuery(FeedbackDbHelper owner) {
        // BaseQuery is an inner class of FeedbackDbHelper, so the enclosing helper must be
        // supplied explicitly here.
        owner.super();
        this.owner = owner;
    }

    @Override
    protected Object mapRow(Cursor cursor) {
        return toMessage(cursor);
    }

    protected FeedbackMessage toMessage(Cursor c) {
        FeedbackMessage message = new FeedbackMessage();
        
        
        // If a column is missing, getColumnIndexOrThrow throws and the bean keeps only the fields
        // set before it. The column-to-field pairing mirrors saveMessages' bindings; for example,
        // type fills readStatus and reply_id fills timestamp.
        try {
            message.setMessageId(c.getLong(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_ID)));
            message.setTitle(c.getString(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_DATE)));
            message.setContent(c.getString(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_CONTACT)));
            message.setDoctorName(c.getString(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_CONTACT_PHOTO)));
            message.setMessageType(c.getInt(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_STATUS)));
            message.setReply(c.getString(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_TEXT)));
            message.setImageUrls(c.getString(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_ATTACH_PATH)));
            message.setReadStatus(c.getInt(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_TYPE)));
            message.setTimestamp(c.getLong(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_REPLY_ID)));
            message.setAttachment(c.getString(c.getColumnIndexOrThrow(FeedbackDbHelper.Contract.MessageColumns.COLUMN_CREATOR_ID)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }
}
