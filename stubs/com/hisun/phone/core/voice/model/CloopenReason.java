/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the result of an SDK request (0 = success).
 */
package com.hisun.phone.core.voice.model;

public class CloopenReason extends Response {
	private static final long serialVersionUID = 1L;

	private final int reasonCode;
	private final String message;

	public CloopenReason(int reasonCode, String message) {
		this.reasonCode = reasonCode;
		this.message = message;
	}

	public boolean isError() {
		return reasonCode != 0;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public String getMessage() {
		return message;
	}
}
