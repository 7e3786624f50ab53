/*
 * Serializable result of placing a call, holding a call sid and a creation-time string; both are
 * null until set.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;

public class MakeCallResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * sid
	 */
	private String callSid;
	/**
	 * 创建时间
	 */
	private String dateCreated;

	public String getCallSid() {
		return callSid;
	}

	public void setCallSid(String callSid) {
		this.callSid = callSid;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * Prints both fields inside brackets, writing null for any field not yet set.
	 */
	@Override
	public String toString() {
		return "MakeCallResponse [callSid=" + callSid + ", dateCreated="
				+ dateCreated + "]";
	}

}
