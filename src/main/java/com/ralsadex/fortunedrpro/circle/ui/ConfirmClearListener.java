/*
 * Positive-button handler of the clear confirmation dialog. It asks the fragment's ForumService to
 * clean messages and passes a ClearResultCallback that applies the reply.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {

    final ClearClickListener listener;

    ConfirmClearListener(ClearClickListener clearRef) {
        this.listener = clearRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清空消息提醒
        listener.owner.requestApi.cleanMessages(new ClearResultCallback(this));
    }

}
