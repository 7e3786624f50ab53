/*
 * Runs the worker's retry and status-update messages. What 100 re-uploads a stored feedback by its
 * id until the shared retry count passes three, then posts what 101. What 101 writes the status in
 * arg2 to the database row with id arg1.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

class FeedbackHandler extends Handler {
    final FeedbackWorker worker;

    FeedbackHandler(FeedbackWorker worker) {
        this.worker = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // retry sending
            case 100:
                MhsLog.info("FeedbackWorker", "sendMessage() feedback try " + worker.retryCount);
                worker.retryCount++;
                // retryCount is shared by all uploads. Retries one to three re-upload; the fourth
                // retry message (count 4) resets the count and marks the row with arg2, which
                // SendCallback sets to 2.
                if (worker.retryCount > 3) {
                    worker.retryCount = 0;
                    Message msg2 = Message.obtain(worker.handler, 101,
                            msg.arg1,
                            msg.arg2);
                    msg2.sendToTarget();
                } else {
                    // 根据id查找数据库，重新设置内容
                    FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(worker.context);
                    // The message is reloaded from the database so the re-upload uses the stored
                    // text and images. A missing row ends the retries without further messages.
                    FeedbackMessage feedback = dbHelper.getMessageById(msg.arg1);
                    if (feedback != null) {
                        FeedbackWorker.getInstance(worker.context).uploadMessage(feedback);
                    }
                }
                break;
            // update status
            case 101:
                // 根据update数据库的状态
                FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(worker.context);
                dbHelper.updateStatus(msg.arg1, msg.arg2);
                break;
        }
    }
}
