/*
 * Singleton that moves feedback between the local FeedbackDbHelper database and FeedbackService.
 * sendFeedback stores a new user message, then uploadMessage sends it with device details.
 * SendCallback and FeedbackHandler handle the result, re-uploading on failure and updating the
 * stored status. fetchMessagesFromServer asks for replies newer than a given timestamp, and
 * ReplyCallback saves them. The callbacks read and change the package fields handler, context and
 * retryCount.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.PackageUtils;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.mhs.phone.http.FeedbackService;
import com.ralsadex.mhs.phone.http.bean.member.DeviceRequest;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FeedbackWorker
 */
public class FeedbackWorker {
    private static final String TAG = "FeedbackWorker";

    private static final int MSG_RETRY_SEND = 100;
    private static final int MSG_UPDATE_STATUS = 101;

    private static FeedbackWorker instance;

    static {
        instance = null;
    }

    /**
     * FeedbackHandler counts retries here across every upload and resets the count to 0 after
     * giving up.
     */
    int retryCount = 0;
    Context context = null;
    Handler handler = null;

    private FeedbackWorker(Context context) {
        // The no-argument Handler binds to the looper of the thread that first builds the worker,
        // so retry and status messages run there.
        handler = new FeedbackHandler(this);
        this.context = context;
    }

    public static FeedbackWorker getInstance(Context context) {
        // Created on the first call and then returned unchanged, so later context arguments are
        // ignored.
        if (instance == null) {
            instance = new FeedbackWorker(context);
        }
        return instance;
    }

    public void fetchMessagesFromServer(String lastReplyId) {
        MhsLog.info(TAG, "catchMessageFromServer() lastReplyId=" + lastReplyId);

        FeedbackService httpService = new FeedbackService();
        // The first argument is empty, and the second is the timestamp string from
        // FeedbackFragment.onResume. ReplyCallback receives the result.
        httpService.submitFeedback("", lastReplyId, new ReplyCallback(FeedbackWorker.this));
    }

    /**
     * Appends a comma after every path: ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,", and an empty list
     * gives an empty string.
     */
    private String joinImages(List<String> images) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String imageUrl : images) {
            stringBuilder.append(imageUrl).append(",");
        }
        return stringBuilder.toString();
    }

    private String getIp() {
        String ip = "invalid";
        return ip;
    }

    private String getDeviceIdentify() {
        String deviceIdentify = "invalid";
        return deviceIdentify;
    }

    /**
     * save the feedback in db, and upload feedback to server
     */
    public void sendFeedback(String replys, List<String> images) {
        List<FeedbackMessage> msgList = new ArrayList<>();
        FeedbackMessage feedback = new FeedbackMessage();
        feedback.setContent(context.getString(R.string.feedback_contact_me));
        // The title holds the send time in milliseconds as text, which FeedbackFragment parses
        // back for the row date.
        feedback.setTitle("" + System.currentTimeMillis());
        feedback.setReply(replys);
        feedback.setMessageType(1);
        feedback.setReadStatus(0);
        feedback.setImageUrls(joinImages(images));
        msgList.add(feedback);
        // saved in local db first
        FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(context);
        // The row is saved before uploading so that FeedbackHandler can reload it by id for a
        // retry.
        boolean ret = dbHelper.saveMessages(msgList);
        MhsLog.info(TAG, "sendMessage() insert into local db msgList=" + msgList + ", result=" + ret);

        uploadMessage(feedback);
    }

    void uploadMessage(FeedbackMessage feedback) {
        // try uploading feedback into server
        LoginInfo loginInfo = UserMgr.getInstance(context).getLoginInfo();
        if (feedback == null) {
            MhsLog.info(TAG, "sendMessage() feedback=" + feedback);
        } else {
            DeviceRequest deviceReq = new DeviceRequest();
            deviceReq.type = "other";
            // The account serves as both name and mobile, with "invalid" used when it is empty.
            deviceReq.name = TextUtils.isEmpty(loginInfo.account) ? "invalid" : loginInfo.account;
            deviceReq.mobile = TextUtils.isEmpty(loginInfo.account) ? "invalid" : loginInfo.account;
            deviceReq.email = "";
            deviceReq.ip = getIp();
            deviceReq.deviceIdentify = getDeviceIdentify();
            deviceReq.description = feedback.getReply();
            deviceReq.version = PackageUtils.getVersionName(context);
            deviceReq.files = feedback.getImageUrlList();

            FeedbackService httpService = new FeedbackService();
            httpService
                    .getFeedbackList(deviceReq, new SendCallback(FeedbackWorker.this));
        }
    }

}
