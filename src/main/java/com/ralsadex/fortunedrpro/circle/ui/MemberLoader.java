/*
 * Starts an asynchronous group detail request for a chat session, and reports the result through
 * MembersLoadedListener by way of MemberLoadCallback.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.messaging.model.GroupInfo;
import com.jalroza.messaging.model.SessionInfo;

public class MemberLoader {
    private static final String TAG = "MemberLoader";
    /**
     * Read by MemberLoadCallback when the reply arrives, so a loader reports the session from its
     * latest loadMembers call.
     */
    SessionInfo group;

    public MemberLoader() {
    }

    public void loadMembers(SessionInfo sessionInfo, MemberLoader.MembersLoadedListener callback) {
        this.group = sessionInfo;
        StringBuilder builder = new StringBuilder();
        // The session id is passed to the request in its string form.
        String id = builder.append(sessionInfo.sessionId).toString();
        ConsultationService service = new ConsultationService();
        service.loadGroupDetail(id, new MemberLoadCallback(this, callback));
    }

    public interface MembersLoadedListener {
        void onMembersLoaded(SessionInfo session, GroupInfo groupInfo);
    }
}
