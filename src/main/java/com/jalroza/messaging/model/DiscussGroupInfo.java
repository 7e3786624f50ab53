/*
 * Extends ImConsultation with a DiscussGroup reference. getGroupId exposes the inherited groupID
 * field, which UserInfoCallback uses as the broadcast target.
 */
package com.jalroza.messaging.model;

import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.jalroza.consultantionsdk.model.ImConsultation;

/**
 * 会诊信息
 */
public class DiscussGroupInfo extends ImConsultation {

	private static final long serialVersionUID = 1L;
	public DiscussGroup discussGroup;


	public String getGroupId() {
		return groupID;
	}
}
