/*
 * Serializable record of one discussion-group member, held in arrays by GroupInfo and SessionInfo.
 * Numeric time and sex/age fields default to 0, and the rest default to null.
 */
package com.jalroza.messaging.model;

import java.io.Serializable;

/**
 * 讨论组成员
 */
public class GroupMember implements Serializable {
    private static final long serialVersionUID = -347233266306039481L;
    public Long               userId; 					// 用户 id
    public String             headPortrait;				// 用户头像
    public int                sex = 0;
    public int                age = 0;
    public String             name;						// 姓名
    public String             hospitalName;				// 所属医院
    public String             deptName;					// 所属科室
    public String             jobTitle;					// 职位
    /** voip账号 */
    public String 			  voipId;
    /** 创建时间 */
    public long               createTime = 0;
    /** 更新时间*/
    public long               updateTime = 0;
    /**
     * The group id is stored per member as a string, separate from GroupInfo's numeric id.
     */
    public String             GroupID;

}
