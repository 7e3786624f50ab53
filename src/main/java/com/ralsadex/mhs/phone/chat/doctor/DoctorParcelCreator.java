/*
 * Rebuilds the doctor-news receiver's message parcel for the notification framework. Fields are
 * read in a fixed order: session id, user id, nickname, message, message type, group type,
 * consultation id, voipId. This order has to match the order in which the parcel writes them.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorParcelCreator implements Parcelable.Creator<ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor> {

	@Override
	public ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor createFromParcel(Parcel source) {
		return readDoctorParcel(source);
	}

	public ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor readDoctorParcel(Parcel source) {
		ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor dest = new ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor();
		// Each read takes the next value, so adding or moving one field here without changing the
		// writer shifts every field after it.
		dest.sessionId = source.readLong();
		dest.userId = source.readLong();
		dest.nickName = source.readString();
		dest.message = source.readString();
		dest.msgType = source.readInt();
		dest.groupType = source.readInt();
		dest.consultationId = source.readLong();
		dest.voipId = source.readString();
		return dest;
	}

	@Override
	public ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor[] newArray(int size) {
		return createArray(size);
	}

	public ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor[] createArray(int size) {
		return new ChatModuleDoctorNewsReciver.ChatMessageParcelDoctor[size];
	}

}
