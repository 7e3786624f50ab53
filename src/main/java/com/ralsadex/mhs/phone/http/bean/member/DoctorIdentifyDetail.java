/*
 * Serializable holder for a doctor's verification record: qualification proof and type, department
 * and hospital, personal details, specialty, standard department ID, and verification status with
 * failure code and reason.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: DoctorIdentifyDetail
* @Description: 审核信息实体类 
*/ 
public class DoctorIdentifyDetail implements Serializable
{
    private static final long serialVersionUID = 6362971149980049588L;

    public String  aptitudeProve;
    
    public Integer  aptitudeType;

    public String  deptName;

    public String  deptTel;
    
    public String experience;
    
    public String headPortrait;

    public String  hospitalName;

    public String idCard;
   
    public String identificationSrc;

    /**
     * Boxed, so an absent status stays null rather than 0; the other Integer and Long fields here
     * behave the same way.
     */
    public Integer identifyStatus;
    
    public String identifyFailCode;
    
    public String identifyFailReason;

    public Integer  jobTitle;

    public String name;

    public String speciality;

    public Long stdDeptId;
}
