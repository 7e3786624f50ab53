/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: a chat-room model (the app only passes it on).
 */
package com.hisun.phone.core.voice.model.chatroom;

import com.hisun.phone.core.voice.model.Response;

public class Chatroom extends Response {
	private static final long serialVersionUID = 1L;
}
