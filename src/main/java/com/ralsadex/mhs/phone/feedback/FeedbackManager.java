/*
 * Coordinates sending and fetching feedback through one process-wide instance. sendMessage stores
 * a new message locally, then calls uploadFeedback, which builds a DeviceRequest from the current
 * user and the message and passes it to FeedbackService with a FeedbackSendCallback. That callback
 * and FeedbackHandler then retry the upload or record its status, using the handler and retryCount
 * kept here. fetchMessages asks the server for feedback, and FeedbackFetchCallback saves what
 * comes back.
 */
package com.ralsadex.mhs.phone.feedback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.PackageUtils;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.mhs.phone.http.FeedbackService;
import com.ralsadex.mhs.phone.http.bean.member.DeviceRequest;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈信息的处理
 *
 */
public class FeedbackManager {
    /**
     * getInstance creates this on first use with no locking; the Context from that first call is
     * the one kept, and contexts passed to later calls are ignored.
     */
    private static FeedbackManager sInstance = null;

    private final static String TAG = "FeedbackWorker";
    Context context = null;
    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that builds the
     * manager, so the first getInstance call has to run on a thread with a Looper, such as the
     * main thread.
     */
    Handler handler = new FeedbackHandler(this);

    /**
     * The message codes FeedbackSendCallback sends and FeedbackHandler handles.
     */
    final static int MSG_RETRY = 100;
    final static int MSG_SAVE_RESULT = 101;

    /**
     * FeedbackHandler increments this on each retry, and only its give-up branch sets it back to
     * zero.
     */
    int retryCount = 0;

    private FeedbackManager(Context context) {
        this.context = context;
    }

    public static FeedbackManager getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new FeedbackManager(context);
        }

        return sInstance;
    }

    public void fetchMessages(String mobile) {
        // 从服务器获取反馈内容
        FeedbackService request = new FeedbackService();

        // The mobile number is the only value passed besides the callback, and
        // FeedbackFetchCallback receives the result.
        request.submitFeedback("", mobile, new FeedbackFetchCallback(this));
    }

    /**
     * Each path is followed by a comma, so ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg,", an empty list
     * gives an empty string, and a null list throws NullPointerException.
     */
    private String joinFiles(List<String> files) {
        StringBuilder sb = new StringBuilder();
        for (String file : files) {
            sb.append(file).append(",");
        }
        return sb.toString();
    }

    private String getIp() {
        return "";
    }

    private String getDeviceIdentify() {
        return "";
    }

    public void sendMessage(String content, List<String> files) {
        // 填充数据对象
        List<FeedbackMessage> msgList = new ArrayList<FeedbackMessage>();
        FeedbackMessage message = new FeedbackMessage();
        message.setContent(context.getString(R.string.feedback_contact_me));
        // The send time in milliseconds is kept as text in the title, the same field
        // FeedbackFetchCallback fills with createTime.
        message.setTitle("" + System.currentTimeMillis());
        // The user's text goes into reply, which uploadFeedback later sends as the description,
        // while content holds a fixed resource string.
        message.setReply(content);
        message.setMessageType(1);
        message.setReadStatus(0);
        message.setImageUrls(joinFiles(files));
        // The message is saved to the local database before the upload starts, so it stays stored
        // even if every upload attempt fails.
        msgList.add(message);

        // 保存至本地数据库
        boolean result = FeedbackDbHelper.getInstance(context).saveMessages(msgList);
        MhsLog.info(TAG, "sendMessage() insert into local db msgList=" + msgList + ", result=" + result);

        // 发送给服务器
        uploadFeedback(message);
    }

    void uploadFeedback(FeedbackMessage feedback) {
        // The user is read before the null check and its fields are used directly;
        // TextUtils.isEmpty turns a null or empty account, mobile or email into "".
        UserInfo user = UserSession.getCurrentUser(context);

        // A null feedback is only logged, and no request is sent.
        if (feedback == null) {
            MhsLog.info(TAG, "sendMessage() feedback=" + feedback);
            return;
        }

        // 提交反馈
        DeviceRequest feedbackRequest = new DeviceRequest();
        feedbackRequest.accessToken = user.accessToken;
        feedbackRequest.type = "other";
        feedbackRequest.name = TextUtils.isEmpty(user.account) ? "" : user.account;
        feedbackRequest.mobile = TextUtils.isEmpty(user.mobile) ? "" : user.mobile;
        feedbackRequest.email = TextUtils.isEmpty(user.email) ? "" : user.email;
        feedbackRequest.ip = getIp();
        feedbackRequest.deviceIdentify = getDeviceIdentify();
        feedbackRequest.description = feedback.getReply();
        feedbackRequest.version = PackageUtils.getVersionName(context);
        // The attachment list is read back from the message, not taken from the caller.
        feedbackRequest.files = feedback.getImageUrlList();

        FeedbackService request = new FeedbackService();
        // The answer arrives in FeedbackSendCallback, which either saves the status or schedules a
        // retry through the handler.
        request.getFeedbackCount(feedbackRequest, new FeedbackSendCallback(this));
    }
}
