/*
 * Handles an upload result. Code 200 posts a status update and shows a success toast, and any
 * other code schedules a retry five seconds later.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.os.Message;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.FeedbackService;

class SendCallback implements FeedbackService.CountCallback {
    final FeedbackWorker worker;

    SendCallback(FeedbackWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onResult(Integer result, Long feedback) {
        MhsLog.info("FeedbackWorker", "sendMessage() errorCode=" + result);
        if (result == 200) {
            // 发送数据成功，需要修改数据的状态，更新数据
            Message msg = Message.obtain(worker.handler, 101, feedback.intValue(), 0);
            msg.sendToTarget();
            Toast.makeText(worker.context,
                    worker.context.getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
        } else {
            // 发送数据不成功，需要重新发送
            Message msg = Message.obtain(worker.handler, 100,
                    feedback.intValue(),
                    2);
            // arg2 2 is the status stored once FeedbackHandler gives up after three re-uploads,
            // and 5 * 1000 ms is the delay.
            worker.handler.sendMessageDelayed(msg, 5 * 1000);
        }
    }
}
