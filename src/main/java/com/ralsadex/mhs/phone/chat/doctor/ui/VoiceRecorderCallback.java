/*
 * Connects the voice recorder to the fragment's IM manager. Recording is allowed only while
 * imManager exists. createRecordFile starts recording into a new file, and finishRecording stops
 * it and sends the file as a voice message when it is long enough. recordPath carries the file
 * between those two calls, so createRecordFile must run first.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.text.TextUtils;

import com.jalroza.chat.FileDownloadHelper;
import com.jalroza.consultantionsdk.callback.ScoreCallback;
import com.ralsadex.mhs.phone.chat.voice.SafeVoiceRecorder;

import java.io.File;

class VoiceRecorderCallback implements SafeVoiceRecorder.RecordDelegate {
    String recordPath = null;
    final ChatBaseFragment fragment;

    VoiceRecorderCallback(ChatBaseFragment chatBaseFragment) {
        this.fragment = chatBaseFragment;
    }

    @Override
    public boolean canRecord() {
        return this.fragment.imManager != null;
    }

    @Override
    public void onRecordStopped() {
        if (this.fragment.imManager != null) {
            this.fragment.imManager.cancelRecord();
        }
    }

    @Override
    public String createRecordFile(ScoreCallback scoreCallback) {
        String path = null;
        if (this.fragment.imManager != null) {
            this.recordPath = this.fragment.buildVoiceFilePath();
            // When startRecord fails, the partly made file is deleted with any error ignored. Null
            // is then returned and stored, so a later finish call has nothing to send.
            if (!this.fragment.imManager.startRecord("" + this.fragment.chatId, this.recordPath, scoreCallback)) {
                try {
                    if (!TextUtils.isEmpty(this.recordPath)) {
                        new File(this.recordPath).delete();
                    }
                } catch (Exception e) {
                }
                this.recordPath = null;
            }
            path = this.recordPath;
        }
        return path;
    }

    @Override
    public boolean finishRecording() {
        boolean sent = false;
        if (this.fragment.imManager != null) {
            this.fragment.imManager.stopRecord();
            if (!TextUtils.isEmpty(this.recordPath)) {
                File file = new File(this.recordPath);
                int duration = FileDownloadHelper.getVoiceDuration(this.recordPath);
                // A file is sent only if it exists, is over 10 bytes, and getVoiceDuration reports
                // at least 1000. For example, a result of 900 is dropped and the method returns
                // false.
                if (file.exists() && file.length() > 10 && duration >= 1000) {
                    this.fragment.sendMessage(ChatBaseFragment.TYPE_VOICE, this.recordPath);
                    sent = true;
                }
            }
        }
        return sent;
    }
}
