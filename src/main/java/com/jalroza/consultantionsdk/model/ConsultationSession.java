/*
 * Response subtype describing one entry in a consultation conversation list, covering both
 * one-to-one and group chats as told apart by type. It records the owner and the counterpart
 * (name, id, hospital, department, portrait), the latest message and its time, the voip id, read
 * state and a duration. Group member details travel in memberVoList, while isFriend applies to
 * one-to-one chats. Most fields are public with getters and setters, and every String field starts
 * as an empty string rather than null.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;
import com.jalroza.messaging.model.GroupMember;

import java.io.Serializable;

public class ConsultationSession extends Response implements Serializable {
	/**
	 * Leaves every field at its declared default, so an instance can be filled later through
	 * setters or direct field writes.
	 */
	public ConsultationSession() {}

	/**
	 * Assigns each field named after a parameter; recentMessage, isFriend and memberVoList are not
	 * set here and keep their defaults of empty string, 0 and null.
	 */
	public ConsultationSession(String id, String userId, String nickName, String deptName, String headerImgUrl, String name, String friendUserId, String hospitalName, String headPortrait, long recentMessageTime, String sessionId, int type, String voipId, String msgBody, int isRead, long duration) {
		this.id = id;
		this.userId = userId;
		this.nickName = nickName;
		this.deptName = deptName;
		this.recentMessageTime = recentMessageTime;
		this.name = name;
		this.friendUserId = friendUserId;
		this.hospitalName = hospitalName;
		this.headPortrait = headPortrait;
		this.sessionId = sessionId;
		this.type = type;
		this.voipId = voipId;
		this.msgBody = msgBody;
		this.isRead = isRead;
		this.duration = duration;
	}

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String userId = "";
	public String nickName = "";
	public String sessionId = "";
	public int type = 0;//0 为单聊 1为群聊

	public String name = "";//咨询人名字
	public String friendUserId = "";//咨询人id
	public String hospitalName = "";
	public String headPortrait = "";
	public String deptName = "";
	public String recentMessage = "";
	public long recentMessageTime = 0;
	public String voipId = "";
	public String msgBody = "";//消息体
	public int isRead = 0;//0：未读 1：已读
	/**
	 * Has no initializer and no accessor, so it stays 0 unless assigned directly.
	 */
	public int isFriend; //单聊时判断是否是好友
	/**
	 * Has no initializer and no accessor, so it is 0 unless passed to the full constructor or
	 * assigned directly.
	 */
	public long duration;
	/**
	 * Neither constructor sets it, so it is null until assigned.
	 */
	public GroupMember[] memberVoList; //群聊时成员信息

	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	
	public String getMsgBody() {
		return msgBody;
	}
	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getVoipId() {
		return voipId;
	}
	public void setVoipId(String voipId) {
		this.voipId = voipId;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFriendUserId() {
		return friendUserId;
	}
	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	public long getRecentMessageTime() {
		return recentMessageTime;
	}
	public void setRecentMessageTime(long recentMessageTime) {
		this.recentMessageTime = recentMessageTime;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	public String getRecentMessage() {
		return recentMessage;
	}
	public void setRecentMessage(String recentMessage) {
		this.recentMessage = recentMessage;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	/**
	 * Leaves out sessionId, type, voipId, msgBody, isRead, duration and the member list, so two
	 * sessions that differ only in those fields print the same.
	 */
	@Override
	public String toString() {
		return "IMConsultantion [id=" + id + ", userId=" + userId
				+ ", nickName=" + nickName + ", deptName=" + deptName +  ", name=" + name
				+ ", friendUserId=" + friendUserId + ", hospitalName=" + hospitalName
				+  ", headPortrait=" + headPortrait + ", recentMessageTime=" + recentMessageTime + "]";
	}
}
