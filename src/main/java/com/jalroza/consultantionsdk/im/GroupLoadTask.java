/*
 * Loads a session's stored chat messages off the main thread for ChatManager.loadMessages, which
 * passes the session id as its single parameter. doInBackground converts the raw parameters to
 * String[] and calls queryInBackground, which clears the owner's unread state and reads the
 * messages. onPostExecute hands the list to deliverResult on the main thread. The callback
 * receives 1 with the list, or 0 with null when there was no parameter, the read threw, or it
 * returned null.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;

class GroupLoadTask extends AsyncTask {
    final ChatManager owner;
    final ConsultListCallback callback;

    GroupLoadTask(ChatManager owner, ConsultListCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return queryInBackground(params == null ? null : Arrays.copyOf(params, params.length, String[].class));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ArrayList<ChatMessage>) result);
    }

    protected ArrayList<ChatMessage> queryInBackground(String... param) {
        if (param != null && param.length > 0) {
            try {
                // Unread state is cleared before reading, so it stays cleared even if the read
                // fails.
                owner.clearUnread();
                // 加载所有消息
                return ImSqlManager
                        .getInstance().getGroupMessagesBySession(
                                param[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    protected void deliverResult(ArrayList<ChatMessage> list) {
        ArrayList<ChatMessage> result = list;
        super.onPostExecute(result);

        if (result != null) {
            if (callback != null) {
                callback.onConsultListsLoaded(1, result);
            }
        } else {
            if (callback != null) {
                callback.onConsultListsLoaded(0, null);
            }
        }
    }
}
