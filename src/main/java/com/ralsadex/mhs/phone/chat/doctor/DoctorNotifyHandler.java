/*
 * Supplies content and tap routing for ChatDoctorNotify notifications built from ChatNotifyMsg
 * parcels. Title and text are the first message's title and content. A tap starts WrapperActivity
 * with a fragment chosen by the message type. Types 2 and 4 differ only in pageType, and type 3
 * passes a SessionInfo instead of ids. Every intent uses NEW_TASK with CLEAR_TOP because the
 * context need not be an activity.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatCircleFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatFragmentV2;
import com.ralsadex.mhs.phone.chat.doctor.ui.GroupChatFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.GroupChatFragmentV2;
import com.ralsadex.mhs.phone.notification.NotificationSpec;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import java.util.ArrayList;

class DoctorNotifyHandler extends NotificationSpec {
	final ChatDoctorNotify owner;

	DoctorNotifyHandler(ChatDoctorNotify owner) {
		this.owner = owner;
	}

	@Override
	public String getTitle(Context context, ArrayList<? extends Parcelable> payload) {
		// Only the first message is read; a null or empty payload gives an empty title, and
		// getText below follows the same rule.
		if (payload != null && payload.size() > 0)
			return ((ChatNotifyMsg) payload.get(0)).title;

		return "";
	}

	@Override
	public String getText(Context context, ArrayList<? extends Parcelable> list) {
		if (list != null && list.size() > 0)
			return ((ChatNotifyMsg) list.get(0)).content;

		return "";
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public int getLargeIconRes(Context context, ArrayList<? extends Parcelable> payload) {
		return R.drawable.icon_notification;
	}

	@Override
	public void onDismiss(Context context, ArrayList<? extends Parcelable> extras) {

	}

	@Override
	public void onTap(Context context, ArrayList<? extends Parcelable> payload) {
		// A null or empty payload makes the tap do nothing.
		if (payload == null || payload.size() < 1) {
			return;
		}
		ChatNotifyMsg parcelDoctor = (ChatNotifyMsg) payload.get(0);
		// A type outside 0 to 4 matches no case, so the tap opens nothing.
		switch (parcelDoctor.type) {
		case 0:
			// 打开聊天
			Intent intentChat = new Intent(context, WrapperActivity.class);
			intentChat.putExtra(ParamKeys.CLASS_KEY, ChatFragmentV2.class);
			intentChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The consultation id is sent as a String extra; for example, 42 becomes "42".
			intentChat.putExtra("consuId", parcelDoctor.consultationId + "");
			// 普通聊天
			intentChat.putExtra("pageType", 1);
			context.startActivity(intentChat);
			break;
		case 1:
			// 团队群组
			Intent intentGroupChat = new Intent(context, WrapperActivity.class);
			intentGroupChat.putExtra(ParamKeys.CLASS_KEY, GroupChatFragmentV2.class);
			intentGroupChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Uses the same id-as-string extra as case 0, but GroupChatFragmentV2 hosts the
			// screen.
			intentGroupChat.putExtra("consuId", parcelDoctor.consultationId + "");
			// 团队群聊
			intentGroupChat.putExtra("pageType", 11);
			context.startActivity(intentGroupChat);
			break;
		case 2:
			// 打开自定义群组
			Intent openRongGroup = new Intent(context, WrapperActivity.class);
			openRongGroup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openRongGroup.putExtra(ParamKeys.CLASS_KEY, GroupChatFragment.class);
			openRongGroup.putExtra("TITLE", parcelDoctor.groupName);
			// GROUPID carries sessionId, not consultationId, and isRoom 1 goes along with the
			// pageType.
			openRongGroup.putExtra("GROUPID", parcelDoctor.sessionId);
			// 自定义群组聊天
			openRongGroup.putExtra("pageType", 12);
			openRongGroup.putExtra("isRoom", 1);
			context.startActivity(openRongGroup);
			break;
		case 3:
			// 圈子消息
			SessionInfo sessionInfo = new SessionInfo();
			sessionInfo.headPortrait = parcelDoctor.headPortrait;
			sessionInfo.name = parcelDoctor.nickName;
			sessionInfo.voipId = parcelDoctor.voipId;
			sessionInfo.friendUserId = parcelDoctor.userId;
			Intent intentCircle = new Intent(context, WrapperActivity.class);
			intentCircle.putExtra(ParamKeys.CLASS_KEY, ChatCircleFragment.class);
			intentCircle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentCircle.putExtra("doctor_circleMsg", sessionInfo);
			context.startActivity(intentCircle);
			break;
		case 4:
			// 打开自定义群组
			Intent openRongDismiss = new Intent(context, WrapperActivity.class);
			openRongDismiss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openRongDismiss.putExtra(ParamKeys.CLASS_KEY, GroupChatFragment.class);
			openRongDismiss.putExtra("TITLE", parcelDoctor.groupName);
			openRongDismiss.putExtra("GROUPID", parcelDoctor.sessionId);
			// 自定义群组聊天
			openRongDismiss.putExtra("pageType", 13);
			openRongDismiss.putExtra("isRoom", 1);
			context.startActivity(openRongDismiss);
			break;
		}
	}

}
