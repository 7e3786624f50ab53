package com.ralsadex.fortunedrpro.circle.bean;

import com.jalroza.messaging.model.GroupMember;

import java.io.Serializable;

/**
 * Doctor and Group model
 */
public class CircleDoctor implements Serializable{
	
	/**
	 * Fixed at 1 so serialized instances stay readable across compatible field changes; changing
	 * it rejects earlier streams.
	 */
	private static final long serialVersionUID = 1L;
	
	public int id;
	// 好友名字;
	public String name;
	// 医生Id;
	public String userId;
	// 头像url;
	public String headPortrait;
	// 医生好友id;
	public String friendUserId;
	/**
	 * Copied into SessionInfo and MemberInfo when a one-to-one chat is opened from search.
	 */
	public String voipId;
	// 是否添加;
	public int isFriend;
	//	职称
	public String jobTitle;
	//	科室
	public String deptName;
	//	医院
	public String hospitalName;
	//擅长
	public String speciality;
	//执业经历
	public String experience;
	//评分
	public String totalScore;
	// 临床思路评分总人数
	public int evaluateNumber;
	public String time;
	//	私信动态id
	public String messageId;
	//	聊天接收群的id
	public String pushGroupId;
	//	群人数
	public Integer memberCount;
	//群成员信息
	public GroupMember [] memberVoList;

}
