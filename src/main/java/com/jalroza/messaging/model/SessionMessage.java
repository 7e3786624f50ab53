/*
 * Serializable record of one session message. It holds the voip account, session and consultation
 * ids, sender, time, text, message type and a count, and has no behaviour.
 */
package com.jalroza.messaging.model;

import java.io.Serializable;

/**
 * 用户会话信息
 */
public class SessionMessage implements Serializable {
    private static final long  serialVersionUID = 5254422887113139848L;
    public String              voip;
    public String              sessionID;
    public String              sender;
    public String              consulId;
    public long                time;
    public String              msg;
    public int                 msgType;
    public int                 count;
}
