package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: DoctorIdentifyInfo
* @Description: 医生认证信息实体类 
*/ 
public class DoctorIdentifyInfo implements Serializable
{
    /**
     * Keep serialVersionUID fixed, or previously stored instances will no longer deserialize.
     * aptitudeType, jobTitle, identifyStatus and type are boxed Integer codes, so they stay null
     * when absent.
     */
    private static final long serialVersionUID = 563647141235016081L;
    
    //资质证明材料
    public String  aptitudeProve;
    
    //资质类型
    public Integer  aptitudeType;

    //科室名称
    public String  deptName;

    //科室电话
    public String  deptTel;
    
    //头像
    public String headPortrait;
    //医院名称
    public String  hospitalName;

    public String idCard;

    //身份认证地址
    public String identificationSrc;
    
    //认证未通过时的失败代码
    public String identifyFailCode;
    
    //认证未通过的原因
    public String identifyFailReason;
    
    //认证状态
    public Integer identifyStatus;
    
    //职称
    public Integer  jobTitle;
    
    //姓名
    public String name;
    
    //用户类型
    public Integer type;
    
    
}
