/*
 * Receives the push SDK callbacks and forwards them to the rest of the push code. onBind stores
 * the device user and channel IDs in static fields and reports them to the backend through
 * reportBinding. Pass-through messages and arrived notifications are parsed with Gson into
 * PushMessage objects and handed to PushMessageBus.dispatchMessage, and then each is acknowledged
 * to the server with a small JSON receipt. Clicked notifications go to
 * PushMessageBus.openNotification, and the tag and unbind callbacks only log. reportBinding can
 * also be called with force set, as PushMessageBus does for a "push_info_req" message, but it
 * sends only after onBind has stored both IDs in this process.
 */
package com.ralsadex.fortunedrpro.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.BindPushService;
import com.ralsadex.mhs.phone.http.bean.push.PushMessage;

import java.io.Serializable;
import java.util.List;

public class BDPushMessageReceiver extends PushMessageReceiver {
    public final static String TAG = BDPushMessageReceiver.class.getSimpleName();
    
    /**
     * Static so that the static reportBinding can use the IDs from the last onBind; both are null
     * in a fresh process until onBind runs.
     */
    private static String userId;
    private static String channelId;
    

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String result = "onBind errorCode=" + errorCode
                + " appid=" + appid
                + " userId=" + userId
                + " channelId=" + channelId 
                + " requestId=" + requestId;
        MhsLog.error(TAG, result);
        // The parameters shadow the static fields, so the class name is needed to assign the
        // fields.
        BDPushMessageReceiver.userId = userId;
        BDPushMessageReceiver.channelId = channelId;

        // A non-forced report, so nothing is sent when PushUtils already records this platform as
        // bound for the current version name.
        reportBinding(context, false);
    }
    
    public static void reportBinding(Context context, boolean force) {
        // force skips the bound check; otherwise a binding written by an earlier app version name
        // does not count and the report is sent again.
        if (force || !PushUtils.isBound(context, PushUtils.PLATFORM_BAIDU)) {
            // With either ID empty nothing is sent and the bound flag stays unset, so a later call
            // can still report.
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(userId)) {
                StringBuilder sb = new StringBuilder();
                // Body for userId "u1" and channelId "c1": [{"pltType":"baidu",
                // "info":{"device_user_id":"u1", "channel_id":"c1"}}].
                sb.append("[{\"pltType\":\"")
                    .append(PushUtils.PLATFORM_BAIDU).append("\", ")
                    .append("\"info\":{")
                    .append("\"device_user_id\":\"").append(userId).append("\", ")
                    .append("\"channel_id\":\"").append(channelId).append("\"")
                    .append("}}]");
                BindPushService bindService = new BindPushService(context);
                // BindResultCallback marks the platform bound once any result comes back.
                BindResultCallback callback = new BindResultCallback(context);
                bindService.bindUser(sb.toString(), callback);
                // Stored as soon as the request is issued, before its result is known.
                PushUtils.putString(context, "channelId", channelId);
            }
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        MhsLog.debug(TAG, messageString);
        try {
            Gson gson = new Gson();
            // The whole payload is parsed, and isPassThrough is true, so dispatchMessage may post
            // its own local notification for it.
            PushMessage pushMsgObj = gson.fromJson(message, PushMessage.class);
            PushMessageBus.dispatchMessage(context, pushMsgObj, message, true);

            //上报服务器
            StringBuilder sb = new StringBuilder();
            // Receipt for id 42: {"type":"transparent", "id":42}; the id is appended without
            // quotes.
            sb.append("{\"type\":\"transparent\", \"id\":")
                .append(pushMsgObj.custom_content.id)
                .append("}");
            
            BindPushService bindService = new BindPushService(context);
            // The null callback means the receipt's result is not looked at.
            bindService.reportReceived(sb.toString(), null);
        } catch (Exception ex) {
            // A parse error, a missing custom_content or a failure in dispatch ends here, and no
            // receipt is sent.
            ex.printStackTrace();
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        String messageString = "通知点击 title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContentString;
        MhsLog.debug(TAG, messageString);
        // A click with no custom content does nothing.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                Gson gson = new Gson();
                // Only the custom content is parsed from JSON; the title and description come
                // straight from the SDK arguments.
                PushMessage.CustomContent msgObj = gson.fromJson(customContentString,
                        PushMessage.CustomContent.class);
                PushMessageBus.openNotification(context, title, description, msgObj);
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        MhsLog.debug(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        MhsLog.debug(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        MhsLog.debug(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        MhsLog.debug(TAG, responseString);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "接收通知点击的函数 message=\"" + description
                + "\" customContentString=" + customContentString;
        MhsLog.error(TAG, notifyString);
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                Gson gson = new Gson();
                // The message is rebuilt from its parts, and its Gson form serves as the original
                // text that dispatchMessage stores.
                PushMessage message = new PushMessage();
                message.title = title;
                message.description = description;
                message.custom_content = gson.fromJson(customContentString, PushMessage.CustomContent.class);
                // isPassThrough is false, so dispatchMessage does not post a second local
                // notification for this one.
                PushMessageBus.dispatchMessage(context, message, gson.toJson(message), false);
                
                //上报服务器
                StringBuilder sb = new StringBuilder();
                // The same receipt format as in onMessage, with type "notification".
                sb.append("{\"type\":\"notification\", \"id\":")
                    .append(message.custom_content.id)
                    .append("}");
                
                BindPushService bindService = new BindPushService(context);
                bindService.reportReceived(sb.toString(), null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
        }
    }

    /**
     * Serializable holder with public fields for a push type, a user id and an ext string.
     */
    public static class PushExtInfo implements Serializable {
        private static final long serialVersionUID = -7686631807924577125L;
        public int type;
        public long uid;
        public String ext;
    }
    
    /**
     * Serializable holder for the record, consult and order IDs.
     */
    public static class PushRecordIds implements Serializable {
        private static final long serialVersionUID = 3376072111918970041L;
        public long recordId;
        public long consultId;
        public long orderId;
    }
}
