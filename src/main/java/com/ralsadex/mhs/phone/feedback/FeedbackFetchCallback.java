/*
 * Receives the feedback comments fetched by FeedbackManager.fetchMessages. On a 200 result it
 * converts each Comment into a FeedbackMessage and stores the whole batch in the local feedback
 * database. Any other code is only logged.
 */
package com.ralsadex.mhs.phone.feedback;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.mhs.phone.http.FeedbackService;
import com.ralsadex.mhs.phone.http.bean.member.Comment;

import java.util.ArrayList;
import java.util.List;

class FeedbackFetchCallback implements FeedbackService.ListCallback {
        final FeedbackManager manager;

        FeedbackFetchCallback(final FeedbackManager manager) {
            this.manager = manager;
        }

        @Override
        public void onResult(Integer errorCode, List<Comment> messages) {
            // 保存结果
            if (errorCode.intValue() == 200) {
                // 成功，保存至本地数据库
                List<FeedbackMessage> msgList = new ArrayList<FeedbackMessage>();
                // The whole list is converted before a single saveMessages call, so an empty
                // result still reaches the database helper, with no rows.
                for (Comment comment : messages) {
                    FeedbackMessage message = new FeedbackMessage();
                    // The comment id goes into the timestamp field and createTime into the title,
                    // the same field sendMessage uses for time.
                    message.setTimestamp(comment.id);
                    message.setReply(comment.comments);
                    message.setAttachment(comment.creatorId);
                    message.setTitle("" + comment.createTime);
                    // Fetched comments are stored as read, with the same message type 1 that
                    // sendMessage uses, whereas sendMessage stores its own messages as unread (0).
                    message.setReadStatus(1);
                    message.setMessageType(1);
                    // creatorId ends up in both the attachment and the content field.
                    message.setContent(comment.creatorId);
                    msgList.add(message);
                }
                boolean result = FeedbackDbHelper.getInstance(manager.context).saveMessages(msgList);
                // The log reports how many comments the server returned and the boolean that
                // saveMessages gave back.
                MhsLog.info("FeedbackWorker", "catchMessageFromServer() success msgList=" + messages.size() + ", result=" + result);
            }
            else {
                // 失败
                MhsLog.info("FeedbackWorker", "catchMessageFromServer() fail");
            }
        }
    }
