/*
 * Serializable record of a consultation: ids for the doctor, member, user and department,
 * timestamps, the question and image, push and sub-account names, and patient details. Boxed types
 * let any field be null.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import java.io.Serializable;

public class ConsultationInfo implements Serializable{
	private static final long serialVersionUID = 5534738082060026066L;
	public Long id;
	public String nickName;
	public String doctorName;
	public String memberName;
	public Long doctorId;
	public Long memberId;
	public Long userId;
	public Long deptId;
	public Long createTime;
	public Long updateTime;
	public String question;
	public String image;
	public String pushGroupId;
	public String doctorSubAccountName;
	public String userSubAccountName;
	public Integer sex;
	public Integer age;
	public String userHeadPortrait;
	public Integer authorization;
}
