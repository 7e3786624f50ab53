package com.ralsadex.mhs.phone.http.bean.doctor;

import com.ralsadex.mhs.phone.http.bean.member.DoctorService;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable doctor profile. The score fields are floats that default to 0, and services stays
 * null unless set.
 */
public class Doctor  implements Serializable{
	/**医生ID**/
	public long id;
	/**医生用户ID**/
	public long userId;
	/**医生姓名**/
	public String name;	
	/**医生昵称**/
	public String nickname;
	/**医生电话**/
	public String phone;
	/**医生邮箱**/
	public String email;
	/**医院ID**/
	public long hospitalId;
	/**医院**/
	public String hospital;	
	/**部门**/
	public String dept;
	/**所属科室ID**/
	public long deptId;
	/**所属标准科室ID**/
	public long stdDeptId;	
	/**标准科室名称**/
	public String stdDeptName;
	/**职称**/
	public String jobTitle;
	/**擅长**/
	public String speciality;
	/**医师执业资格证书类别**/
	public String aptitudeType;
	/**从业经验**/
	public String experience;
	/**坐诊状态**/
	public String receivePushMsg;
	/**认证状态**/
	public String identifyStatus;	
	/**医生电话**/
	public String telephone;
	/** 综合评分 */
	public float totalScore;
	/** 网络效果服务 */
	public float networkScore;
	/** 耐心讲解 */
	public float explainScore;
	/** 互动态度 */
	public float attitudeScore;
	/** 疗效评分 */
	public float effectScore;
	
	/** 渠道 */
	public String channelName;
	
	/**
	 * Changing this value makes previously serialized Doctor instances fail to deserialize. phone
	 * and telephone are separate fields.
	 */
	private static final long	serialVersionUID	= 1L;
	/**医生类型**/
	public int type;
	/**个人标签**/
	public String tag;
	/**平均评分**/
	public float ratingAvgScore;
	/**医生头像**/
	public String headPortrait;
	
	/** 咨询次数 */
	public int consultNumber;
	/**
	 * 评价的数量
	 */
	public int evaluateNumber;

	/**
	 * 粉丝数
	 */
	public int fansNumber;

	/**
	 * 医生的服务选项
	 */
	public List<DoctorService> services;
	

}
