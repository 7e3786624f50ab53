package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

/**
* @ClassName: UserBasicInfo
* @Description: 用户基本信息 
*/ 

public class UserBasicInfo implements Serializable
{
    /**
     * Holds a subset of UserInfo's fields, without fortuneNo, height, weight, memberId or the
     * nested profile objects; boxed codes stay null when absent.
     */
    private static final long serialVersionUID = 1L;

    public Long id;	    /** 用户ID */	 
    public String name;	    /** 用户名称 */
    public String nickname;     /**昵称*/
    public String headPortrait; /**头像地址*/	 
    public String birthday;    /**生日*/	 
    public Integer sex;    /**性别*/	 
    public String addr;    /**地址*/	 
    public String tel;    /**电话*/	 
    public String email;    /**邮箱*/	 
    public String phone;    /**手机号*/	 
    public Integer maritalStatus;    /**婚姻状态 0:未婚，1:已婚，2:离异, 3:丧偶*/	 
    public Integer isUser;    /**是否已经被注册成用户*/
    public Integer isHealthExpert;    /**家人的健管师关系,1代表普通用户，2代表绑定后的初级医生，3代表绑定后的高级专家等等*/
    public Integer deleted;    /**数据是否被删除1:删除 0:没删除*/
    public SsoUser ssoUser;    //SSOUSER
}
