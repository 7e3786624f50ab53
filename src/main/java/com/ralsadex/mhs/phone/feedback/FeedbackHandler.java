/*
 * Runs the retry and status-saving steps of a feedback upload on the handler owned by
 * FeedbackManager. FeedbackSendCallback posts MSG_RETRY after a failed upload and MSG_SAVE_RESULT
 * after a success. Both messages carry the feedback id in arg1, and arg2 carries the status to
 * store.
 */
package com.ralsadex.mhs.phone.feedback;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

class FeedbackHandler extends Handler {
        final FeedbackManager manager;

        FeedbackHandler(final FeedbackManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // 重试发送
                case FeedbackManager.MSG_RETRY: {
                    MhsLog.info("FeedbackWorker", "sendMessage() feedback try " + manager.retryCount);

                    // retryCount lives on the singleton manager and is shared by every upload.
                    // Trace from 0: the first three retries raise it to 1, 2 and 3, and each
                    // re-uploads the message. On the fourth failure it reaches 4, is set back to
                    // 0, and the status from arg2 (2) is saved instead.
                    manager.retryCount++;
                    if (manager.retryCount > 3) {
                        manager.retryCount = 0;

                        // 保存结果
                        Message.obtain(manager.handler, FeedbackManager.MSG_SAVE_RESULT, message.arg1, message.arg2).sendToTarget();
                    }
                    else {
                        // 再次发送
                        FeedbackMessage feedback = FeedbackDbHelper.getInstance(manager.context).getMessageById(message.arg1);
                        // If the id matches no stored message, the retry ends here and no status
                        // is saved.
                        if (feedback != null) {
                            FeedbackManager.getInstance(manager.context).uploadFeedback(feedback);
                        }
                    }
                }
                    break;
                // 保存发送结果
                case FeedbackManager.MSG_SAVE_RESULT: {
                    // arg2 is 0 after a success and 2 after the retries run out, as
                    // FeedbackSendCallback sets it.
                    FeedbackDbHelper.getInstance(manager.context).updateStatus(message.arg1, message.arg2);
                }
                    break;
            }
        }
    }
