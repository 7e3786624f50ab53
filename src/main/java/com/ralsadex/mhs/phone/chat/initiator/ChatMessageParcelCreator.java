/*
 * Rebuilds ChatMessageParcel objects from a Parcel for Android's Parcelable machinery, and is
 * installed as ChatMessageParcel.CREATOR.
 */
package com.ralsadex.mhs.phone.chat.initiator;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatMessageParcelCreator implements Parcelable.Creator {
  public Object createFromParcel(Parcel parcel) {
      
      return readFromParcel(parcel);
  }

  public Object[] newArray(int size) {
      return newParcelArray(size);
  }

  public ChatModuleBaseNewsRecv.ChatMessageParcel readFromParcel(Parcel src) {
		ChatModuleBaseNewsRecv.ChatMessageParcel target = new ChatModuleBaseNewsRecv.ChatMessageParcel();
		// Reads must follow exactly the order writeToParcel writes: conversationId, title,
		// messageId, messageType, content, sendTime, groupType. Any mismatch shifts every later
		// read.
		target.conversationId = src.readLong();
		target.title = src.readString();
		target.messageId = src.readString();
		target.messageType = src.readInt();
		target.content = src.readString();
		target.sendTime=src.readLong();
		target.groupType=src.readInt();
		return target;
	}

  public ChatModuleBaseNewsRecv.ChatMessageParcel[] newParcelArray(int size) {
		return new ChatModuleBaseNewsRecv.ChatMessageParcel[size];
	}

  ChatMessageParcelCreator() {
  }
}
