package com.ralsadex.mhs.phone.http.bean.record;

import java.io.Serializable;

/**
 * 健康档案
 *
 */
public class HealthRecord implements Serializable  {
	/**
	 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
	 * removing fields changes it and stops older serialized forms from being read back.
	 */
	private static final String TAG = "HealthRecord";
	/**id **/
	public long id;
	/**会员ID**/
	public long memberId;
	/**会员姓名**/
	public String memberName;
	/**年龄**/
	public int age;
	/**性别**/
	public int sex;
	/**医生用户ID**/
	public long doctorUid;
	/**医生姓名**/
	public String doctorName;
	/**描述**/
	public String descInfo;
	/**图片**/
	public String descImage;
	/**诊断**/
	public String diagnose;
	/**推荐药品**/
	public String recommendMedicine;
	/**治疗方案**/
	public String cure;
	/**创建人用户ID**/
	public long creatorId;
	/**创建人角色**/
	public int createRole;
	/**创建时间**/
	public long createTime;
	/**修改时间**/
	public long updateTime;
	/**治疗方案图片**/
	public String cureImage;
	
}
