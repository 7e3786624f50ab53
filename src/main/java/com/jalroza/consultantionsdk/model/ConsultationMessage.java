/*
 * Response subtype describing a consultation message: the sender's name, a friend user id, a head
 * portrait and the message body. All four fields are public and start as empty strings, so unset
 * values read as "" rather than null.
 */
package com.jalroza.consultantionsdk.model;

import com.hisun.phone.core.voice.model.Response;

import java.io.Serializable;

public class ConsultationMessage  extends Response implements Serializable{
	
	
	public ConsultationMessage(String name, String friendUserId, String headPortrait, String msgBody, String recentMessageTime, String id) {
		this.msgBody = msgBody;
		this.name = name;
		this.friendUserId = friendUserId;
		this.headPortrait = headPortrait;
	}
	
	private static final long serialVersionUID = 1L;
	public String name = "";//咨询人名称
	public String friendUserId ="";
	public String headPortrait = "";
	public String msgBody = "";
	
	public String getMsgBody() {
		return msgBody;
	}
	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadPortrait() {
		return headPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	/**
	 * The text carries the label IMConsultantion and lists only name and headPortrait; msgBody and
	 * friendUserId do not appear in it.
	 */
	@Override
	public String toString() {
		return "IMConsultantion [name=" + name
				+ ",  headPortrait=" + headPortrait + "]";
	}
	
	
}
