/*
 * Rebuilds ChatNotifyMsg objects from an Android Parcel. The Parcelable framework calls
 * createFromParcel, which delegates to readMsg, and newArray, which delegates to a typed array
 * factory.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatNotifyMsgCreator implements Parcelable.Creator {
	@Override
	public ChatNotifyMsg createFromParcel(Parcel in) {
		return readMsg(in);
	}
	
	/**
	 * Parcel values are read back by position, so this sequence of reads must match the order in
	 * which the fields were written. Swapping two reads, such as chatTime and chatType, would
	 * shift every later field and misread the ones after it.
	 */
	public ChatNotifyMsg readMsg(Parcel in) {
		ChatNotifyMsg msg = new ChatNotifyMsg();
		
		msg.id = in.readString();
		msg.chatId = in.readString();
		msg.chatTime = in.readLong();
		msg.chatType = in.readInt();
		msg.voiceLength = in.readLong();
		msg.content = in.readString();
		msg.headUrl = in.readString();
		msg.name = in.readString();
		msg.userId = in.readString();
		msg.doctorId = in.readString();
		msg.mode = in.readString();
		msg.title = in.readString();
		msg.time = in.readLong();
		msg.type = in.readInt();
		msg.consultationId = in.readLong();
		msg.sessionId = in.readString();
		msg.groupName = in.readString();
		msg.headPortrait = in.readString();
		msg.nickName = in.readString();
		msg.voipId = in.readString();
		
		return msg;
	}

	/**
	 * Returns a ChatNotifyMsg[] instead of Object[], so newArray hands callers a correctly typed
	 * array.
	 */
	public ChatNotifyMsg[] newMsgArray(int size) {
		return new ChatNotifyMsg[size];
	}
	
	@Override
	public Object[] newArray(int size) {
		return newMsgArray(size);
	}
}
