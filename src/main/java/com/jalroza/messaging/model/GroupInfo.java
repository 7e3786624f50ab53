/*
 * Serializable group record. DiscussGroupCallback fills name, pushGroupId, creatorId, memberCount,
 * id and memberVoList before ImDao.insertGroup, so the remaining fields keep their defaults: null,
 * or 0 for GroupType, sex and age.
 */
package com.jalroza.messaging.model;

import java.io.Serializable;

/**
 * 群组信息
 */
public class GroupInfo implements Serializable {
    private static final long  serialVersionUID = 5254422887113139848L;
    public Long                id;
    public String pushGroupId;
    public String              name;
    public String              headPortrait;

    public int                 GroupType;
    public Long                creatorId;
    public Integer             memberCount;
    public int                 sex = 0;
    public int                 age = 0;
    public Integer             deleted;
    public Integer             messageReminder;

    /**
     * Members are held as an array, built from DiscussGroup's member list in DiscussGroupCallback.
     */
    public GroupMember[]         memberVoList;
}
