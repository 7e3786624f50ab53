/*
 * Serializable patient record tied to a group by numeric groupId. Every field is a nullable
 * reference type with no default value.
 */
package com.jalroza.messaging.model;

import java.io.Serializable;

/**
 * 病人信息
 */
public class PatientInfo implements Serializable {
    private static final long serialVersionUID = 9041658955128384226L;
    public Long patientId;
    public Long groupId;
    /** 用户姓名*/
    public String name;
    public Integer sex;
    /** 用户年龄*/
    public Integer age;
    /** 用户头像*/
    public String headPortrait;
    public String firstLetter;

    public Integer deleted;
    public String msg;
}
