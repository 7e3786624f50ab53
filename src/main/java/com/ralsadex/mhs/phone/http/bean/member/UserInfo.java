package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: UserInfo
* @Description: 用户信息 
*/ 

public class UserInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**用户ID*/
    public Long id;	
    /**用户名称*/
    public String name;	
    /**昵称*/
    public String nickname;
    /**头像地址*/
    public String headPortrait;

    /**
     * height and weight are primitives, so unset values read as 0, while the boxed fields stay
     * null.
     */
    public long height;
    
    public float weight;
        
    public Long memberId;    // Foreign key 归属用户
    
    public String birthday;    /**生日*/
    
    public Integer sex;    /**性别*/
    
    public String addr;    /**地址*/
    
    public String tel;    /**电话*/
    
    public String email;    /**邮箱*/
    
    public String phone;    /**手机号*/
    
    public String fortuneNo;    /**医保卡号*/
    
    public Integer maritalStatus;    /**婚姻状态 0:未婚，1:已婚，2:离异, 3:丧偶*/
    
    public Integer isUser;    /**是否已经被注册成用户*/
    
    public Integer isHealthExpert;    /**家人的健管师关系,1代表普通用户，2代表绑定后的初级医生，3代表绑定后的高级专家等等*/
    
    public Integer deleted;    /**数据是否被删除1:删除 0:没删除*/
    
    /**
     * This holds a DoctorProfile, not a DoctorIdentifyInfo; the identify info sits in its
     * deptIdentifyInfo field.
     */
    public DoctorProfile doctorIdentifyInfo;    //医生认证信息
    
    public WeChatBinding extAttrMap;    //微信绑定状态
    
    public SubAccount yunSubAccount;    //医生医会诊子账户信息
    
    public SsoUser ssoUser;    //SSOUSER
    
    public UserPreference userPreference;  // 用户偏好设置
    
    public Integer  hasActivity; // 用户是否有参加拼团活动 ,0 未参加，1参加
}
