/*
 * Maps the result of a consultation slot check onto the chat detail page. The open or closed
 * display and status come from one test, and whether input is enabled comes from a second,
 * separate test. Closing writes status 1 both to the in-memory conversation and to the local
 * database row, and reopening writes status 0 through ConsultationManager.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.ContentValues;

import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.jalroza.consultantionsdk.model.SubAccount;

class ConsultStatusCallback implements ConsultSlotCallback {

    final ChatDetailFragment f;

    ConsultStatusCallback(ChatDetailFragment f) {
        this.f = f;
    }

    // code 500 with errCode 12303: the consultation has been closed
    public void onSlotLoaded(int code, SubAccount user, ConsultationResult result) {
        // Every step below reads f.conversation, so it must already be loaded when this callback
        // runs.
        if (code == 500 && result != null && result.errCode == 12303) {
            f.showClosedState();
            f.conversation.status = 1;//ended
            ContentValues values = new ContentValues();
            values.put("status", 1);
            // The row is keyed by the conversation id turned into a string, for example 42 becomes
            // "42".
            ImSqlManager.closeDatabase().updateConsultationInfoBySessionId(
                    "" + f.conversation.id, values);
        } else {
            f.showOpenState();
            // Any other outcome shows the open state, but status 0 is written only for code 200 or
            // errCode 12304.
            if (code == 200 || (result != null && result.errCode == 12304))
            {
                f.conversation.status = 0;//started
                ConsultationManager.getInstance(f.mContext).updateStatus(f.conversation.id, 0);
            }
        }

        // For example, code 500 with errCode 12306 enables input even though the status is left
        // unchanged.
        if ((code == 500 && result != null && (result.errCode == 12301 || result.errCode == 12306))
                || code == 200) {
            f.enableInput();
        } else {
            // Input is disabled only when both result and user are present, so on a bare failure
            // the input state is left as it was.
            if (result != null && user != null) {
                f.disableInput();
            }
        }
    }
};
