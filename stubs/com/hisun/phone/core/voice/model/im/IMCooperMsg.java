/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: a cooperation message, an attached message that may carry only text.
 */
package com.hisun.phone.core.voice.model.im;

public class IMCooperMsg extends IMAttachedMsg {
	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
