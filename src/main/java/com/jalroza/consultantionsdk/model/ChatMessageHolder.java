/*
 * Serializable holder that pairs a ConsultationMessage with the doctor, attachment, type and
 * archive id of a chat item. Most fields are public and also wrapped by getters and setters. Its
 * static parse turns a JSON string into a GroupMessage, not into a holder, by the same steps as
 * GroupMessage.parse.
 */
package com.jalroza.consultantionsdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.remind.sdk.common.util.RemindUtils;

import java.io.Serializable;
import java.util.List;

public class ChatMessageHolder implements Serializable{

	private static final long serialVersionUID = -6780590549815508314L;
	
	public static final int TYPE_TEXT_LAYOUT_TEXT = 0;	
	
	public long id;
 	public FriendProfile doctor;	
	public AttachmentInfo emr; 
	public int textlayout;

	public int type;
	
	public List<ShareLink> article;

	public ConsultationId archive;
	
	/**
	 * The message is the only private field, so outside code reaches it only through getMsg and
	 * setMsg.
	 */
	private ConsultationMessage msg ;

	public ConsultationMessage getMsg() {
		return msg;
	}

	public void setMsg(ConsultationMessage msg) {
		this.msg = msg;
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
	
	/**
	 * A null strJson throws in startsWith; that exception is caught, the null then fails the
	 * isEmpty test, and the method returns null. Malformed JSON is logged and also yields null.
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
