/*
 * Reloads every stored message into the FeedbackFragment's list when its broadcast arrives, then
 * refreshes the adapter and scrolls to the last row.
 */
package com.ralsadex.mhs.phone.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.db.FeedbackDbHelper;

class FeedbackDataReceiver extends BroadcastReceiver {
    final FeedbackFragment fragment;

    FeedbackDataReceiver(FeedbackFragment feedbackFragment) {
        fragment = feedbackFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.feedbackMessages = FeedbackDbHelper.getInstance(fragment.getActivity()).getAllMessages();
        // The adapter reads fragment.feedbackMessages on each call, so replacing the field and
        // then notifying is enough to show the new rows.
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.setSelection(fragment.feedbackMessages.size() -1);
    }
}
