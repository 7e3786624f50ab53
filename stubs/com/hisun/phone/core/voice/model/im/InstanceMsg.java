/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the base of every instant message and group notice.
 */
package com.hisun.phone.core.voice.model.im;

import com.hisun.phone.core.voice.model.Response;

public class InstanceMsg extends Response {
	private static final long serialVersionUID = 1L;

	private String msgId;
	private String sender;
	private String receiver;
	private String dateCreated;
	private String userData;
	private String status;

	public String getMsgId() { return msgId; }
	public void setMsgId(String msgId) { this.msgId = msgId; }
	public String getSender() { return sender; }
	public void setSender(String sender) { this.sender = sender; }
	public String getReceiver() { return receiver; }
	public void setReceiver(String receiver) { this.receiver = receiver; }
	public String getDateCreated() { return dateCreated; }
	public void setDateCreated(String dateCreated) { this.dateCreated = dateCreated; }
	public String getUserData() { return userData; }
	public void setUserData(String userData) { this.userData = userData; }
	public String getStatusMsg() { return status; }
	public void setStatus(String status) { this.status = status; }
}
