package com.jalroza.consultantionsdk.im;

import android.text.TextUtils;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;

/**
 * 咨询附件下载完成：记录下载状态（3成功，6失败），再广播给会话页面。
 */
class DownloadAccessoryListener implements PairCallback {

    final ChatManager2 owner;
    final ChatMessage message;

    DownloadAccessoryListener(ChatManager2 owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onPairReceived(String key, String value) {
        // value is the download error, empty when the file arrived at the message's local path
        message.setStatus(TextUtils.isEmpty(value) ? 3 : 6);
        try {
            ImSqlManager.getInstance().updateImState2ById(message.getMsgId(), message.getStatus());
        } catch (Exception e) {
        }
        owner.broadcastGroupMessage(message.getSessionId(), message);
    }
}
