/*
 * Groups a doctor's department verification info, basic doctor info and verification detail with
 * an overall status; all four fields are references and may be null.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: DoctorProfile
* @Description: 医生信息 
*/ 
public class DoctorProfile implements Serializable
{
    private static final long serialVersionUID = 5636471406185016081L;
   
    public DoctorIdentifyInfo deptIdentifyInfo;
   
    public DoctorInfo doctorInfo;
   
    public DoctorIdentifyDetail identifyInfo;
    
    public Integer status;
}
