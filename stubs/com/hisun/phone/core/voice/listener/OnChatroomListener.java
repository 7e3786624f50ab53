/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: the listener of chat-room events.
 */
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.chatroom.Chatroom;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMember;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMsg;

import java.util.List;

public interface OnChatroomListener {
	void onChatroomState(CloopenReason reason, String roomNo);

	void onReceiveChatroomMsg(ChatroomMsg msg);

	void onChatroomMembers(CloopenReason reason, List<ChatroomMember> members);

	void onChatroomInviteMembers(CloopenReason reason, String roomNo);

	void onChatrooms(CloopenReason reason, List<Chatroom> rooms);

	void onChatroomDismiss(CloopenReason reason, String roomNo);

	void onChatroomRemoveMember(CloopenReason reason, String member);

	void onSetMemberSpeakOpt(CloopenReason reason, String member);
}
