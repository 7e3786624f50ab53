/*
 * ResultData carrying one member's profile, which MemberInfoCallback stores via
 * ImDao.insertMember. String fields default to empty strings, while sex and age may be null.
 */
package com.jalroza.messaging.model;

import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * 成员信息
 */
public class MemberInfo implements ResultData {
    private static final String TAG = "MemberInfo";

    private static final long serialVersionUID = 1L;

    public String nickName = "";

    public String voipId = "";

    public long userId;

    public String name = "";

    public String deptName = "";

    public String hospitalName = "";

    public String headPortrait = "";

    public Integer sex;

    public Integer age;

    public long updateTime = 0;
    
    /** 是否好友 */
    public int isFriend;

	public String jobTite = "";
}
