/*
 * Handles a consultation detail returned by the server query. The consultation is always marked
 * with group type 104 and a session id equal to its id. In discuss mode the code also takes the
 * group id from the discussion group, saves each member in one transaction, saves the
 * consultation, and broadcasts an empty type-0 message for it. The callback receives the
 * consultation even when it is null or a step throws.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.Context;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussConsultation;
import com.jalroza.messaging.model.GroupMember;

final class DiscussGroupCallback implements ConsultDetailCallback
{
    final boolean discussMode;
    final Context context;
    final ConsultationHelper.ConsultationCallback callback;

    DiscussGroupCallback(boolean discussMode, Context context, ConsultationHelper.ConsultationCallback callback)
    {
        this.discussMode = discussMode;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDetailLoaded(int result, DiscussConsultation consult)
    {
        try
        {
            if (consult != null)
            {
                // These two fields are set even outside discuss mode, so the caller sees them
                // although nothing is saved in that case.
                consult.groupType = 104;
                consult.sessionID = consult.id + "";

                if (discussMode)
                {
                    if (consult.discussGroup != null)
                    {
                        // The push group id serves as both the chat account and the group id, so
                        // later local lookups find a non-empty groupID and skip the server.
                        consult.doctorSubAccountName = consult.discussGroup.pushGroupId;
                        consult.groupID = consult.discussGroup.pushGroupId;

                        ImSqlManager dbManager = ImSqlManager.getInstance();

                        dbManager.beginTransaction();

                        for (GroupMember memeber : consult.discussGroup.memberVoList)
                        {
                            // Each member is stamped with the push group id before saving so that
                            // its row is linked to this group.
                            memeber.GroupID = consult.discussGroup.pushGroupId;
                            dbManager.saveGroupMember(memeber);
                        }

                        dbManager.endTransaction();
                    }

                    // This runs even when discussGroup is null, in which case groupID keeps
                    // whatever value the server returned.
                    ConsultationHelper.saveConsultation(consult);

                    ChatMessage message = new ChatMessage();

                    message.setConsultationId(consult.id);
                    message.setMessageType(0);

                    // The account passed here is the push group id set above, and it is sent as
                    // the broadcast's groupId extra.
                    ConsultationHelper.sendMessageBroadcast(context, consult.getDoctorSubAccountName(), message);
                }
            }
        }
        catch (Exception ex)
        {
            // ignore
        }

        // Exceptions are caught above, so the caller is reached even after a failed save or
        // broadcast.
        if (callback != null)
        {
            callback.onConsultationLoaded(consult);
        }
    }
}
