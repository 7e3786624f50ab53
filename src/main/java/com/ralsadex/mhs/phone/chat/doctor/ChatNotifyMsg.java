/*
 * Carries one chat notification through a Parcel: writeToParcel writes twenty fields, the eleven
 * chat fields first and then the nine notification fields, and CREATOR rebuilds the object from
 * that same sequence.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知栏中一条聊天消息的数据，由ChatDoctorNotify生成，DoctorNotifyHandler据此显示通知并在点击时打开对应的聊天。
 * type: 0 咨询, 1 团队群组, 2 自定义群组, 3 圈子好友, 4 群内公告。
 */
public class ChatNotifyMsg implements Parcelable {

	/**
	 * The platform calls this creator to rebuild instances; it has to read the strings, longs and
	 * ints in writeToParcel's exact order, or every later field is shifted.
	 */
	public static final Parcelable.Creator<ChatNotifyMsg> CREATOR = new ChatNotifyMsgCreator();

	public String id;
	public String chatId;
	public long chatTime;
	public int chatType;
	public long voiceLength;
	public String content;
	public String headUrl;
	public String name;
	public String userId;
	public String doctorId;
	public String mode;

	public String title;
	public long time;
	public int type;
	public long consultationId;
	public String sessionId;
	public String groupName;
	public String headPortrait;
	public String nickName;
	public String voipId;

	/**
	 * Zero, because the parcel holds only strings and numbers and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must match ChatNotifyMsgCreator.readMsg.
		out.writeString(id);
		out.writeString(chatId);
		out.writeLong(chatTime);
		out.writeInt(chatType);
		out.writeLong(voiceLength);
		out.writeString(content);
		out.writeString(headUrl);
		out.writeString(name);
		out.writeString(userId);
		out.writeString(doctorId);
		out.writeString(mode);
		out.writeString(title);
		out.writeLong(time);
		out.writeInt(type);
		out.writeLong(consultationId);
		out.writeString(sessionId);
		out.writeString(groupName);
		out.writeString(headPortrait);
		out.writeString(nickName);
		out.writeString(voipId);
	}
}
