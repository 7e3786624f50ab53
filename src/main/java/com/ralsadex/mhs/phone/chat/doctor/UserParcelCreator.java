/*
 * Rebuilds the personal-news message parcel for the notification framework. It reads consultation
 * id, nickname, message, type, creation time and the serialized session, in the order
 * writeToParcel uses.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalroza.consultantionsdk.model.ConsultationSession;

final class UserParcelCreator implements Parcelable.Creator<ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor> {

	@Override
	public ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor createFromParcel(Parcel source) {
		return readDoctorParcel(source);
	}

	public ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor readDoctorParcel(Parcel source) {
		ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor dest = new ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor();
		dest.consultId = source.readLong();
		dest.nickName = source.readString();
		dest.message = source.readString();
		// 与 writeToParcel 的写入顺序一致
		dest.type = source.readInt();
		dest.createTime = source.readLong();
		// readSerializable returns Object, so the session is cast back to ConsultationSession.
		dest.payload = (ConsultationSession) source.readSerializable();
		return dest;
	}

	@Override
	public ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * newArray only sizes the array, and its entries start as null.
	 */
	public ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor[] createArray(int size) {
		return new ChatMouduleUserNewsCirlceReciver.ChatMessageParcelDoctor[size];
	}

}
