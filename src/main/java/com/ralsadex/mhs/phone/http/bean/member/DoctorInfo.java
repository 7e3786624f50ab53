/*
 * Serializable doctor profile with identity and contact details, hospital and department with
 * their IDs, specialty and title, push preference, consultation and fan counts, and four ratings.
 * Every field is boxed or a string, so any missing value stays null. jobTitle is text here, while
 * DoctorIdentifyDetail keeps a job title as an Integer code.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: DoctorInfo
* @Description: 医生信息实体类
*/ 
public class DoctorInfo implements Serializable
{
    /**
     * Fixed serialization version; changing it makes DoctorInfo instances serialized under the old
     * value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 3607329396485520064L;
    
    /**
     * id，主键
     */
    public Long id;  
    
    /**
     * 用户id
     */
    public Long userId;  
    
    /**
     * 医生经验
     */
    public String experience;  
    
    /**
     * 所属医院
     */
    public String hospital;  
    
    /**
     * 所属医院id
     */
    public Long hospitalId;  
    
    /**
     * 所属科室
     */
    public String dept;  
    
    /**
     * 所属科室id
     */
    public Long deptId;  
    
    /**
     * 所属标准科室id
     */
    public Long stdDeptId;  
    
    /**
     * 头像大图
     */
    public String headPortrait;  
    
    /**
     * 邮箱
     */
    public String email;  
    
    /**
     * 姓名
     */
    public String name;  
    
    /**
     * 电话
     */
    public String phone;  
    
    /**
     * 手机号
     */
    public String telephone;  
    
    /**
     * 会诊次数
     */
    public Long consultNumber;  
    
    /**
     * 接收推送信息 0代表接收，1代表不接收！
     */
    public Integer receivePushMsg;  
    
    /**
     * 专长
     */
    public String speciality;  
    
    /**
     * 职称
     */
    public String jobTitle;
    
    /**
     * 粉丝数量
     */
    public Long fansNumber;  
    
    /**
     * 用户评分(总评分)
     */
    public Double totalScore;  
    
    /**
     * 效果评分
     */
    public Double effectScore;  
    
    /**
     * 态度评分
     */
    public Double attitudeScore;  
 
    /**
     * 解释评分
     */
    public Double explainScore;  
   
}
