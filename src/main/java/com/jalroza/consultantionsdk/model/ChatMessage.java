/*
 * Carries one chat message as stored columns plus display fields. Many differently named getters
 * and setters alias the same few fields: setStatus, setState and setSendState all write imState,
 * and getTime, getSendTime and getReceiveTime all read dateCreated. The copy constructor copies
 * only stored columns. The static create methods stamp dateCreated and curDate with the current
 * time. getText unwraps JSON content, and toLong turns the sender and receiver strings into
 * numeric ids.
 */
package com.jalroza.consultantionsdk.model;

import com.jalroza.messaging.model.SessionInfo;

import java.io.Serializable;

/**
 * 聊天消息：一条即时消息（文本、图片、语音、附件、系统通知）。它是im_message表的一行，
 * 新消息广播（IMChatMessageDetail）携带的对象，也是聊天界面显示的条目。
 * The getters and setters under several names read and write the stored columns
 * (messageId, type, messageContent, imState ...); the public display fields are
 * filled by the chat screens.
 */
public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	// ---- stored columns ----
	public String messageId;
	public String sessionId;
	/**
	 * Read by getType, getMsgType, getMessageType, getMediaType and getImType. Other classes test
	 * it against values such as 2 and 3.
	 */
	public int type;
	public String sender;
	public String receiver;
	/**
	 * Also returned as the play state by getPlayState, so read and played share one value.
	 */
	public int isRead;
	/**
	 * Also exposed as status, send state and attachment state. The download listener writes 3 on
	 * success and 6 on failure.
	 */
	public int imState;
	public long dateCreated;
	/**
	 * Kept apart from dateCreated: setUpdateTime changes only this value, while the create methods
	 * set both to the same millisecond.
	 */
	public long curDate;
	public String userData;
	public String messageContent;
	public String fileUrl;
	public String filePath;
	public String fileExt;
	public long duration;
	public long consultantionId;
	public int groupType;
	public String groupName;
	public String groupHeadListStr;
	public String groupId;
	public String groupSender;
	public long ownerId;
	/**
	 * dbId has a getter but no setter here.
	 */
	public long dbId;
	public Object obj;
	public ConsultationSession session;
	public SessionInfo sessionInfo;

	// ---- display fields ----
	public int direction;
	/**
	 * Not the value getStatus returns; getStatus and setStatus use imState.
	 */
	public int status;
	/**
	 * Written together with dateCreated by setTime.
	 */
	public long time;
	/**
	 * Written together with dateCreated by setCreateTime.
	 */
	public long createTime;
	public String senderVoip;
	public String sendVoip;
	public int imageMode;
	public String voicePath;
	public long voiceDuration;
	public int voiceRead;
	public String voiceFileId;
	public String surveyLabel;
	public String surveyTitle;
	public String surveyUrl;
	public String articleHeading;
	public String articleCaption;
	public String articleUrl;
	public String avatarUrl;
	public long consultId;
	public long memberId;
	public String memberName;
	public String memberSex;
	public String extraJson;
	public String picturePath;
	public String pictureFileId;
	public int contentType;
	public String content;
	public String previewText;

	/**
	 * Leaves numbers at 0 and references at null.
	 */
	public ChatMessage() {
	}

	public ChatMessage(ChatMessage src) {
		// Copies the fifteen constructor columns first; the assignments below add the remaining
		// stored ones.
		this(src.messageId, src.sessionId, src.type, src.sender, src.isRead, src.imState, src.dateCreated,
				src.curDate, src.userData, src.messageContent, src.fileUrl, src.filePath, src.fileExt, src.duration,
				src.consultantionId);
		// Display fields and dbId are not copied, so the copy has direction 0. obj, session and
		// sessionInfo refer to the same objects as in the source.
		receiver = src.receiver;
		groupType = src.groupType;
		groupName = src.groupName;
		groupHeadListStr = src.groupHeadListStr;
		groupId = src.groupId;
		groupSender = src.groupSender;
		ownerId = src.ownerId;
		obj = src.obj;
		session = src.session;
		sessionInfo = src.sessionInfo;
	}

	public ChatMessage(String messageId, String sessionId, int msgType, String sender, int isRead, int imState,
			long dateCreated, long curDate, String userData, String messageContent, String fileUrl, String filePath,
			String fileExt, long duration, long consultantionId) {
		// Delegates, then sets curDate; that is the only difference from the fourteen-argument
		// form.
		this(messageId, sessionId, msgType, sender, isRead, imState, dateCreated, userData, messageContent, fileUrl,
				filePath, fileExt, duration, consultantionId);
		this.curDate = curDate;
	}

	/**
	 * receiver stays null and curDate stays 0 unless a caller sets them.
	 */
	public ChatMessage(String messageId, String sessionId, int msgType, String sender, int isRead, int imState,
			long dateCreated, String userData, String messageContent, String fileUrl, String filePath,
			String fileExt, long duration, long consultantionId) {
		this.messageId = messageId;
		this.sessionId = sessionId;
		this.type = msgType;
		this.sender = sender;
		this.isRead = isRead;
		this.imState = imState;
		this.dateCreated = dateCreated;
		this.userData = userData;
		this.messageContent = messageContent;
		this.fileUrl = fileUrl;
		this.filePath = filePath;
		this.fileExt = fileExt;
		this.duration = duration;
		this.consultantionId = consultantionId;
	}

	/** 新建一条发给receiver的消息 */
	public static ChatMessage create(int msgType, int imState, String receiver) {
		ChatMessage m = new ChatMessage();
		m.type = msgType;
		m.imState = imState;
		m.receiver = receiver;
		// Both timestamps get the same millisecond value.
		m.dateCreated = m.curDate = System.currentTimeMillis();
		return m;
	}

	/** 收到的消息：id、类型、所属会话 */
	public static ChatMessage create(String messageId, int msgType, String sessionId) {
		// A received message starts with imState 0 and no receiver. Direction 1 marks it as
		// incoming.
		ChatMessage m = create(msgType, 0, null);
		m.messageId = messageId;
		m.sessionId = sessionId;
		m.direction = 1;
		return m;
	}

	public static ChatMessage createWithSession(ConsultationSession session, String messageId, int msgType,
			String receiver, String sender) {
		// The third argument of the create call is the session id, so the session id is set to the
		// receiver before the receiver and sender are filled in.
		ChatMessage m = create(messageId, msgType, receiver);
		m.receiver = receiver;
		m.sender = sender;
		m.session = session;
		return m;
	}

	public static ChatMessage createForSession(SessionInfo session, int msgType, int imState, String receiver) {
		ChatMessage m = create(msgType, imState, receiver);
		m.sessionInfo = session;
		return m;
	}

	/**
	 * Any parse failure gives 0, including a null string: "1001" becomes 1001, and "abc" or null
	 * becomes 0.
	 */
	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getMsgId() { return messageId; }
	public String getMessageId() { return messageId; }
	public String getEventId() { return messageId; }
	public void setMsgId(String id) { messageId = id; }
	public void setMessageId(String id) { messageId = id; }

	public String getSessionId() { return sessionId; }
	public void setSessionId(String id) { sessionId = id; }

	public int getMsgType() { return type; }
	public int getMessageType() { return type; }
	public int getType() { return type; }
	public int getMediaType() { return type; }
	public int getImType() { return type; }
	public void setMsgType(int t) { type = t; }
	public void setMessageType(int t) { type = t; }
	public void setType(int t) { type = t; }

	public int getContentType() { return contentType; }
	public void setContentType(int t) { contentType = t; }

	public String getSender() { return sender; }
	public String getSenderVoip() { return sender; }
	/**
	 * Uses toLong, so a non-numeric sender gives 0.
	 */
	public long getSenderId() { return toLong(sender); }
	public void setSender(String s) { sender = s; }
	public void setSenderId(String s) { sender = s; }
	public void setFrom(String s) { sender = s; }
	public void setFromUser(String s) { sender = s; }

	public String getReceiver() { return receiver; }
	/**
	 * Uses toLong, so a missing or non-numeric receiver gives 0.
	 */
	public long getToUserId() { return toLong(receiver); }
	public void setReceiver(String r) { receiver = r; }
	public void setToUser(String r) { receiver = r; }

	/** The other side's voip account is the message's session: the chat with them reads it by SESSIONID. */
	public String getVoipId() { return sessionId; }
	public String getOtherVoipAccount() { return sessionId; }
	public void setVoipId(String v) { sessionId = v; }

	public int getIsRead() { return isRead; }
	public int getReadStatus() { return isRead; }
	public int getPlayState() { return isRead; }
	public void setReadStatus(int r) { isRead = r; }

	public int getImState() { return imState; }
	/**
	 * Reads imState, not the display field status.
	 */
	public int getStatus() { return imState; }
	public int getSendState() { return imState; }
	public int getAttachmentState() { return imState; }
	public void setState(int s) { imState = s; }
	public void setStatus(int s) { imState = s; }
	public void setSendState(int s) { imState = s; }

	public int getDirection() { return direction; }
	public void setDirection(int d) { direction = d; }

	public long getCreateDate() { return dateCreated; }
	public long getCreateTime() { return dateCreated; }
	public long getDateCreated() { return dateCreated; }
	public long getTime() { return dateCreated; }
	public long getSendTime() { return dateCreated; }
	public long getReceiveTime() { return dateCreated; }
	public long getMessageTime() { return dateCreated; }
	/**
	 * Also sets createTime. setTime sets time instead, and setTimestamp sets only dateCreated.
	 */
	public void setCreateTime(long t) { dateCreated = createTime = t; }
	public void setTime(long t) { dateCreated = time = t; }
	public void setTimestamp(long t) { dateCreated = t; }

	public long getCurDate() { return curDate; }
	public long getUpdateTime() { return curDate; }
	public long getLocalTime() { return curDate; }
	public void setUpdateTime(long t) { curDate = t; }

	public String getUserData() { return userData; }
	public String getExtraInfo() { return userData; }
	public void setUserData(String d) { userData = d; }
	public void setExtra(String d) { userData = d; }

	public String getMsgContent() { return messageContent; }
	public String getMessageContent() { return messageContent; }
	public String getContent() { return messageContent; }
	public String getRawContent() { return messageContent; }
	public String getContentJson() { return messageContent; }
	/**
	 * The message's own text. A received doctor's or group's message is stored as its whole JSON
	 * (CcpChatManager, no patient): its text is the "msg" field, or that field's msgBody where
	 * "msg" holds a session.
	 */
	public String getText() {
		// Null content, or content not starting with a brace, is returned unchanged.
		if (messageContent == null || !messageContent.startsWith("{")) {
			return messageContent;
		}
		try {
			// For {"msg":"hi"} this returns hi. For a msg field holding {"msgBody":"hi"} it
			// returns hi. If the inner object has no msgBody, the msg text itself comes back.
			String msg = new org.json.JSONObject(messageContent).optString("msg", null);
			if (msg != null && msg.startsWith("{")) {
				return new org.json.JSONObject(msg).optString("msgBody", msg);
			}
			// When there is no msg field, the whole JSON string is returned.
			return msg == null ? messageContent : msg;
		} catch (org.json.JSONException e) {
			return messageContent;
		}
	}
	public void setContent(String c) { messageContent = c; }
	public void setMessageContent(String c) { messageContent = c; }
	public void setText(String c) { messageContent = c; }
	public void setPreviewText(String t) { previewText = t; }

	public String getFileUrl() { return fileUrl; }
	public String getVoiceUrl() { return fileUrl; }
	public String getMediaUrl() { return fileUrl; }
	public String getServerUrl() { return fileUrl; }
	public String getDownloadId() { return fileUrl; }
	public void setFileUrl(String u) { fileUrl = u; }
	public void setMediaUrl(String u) { fileUrl = u; }
	public void setAccessory(String u) { fileUrl = u; }

	public String getFilePath() { return filePath; }
	/** A picture's or voice note's body is its file; a text, which has none, has its text. */
	public String getBody() { return filePath != null ? filePath : messageContent; }
	public void setFilePath(String p) { filePath = p; }
	public void setBody(String p) { filePath = p; }

	/** A picture's or voice note's local file; a text's text (the recent line of its session). */
	public String getLocalPath() { return getBody(); }
	/**
	 * setLocalPath, setLocalFile, setBody and setFilePath all write filePath.
	 */
	public void setLocalPath(String p) { filePath = p; }
	public void setLocalFile(String p) { filePath = p; }

	public String getFileExt() { return fileExt; }
	public String getFileSuffix() { return fileExt; }
	public String getMediaFormat() { return fileExt; }
	public void setFileExt(String e) { fileExt = e; }
	public void setExt(String e) { fileExt = e; }
	public void setFileExtension(String e) { fileExt = e; }

	public long getDuration() { return duration; }
	public void setDuration(long d) { duration = d; }

	/**
	 * Five getters and three setters share consultantionId.
	 */
	public long getConsultationId() { return consultantionId; }
	public long getConsultantionId() { return consultantionId; }
	public long getConsultId() { return consultantionId; }
	public long getConversationId() { return consultantionId; }
	public void setConsultationId(long id) { consultantionId = id; }
	public void setConsultId(long id) { consultantionId = id; }
	public void setServiceId(long id) { consultantionId = id; }

	public String getGroupId() { return groupId; }
	public void setGroupId(String id) { groupId = id; }
	/** 会话对方（单聊的好友或群成员） */
	public ConsultationSession getGroupMember() { return session; }

	public void setOwnerId(long id) { ownerId = id; }
	public long getDbId() { return dbId; }

	public ConsultationSession getSession() { return session; }
	public void setSession(ConsultationSession s) { session = s; }
	/**
	 * This overload writes sessionInfo, not session. Which overload runs depends on the argument's
	 * static type, and a bare null literal does not compile.
	 */
	public void setSession(SessionInfo s) { sessionInfo = s; }
	public void setSessionInfo(SessionInfo s) { sessionInfo = s; }
}
