/*
 * Stand-in for Baidu's push SDK (com.baidu.android.pushservice), a push service that cannot be had
 * here. startWork registers the app at once and tells the app's push receiver through the same
 * broadcast the SDK uses; a message that a run hands to deliverMessage reaches the receiver the
 * same way.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    /** The api key of the last startWork, or null before it. */
    public static String apiKey;

    public static void startWork(Context context, int loginType, String key) {
        apiKey = key;
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_msg", 0);
        intent.putExtra("app_id", key);
        intent.putExtra("user_id", "u" + Math.abs(context.getPackageName().hashCode()));
        intent.putExtra("channel_id", "c" + Math.abs(context.getPackageName().hashCode()));
        context.sendBroadcast(intent);
    }

    /** Hands a pass-through message to the app's push receiver. */
    public static void deliverMessage(Context context, String message, String customContent) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("message_string", message);
        intent.putExtra("custom_content", customContent);
        context.sendBroadcast(intent);
    }
}
