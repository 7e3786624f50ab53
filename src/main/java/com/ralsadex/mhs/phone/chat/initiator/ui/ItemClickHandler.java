/*
 * Routes taps on the owner fragment's chat rows by the id of the tapped view. Avatars open a
 * doctor home page, pictures open the photo viewer, and the voice area resends the row. Text and
 * button areas open web pages or an archive record, depending on content type. openWebPage adds
 * user and conversation ids as query parameters before starting OnlineWebViewer under
 * requestWebView.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ShareLink;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message2.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;

class ItemClickHandler implements ChatMessageAdapter.ItemClickCallback {
	
	private final AbstractChatInitiatorFragment owner;
	
	ItemClickHandler(AbstractChatInitiatorFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(int viewId, int pos) {
		// Out-of-range positions or a missing list are ignored.
		if (pos >= 0 && null != owner.messages && pos < owner.messages.size()) {
			ExtendedChatMessage item = (ExtendedChatMessage) owner.messages.get(pos);
			if (R.id.userheadIv == viewId) {
				if (1 == item.direction && null != owner.conversation) {

					// Only incoming rows with a timestamp of at least 1 open the page, passing
					// that timestamp as user_id. doctorState 2 or pageType doctor_home blocks it,
					// and the waiting reply's timestamp of -1 never qualifies.
					if (2 != owner.doctorState && !"doctor_home".equalsIgnoreCase(owner.pageType)) {
						// 点击用户头像，查看医生主页
						if (item.timestamp >= 1) {
							// 调用医生主页
							Intent intent = new Intent("com.ralsadex.mhs.phone.action.doctor.HOMEPAGEV2");
							intent.putExtra("user_id", item.timestamp);
							owner.mContext.startActivity(intent);
						}
					}
				}
			} else if (R.id.pictureIv == viewId) {
				// Only states 0 and 3 open the viewer.
				if (0 == item.state || 3 == item.state) {
					// 查看大图
					Intent intent = new Intent(
							IntentActions.withPackagePrefix(owner.mContext, ".ACTION_PHOTO_VIEWER"));
					intent.putExtra("allow_delete", false);
					intent.putExtra("paths",
							new String[] { item.imagePath });
					owner.mContext.startActivity(intent);
				}
			} else if (R.id.vVoiceLayout == viewId
					|| R.id.chatContentTv == viewId && 3 == item.contentType) {
				item.state = 4;
				owner.chatAdapter.notifyDataSetChanged();

				owner.resend(item);

			} else if (R.id.vTextContentLayout == viewId) {
				GroupMessage group = GroupMessage.parse(item.content);
				// Type 9 opens the first shared article with sharing enabled; type 8 opens the
				// survey URL held in msg.
				if (9 == item.contentType) {
					ShareLink link = group.article.get(0);
					openWebPage(link.title, link.thumb, link.url, true);
				}else if (8 == item.contentType) {
					openWebPage(owner.mContext.getString(R.string.chat_detail_init_msg_survey), null, group.msg, false);
				}
			} else if (R.id.vButton == viewId) {
				GroupMessage group = GroupMessage.parse(item.content);
				if (11 == item.contentType) {
					openWebPage(owner.mContext.getString(R.string.chat_detail_init_msg_survey_resp), null, group.msg, false);
				}else if (5 == item.contentType) {
					if (null != group && null != group.getArchive()) {
						// 打开档案详情
						Intent intent = new Intent(
								IntentActions.withPackagePrefix(owner.mContext, ".action.emr.RECORD_DETAIL"));
						// The archive id is cast to int for the diseaseCourseId extra.
						intent.putExtra("diseaseCourseId", (int) group.getArchive().getId());
						owner.startActivity(intent);
					}
				}else if (12 == item.contentType) {
					openWebPage(owner.mContext.getString(R.string.chat_detail_init_msg_survey_evaluate), null, group.msg, false);
				}
			}
		}
	}
	
	/**
	 * 打开网页
	 */
	public void openWebPage(String title, String thumb, String url, boolean isShare) {
		// An empty URL starts nothing.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(owner.mContext, OnlineWebViewer.class);
			if (!TextUtils.isEmpty(title)) {
				intent.putExtra(OnlineWebViewer.EXTRA_TITLE, title);
			}
			if (!TextUtils.isEmpty(thumb)) {
				intent.putExtra(OnlineWebViewer.EXTRA_SHARE_PIC, thumb);
			}
			if (isShare) {
				intent.putExtra(OnlineWebViewer.EXTRA_SHARE, isShare);
			}
			// sug is added only for a user with a password and a positive id, and ci is always
			// added; the first parameter uses ? and later ones &. For example, page with user 7
			// and conversation 42 becomes page?sug=7&ci=42.
			StringBuilder buf = new StringBuilder(url);
			UserInfo user = UserSession.getCurrentUser(owner.mContext);
			if (user.hasPassword && user.userId > 0) {
				if (buf.indexOf("?") == -1) {
					buf.append("?").append("sug").append("=").append(user.userId);
				}else{
					buf.append("&").append("sug").append("=").append(user.userId);
				}
			}
			if (buf.indexOf("?") == -1) {
				buf.append("?").append("ci").append("=").append(owner.conversation.id);
			}else{
				buf.append("&").append("ci").append("=").append(owner.conversation.id);
			}
			
			intent.putExtra(OnlineWebViewer.EXTRA_URL, buf.toString());
			owner.startActivityForResult(intent, AbstractChatInitiatorFragment.requestWebView);
		}
	}
}
