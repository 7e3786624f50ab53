/*
 * Loads a group's stored chat messages off the main thread. doInBackground turns the untyped
 * arguments into strings and calls queryInBackground. That method marks the group read through
 * FileDownloadHelper and then fetches the messages for the first argument from ImDao.
 * onPostExecute hands the list to notifyResult, which reports it to the callback. Callers must
 * pass the query key as the first execute argument.
 */
package com.jalroza.chat;

import android.os.AsyncTask;

import com.jalroza.consultantionsdk.callback.RecordListCallback;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;

class LoadSessionsTask extends AsyncTask {

    LoadSessionsTask(FileDownloadHelper owner, String groupId, RecordListCallback callback) {
        super();
        this.owner = owner;
        this.groupId = groupId;
        this.callback = callback;
    }

    final FileDownloadHelper       owner;
    final String                   groupId;
    final RecordListCallback callback;

    @Override
    protected Object doInBackground(Object... params) {
        // Arrays.copyOf with String[].class converts Object[] to String[]. A non-String argument
        // makes it throw ArrayStoreException.
        return queryInBackground(params == null ? null : Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((ArrayList<ChatMessage>) result);
    }

    protected ArrayList<ChatMessage> queryInBackground(String... params) {
        // With no arguments, or an empty array, the method returns null, which is later reported
        // as code 0.
        if (null != params && params.length > 0) {
            try {
                // The group is marked read before the fetch. If marking throws, the fetch is
                // skipped and null is returned.
                owner.markMessageRead(groupId);
                return ImDao.getInstance().getMessages(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void notifyResult(ArrayList<ChatMessage> result) {
        super.onPostExecute(result);
        // A non-null list is reported with code 1. Null is reported as code 0 with no list, and
        // nothing is reported when callback is null.
        if (null != result) {
            if (callback != null)
                callback.onRecordListLoaded(1, result);
        } else {
            if (callback != null)
                callback.onRecordListLoaded(0, null);
        }
    }
}
