/*
 * Serializable bean for one consult: its ids and creation time, the patient id, description, sex,
 * age, related drugs and question, and the doctor's user id, name and job title.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class ConsultRecord implements Serializable {

    public static final long serialVersionUID = 7895366714102091229L;
    public Long consultId;
    public Long createTime;

    public Long patientId;
    public String consultDesc;
    public Integer sex;
    public Integer age;
    public String relatedDrugs;
    public String question;

    public Long doctorUserId;
    public String doctorName;
    public String jobTitle;

    public Long id;
}
