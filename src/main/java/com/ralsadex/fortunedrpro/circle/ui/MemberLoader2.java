/*
 * Looks up a session member by using the session id as a VoIP id and hands the reply to
 * MemberLoadListener.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;

public class MemberLoader2 {

    private static final String TAG = "MemberLoader";

    SessionInfo session;

    /**
     * 获取会话成员列表
     *
     * @param session
     * @param callback
     */
    public void loadMembers(SessionInfo session, MemberLoadCallback callback) {
        // MemberLoadListener reads this field when the reply arrives, so it reports whichever
        // session the latest call stored.
        this.session = session;
        String voipId = "" + session.sessionId;

        new ConsultationService().loadFriendByVoip(voipId, new MemberLoadListener(this, callback));
    }

    /**
     * 加载消息发起人信息回调
     *
     */
    public interface MemberLoadCallback {
        /**
         * 群组成员加载
         *
         * @param mSessionInfo
         * @param memberInfo
         */
        void onMembersLoaded(SessionInfo mSessionInfo, MemberInfo memberInfo);
    }

}
