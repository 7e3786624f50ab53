/*
 * Turns a successful server reply list into FeedbackMessage rows and saves them locally. Any other
 * result code only logs.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.mhs.phone.http.FeedbackService;
import com.ralsadex.mhs.phone.http.bean.member.Comment;

import java.util.ArrayList;
import java.util.List;

class ReplyCallback implements FeedbackService.ListCallback {
    final FeedbackWorker worker;

    ReplyCallback(FeedbackWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onResult(Integer result, List<Comment> msgList) {
        if (result == 200) {
            // write into db
            List<FeedbackMessage> mList = new ArrayList<>();
            for (Comment comment : msgList) {
                FeedbackMessage feedback = new FeedbackMessage();
                feedback.setDownloadId(comment.id);
                feedback.setReply(comment.comments);
                feedback.setAttachment(comment.creatorId);
                // createTime is stored as text in the title, the field sendFeedback also uses, so
                // both kinds of row share the list's date formatting.
                feedback.setTitle("" + comment.createTime);
                // Read status 1 marks a system reply. The list shows it with the system contact
                // label and green text, and onResume takes its timestamp for the next fetch.
                feedback.setReadStatus(1);
                feedback.setMessageType(1);
                feedback.setContent(comment.creatorId);
                mList.add(feedback);
            }
            // save in local db
            FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(worker.context);
            boolean ret = dbHelper.saveMessages(mList);
            MhsLog.info("FeedbackWorker", "catchMessageFromServer() success msgList=" + msgList.size()
                    + ", result=" + ret);
        } else {
            MhsLog.info("FeedbackWorker", "catchMessageFromServer() fail");
        }
    }
}
