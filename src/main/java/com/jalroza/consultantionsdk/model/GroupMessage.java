/*
 * Serializable group chat message that parse builds from JSON, carrying text, sender, patient,
 * shared articles, attachment and a group action code. Several getters are aliases over the same
 * fields: getMsgType, getContentType and getType all return type, getText and getMsg both return
 * msg, and getConsultationId and getId both return id.
 */
package com.jalroza.consultantionsdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.remind.sdk.common.util.RemindUtils;

import java.io.Serializable;
import java.util.List;

public class GroupMessage implements Serializable{

	private static final long serialVersionUID = -6780590549815508314L;
	
	/**
	 * Codes 0 to 4 for the action field, one constant for each membership event named here.
	 */
	public static final int TYPE_GROUP_MSG_ACTION_ADD = 0;
	public static final int TYPE_GROUP_MSG_ACTION_INVITE = 1;
	public static final int TYPE_GROUP_MSG_ACTION_QUIT = 2;
	public static final int TYPE_GROUP_MSG_ACTION_OUT = 3;
	public static final int TYPE_GROUP_MSG_ACTION_DISSOVE = 4;
	
	public static final int TYPE_TEXT_LAYOUT_TEXT = 0;	
	
	public long id;
	public long userId;
 	public String msg;
	public String addition;
	public int textlayout;
	public PatientInfo patient;
	public int type;
	public List<ShareLink> article;
 	public FriendProfile doctor;
	public ConsultationSession sender;
	public AttachmentInfo emr;
	public ConsultationId archive;
	/**
	 * Starts at -1, outside the 0 to 4 action codes, so a message whose JSON sets no action
	 * matches none of the constants.
	 */
	public int action=-1;
	
	/** 发送时间 */
	public long timestamp;

	public int getMsgType() {
		return type;
	}

	public int getContentType() {
		return type;
	}

	public String getText() {
		return msg;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getConsultationId() {
		return id;
	}

	/** The patient the message carries, as JSON; null when it carries none. */
	public String getPatient() {
		return patient == null ? null : new Gson().toJson(patient);
	}

	public AttachmentInfo getEmr() {
		return emr;
	}

	public void setEmr(AttachmentInfo emr) {
		this.emr = emr;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ConsultationId getArchive() {
		return archive;
	}

	public void setArchive(ConsultationId archive) {
		this.archive = archive;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Returns null for null or empty input and for JSON that Gson cannot read. A failure in the
	 * decoding step is ignored, and the string is then parsed as it came.
	 */
	public static GroupMessage parse(String strJson){
		GroupMessage msg;
		try {
			// input that is not plain JSON is decoded first
			if (!strJson.startsWith("{")) {
				strJson = new RemindUtils().countPieceToWife(strJson);
			}
		}catch (Exception e) {
		}
		try {
			Gson mGson = new Gson();
			if (!TextUtils.isEmpty(strJson)) {
				msg = mGson.fromJson(strJson, GroupMessage.class);
			} else {
				msg = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}

}
