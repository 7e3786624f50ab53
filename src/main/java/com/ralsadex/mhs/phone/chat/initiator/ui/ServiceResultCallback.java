/*
 * Receives the discussion group load for the chat detail page, hands the group to the page on
 * success, and always clears the page's group load flag.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class ServiceResultCallback implements ResultListener {

    final ChatDetailFragment f;

    ServiceResultCallback(ChatDetailFragment f) {
        this.f = f;
    }

    public void onResult(int result, ResultData data) {
        if (200 == result && data != null) {
            // The data must be a DiscussGroup when the code is 200.
            DiscussGroup group = (DiscussGroup) data;
            f.handleGroupMembers(group);
        }
        // Cleared whatever the outcome, including failures and null data.
        synchronized (f.groupLoadRequested) {
            f.groupLoadRequested = false;
        }
    }
};
