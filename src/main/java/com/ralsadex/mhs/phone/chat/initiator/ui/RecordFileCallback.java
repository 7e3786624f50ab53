/*
 * Connects the voice recorder widget to the consultation client of the chat detail page.
 * recordPath is shared state: createRecordFile sets it when recording starts, and finishRecording
 * later checks that file and sends it. With no client, every method refuses or does nothing.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.text.TextUtils;

import com.jalroza.consultantionsdk.callback.ScoreCallback;
import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.ralsadex.mhs.phone.chat.voice.SafeVoiceRecorder;

import java.io.File;

class RecordFileCallback implements SafeVoiceRecorder.RecordDelegate {

    final ChatDetailFragment f;
    /**
     * Null until a recording starts, and reset to null when starting fails.
     */
    String recordPath;

    RecordFileCallback(ChatDetailFragment f) {
        this.f = f;
        recordPath = null;
    }

    public boolean canRecord() {
        return (f.consultationClient != null);
    }

    public String createRecordFile(ScoreCallback callback) {
        if (f.consultationClient != null) {
            recordPath = f.createVoiceFilePath();
            // When the client cannot start, the empty file is deleted and null is returned, so the
            // caller knows no recording is running.
            if (!f.consultationClient.startRecording(recordPath, callback)) {
                try {
                    if (!TextUtils.isEmpty(recordPath)) {
                        new File(recordPath).delete();
                    }
                } catch (Exception e) {
                }
                recordPath = null;
            }
            return recordPath;
        }
        return null;
    }

    public void onRecordStopped() {
        if (f.consultationClient != null) {
            // Cancels rather than stops, so the recording is not kept or sent.
            f.consultationClient.cancelRecording();
        }
    }

    public boolean finishRecording() {
        if (f.consultationClient != null) {
            f.consultationClient.stopRecording();
            if (!TextUtils.isEmpty(recordPath)) {
                File ret = new File(recordPath);
                int length = InstantMessageManager.getVoiceDurationSeconds(recordPath);
                // Rejects a missing file, a file of 10 bytes or less, or a duration value under
                // 1000, for example a 900 result returns false and nothing is sent.
                if (!ret.exists() || ret.length() <= 10 || length < 1000) {
                    return false; //recording too short
                }

                f.sendPresetMessage(recordPath);

                return true;
            }
        }
        return false;
    }
}
