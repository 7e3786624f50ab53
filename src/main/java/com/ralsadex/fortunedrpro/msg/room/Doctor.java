/*
 * Serializable record of one doctor from RoomApi's joinable-doctors call; the picker keys
 * everything on userId and copies a few fields into list rows and GroupMember results.
 */
package com.ralsadex.fortunedrpro.msg.room;

import java.io.Serializable;

public class Doctor implements Serializable {
    private static final long serialVersionUID = 4817062304149965509L;
    public String dept;
    public Long deptId;
    public String deptName;
    public String headPortrait;
    public String hospital;
    public Long hospitalId;
    public String hospitalName;
    public String jobTitle;
    public String name;
    public Integer sex;
    public String speciality;
    public Long stdDeptId;
    public Long userId;
    public String voipId;
}
