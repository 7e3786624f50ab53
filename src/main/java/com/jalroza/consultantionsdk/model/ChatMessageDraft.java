/*
 * Serializable draft of a chat message with only public fields and no methods; msg and sender both
 * hold a ConsultationSession, and nothing here links the two.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;
import java.util.List;

public class ChatMessageDraft implements Serializable{

	private static final long serialVersionUID = -6780590549815508314L;
 
	public static final int TYPE_TEXT_LAYOUT_TEXT = 0;	
	
	public long id;

	public ConsultationSession msg ;
	
	public String addition;
	public int textlayout;
	public PatientInfo patient;
	public int type;
	public List<ShareLink> article;
 	public FriendProfile doctor;
	public ConsultationSession sender;
	public AttachmentInfo emr;
	public ConsultationId archive;

}
