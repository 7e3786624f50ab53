/*
 * Refreshes FeedbackFragment when a data-changed broadcast arrives. It reloads every message from
 * the database into the fragment's list field, redraws the adapter and scrolls to the newest
 * entry.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.db.FeedbackDbHelper;

class DataChangedReceiver extends BroadcastReceiver {

    final FeedbackFragment fragment;

    DataChangedReceiver(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(fragment.getActivity());
        // The adapter reads this field on every call, so reassigning it and then notifying the
        // adapter is enough to refresh the rows.
        fragment.messages = dbHelper.getAllMessages();
        // update data, because message is updated
        fragment.adapter.notifyDataSetChanged();
        // update the position
        fragment.listView.setSelection(fragment.messages.size() - 1);
    }
}
