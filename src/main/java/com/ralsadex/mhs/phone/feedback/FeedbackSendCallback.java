/*
 * Handles the server's answer to an upload started by FeedbackManager.uploadFeedback. A 200 code
 * posts MSG_SAVE_RESULT with status 0 and shows a success toast. Any other code posts MSG_RETRY
 * with status 2 after five seconds, and FeedbackHandler turns that into another upload or a saved
 * failure.
 */
package com.ralsadex.mhs.phone.feedback;

import android.os.Message;
import android.widget.Toast;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.FeedbackService;
import com.ralsadex.mhs.phone.utilities.R;

class FeedbackSendCallback implements FeedbackService.CountCallback {
        final FeedbackManager manager;

        FeedbackSendCallback(final FeedbackManager manager) {
            this.manager = manager;
        }

        @Override
        public void onResult(Integer errorCode, Long id) {
            MhsLog.info("FeedbackWorker", "sendMessage() errorCode=" + errorCode);
            // The Long id is narrowed to int to fit arg1, and the status update then runs on the
            // handler's Looper thread.
            if (errorCode.intValue() == 200) {
                // 成功，保存发送结果
                Message.obtain(manager.handler, FeedbackManager.MSG_SAVE_RESULT, id.intValue(), 0).sendToTarget();
                Toast.makeText(manager.context, manager.context.getString(R.string.feedback_success), Toast.LENGTH_SHORT)
                        .show();
            }
            else {
                // 失败，5秒后重试
                Message message = Message.obtain(manager.handler, FeedbackManager.MSG_RETRY, id.intValue(), 2);
                // For one upload starting with retryCount at 0, the failure status is saved after
                // the fourth failed attempt, at least 20 seconds after the first one.
                manager.handler.sendMessageDelayed(message, 5000);
            }
        }
    }
