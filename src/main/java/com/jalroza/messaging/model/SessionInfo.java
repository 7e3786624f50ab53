/*
 * Response subclass describing one conversation entry. Its natural order is by recentMessageTime,
 * newest first, so sorting a list of these puts the latest conversation at the front.
 */
package com.jalroza.messaging.model;

import com.hisun.phone.core.voice.model.Response;

import java.io.Serializable;

/**
 * 会话信息
 */
public class SessionInfo extends Response implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;

    public String id = "";

    public String userId = "";

    public String nickName = "";

    public String sessionId = "";

    public int type = 0;

    public String name = "";

    public String friendUserId = "";

    public String hospitalName = "";

    public String headPortrait = "";

    public String deptName = "";

    public String recentMessage = "";

    public long recentMessageTime = 0;

    public String voipId = "";

    public String msgBody = "";

    public long duration;

    public int isRead;

    public int isFriend;

    public GroupMember[] memberVoList;

    @Override
    public int compareTo(Object another) {
        // The argument must be a SessionInfo, or the cast throws ClassCastException.
        return compareRecent((SessionInfo) another);
    }

    /** 按最近消息时间倒序排列 */
    public int compareRecent(SessionInfo another) {
        // For example, with this time 100 and another's 200, it returns 1, so the entry with 200
        // sorts first. Equal times return 0 and keep no preferred order.
        if (this.recentMessageTime < another.recentMessageTime)
            return 1;
        if (this.recentMessageTime > another.recentMessageTime)
            return -1;
        return 0;
    }
}
