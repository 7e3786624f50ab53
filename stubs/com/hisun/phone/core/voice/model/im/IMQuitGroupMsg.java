/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: a group notice (IMQuitGroupMsg).
 */
package com.hisun.phone.core.voice.model.im;

public class IMQuitGroupMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;
}
