/*
 * Loads one consultation's stored chat messages off the main thread. doInBackground clears the
 * manager's unread state and then queries ImSqlManager by the id string in params[0].
 * onPostExecute then hands the resulting list to the callback on the main thread.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.ArrayList;

class HistoryLoadTask extends AsyncTask<String, Void, ArrayList<ChatMessage>> {
    final ConsultListCallback callback;
    final InstantMessageManager manager;

    HistoryLoadTask(InstantMessageManager manager, ConsultListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected ArrayList<ChatMessage> doInBackground(String... params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ChatMessage> messages) {
        deliverResult(messages);
    }

    /**
     * Missing params yields null. So does any exception thrown by clearUnread or the query, and an
     * exception in clearUnread also skips the query.
     */
    protected ArrayList<ChatMessage> loadMessages(String... params) {
        if (params != null && params.length > 0) {
            try {
                this.manager.clearUnread();
                return ImSqlManager.getInstance().getMessagesByConsultation(params[0]);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    protected void deliverResult(ArrayList<ChatMessage> messages) {
        super.onPostExecute(messages);

        // Status 1 carries the list, which may be empty. Status 0 with null means there were no
        // params or the load failed. With no callback nothing is called.
        if (messages != null) {
            if (this.callback != null) {
                this.callback.onConsultListsLoaded(1, messages);
            }
        } else if (this.callback != null) {
            this.callback.onConsultListsLoaded(0, null);
        }
    }
}
