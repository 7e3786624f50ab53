/*
 * Completion callback for one message's attachment download. The value argument decides success.
 * The message is updated in memory, then its state and, on success, its file path and voice length
 * are written by message id. It is broadcast in either case. The key argument is not read.
 */
package com.jalroza.consultantionsdk.im;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;

/**
 * 咨询附件下载完成：记录下载状态（3成功，6失败）、下载到的文件和语音时长，再广播给会话页面（已显示的该条消息随之更新）。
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
        // value is the path of the saved file, empty when the download failed
        boolean arrived = !TextUtils.isEmpty(value);
        // setStatus writes imState, the column that updateImStateById stores.
        message.setStatus(arrived ? 3 : 6);
        if (arrived) {
            message.setLocalPath(value);
        }
        // Database errors are swallowed; the broadcast below still runs with the in-memory values.
        try {
            ImSqlManager.getInstance().updateImStateById(message.getMsgId(), message.getStatus());
            if (arrived) {
                ContentValues file = new ContentValues();
                file.put("FILEPATH", value);
                if (message.getType() == 3) {
                    // Only type 3 gets a duration, measured from the saved file by the owner's
                    // device.
                    message.setDuration(owner.getDevice().getVoiceDuration(value));
                    file.put("DURATION", message.getDuration());
                }
                ImSqlManager.getInstance().updateMessageById(message.getMsgId(), file);
            }
        } catch (Exception e) {
        }
        owner.broadcastGroupMessage(message.getSessionId(), message);
    }
}
