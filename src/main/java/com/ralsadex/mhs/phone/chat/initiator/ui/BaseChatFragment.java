/*
 * Abstract base for chat screens that holds the displayed message list and user cache, and leaves
 * view setup, data loading, message conversion and user lookup to subclasses. onActivityCreated
 * runs initViews and then initData. refreshMessages rebuilds the list from locally cached messages
 * plus a server batch. showNewMessage, updateMessageState and updateMessageTime change the list in
 * place. chatAdapter and messageList are used without null checks, so a subclass must assign them
 * before any of these run. SDK status codes are turned into local display states by
 * updateStatusById.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.initiator.consultation.MessageTextHelper;
import com.ralsadex.mhs.phone.chat.message2.ChatMessage;
import com.ralsadex.mhs.phone.chat.message2.ChatMessageAdapter3;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChatFragment extends PhoneBaseFragment {
	protected View rootView;
	protected ListView messageList;
	protected List<ChatMessage> messages = new ArrayList<ChatMessage>();
	protected ChatMessageAdapter3 chatAdapter;

	protected long lastMessageTime;
	/**
	 * Keyed by a message's detailUrl, as read in fillUserInfo; a miss can trigger requestUserInfo.
	 */
	protected HashMap<String, GroupMember> userInfoCache = new HashMap<String, GroupMember>(); // 用户信息缓存

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are set up before data, so anything initData calls can already reach messageList
		// and chatAdapter.
		initViews(); 	// 视图
		initData();		// 数据
	}

	/**
	 * 视图初始化
	 */
	protected abstract void initViews();
	
	
	/**
	 * 数据初始化
	 */
	protected abstract void initData();
	
	/**
	 * 请求用户信息
	 */
	protected abstract void requestUserInfo();
	
	/**
	 * 获取用户本地缓存消息
	 */
	protected abstract List<ChatMessage> loadCachedMessages();
	
	/** 添加消息 */
	protected abstract void addMessage(com.jalroza.consultantionsdk.model.ChatMessage message);
	
	/** 刷新标题数据 */
	protected abstract void initTitle();

	/** 数据加载完毕 */
	protected abstract void onDataLoaded();

	/** 设置监听 */
	protected abstract void setupListeners();
	
	/**
	 * 刷新消息
	 * @param messages2
	 */
	protected void refreshMessages(List<com.jalroza.consultantionsdk.model.ChatMessage> messages2) {
		// Clearing first keeps repeated refreshes from duplicating entries: cached messages go in
		// first, then server messages are appended in the order given.
		messages.clear();
		
		List<ChatMessage> localMessages = loadCachedMessages();
		if (localMessages != null && localMessages.size() > 0) {
			messages.addAll(localMessages);
		}
		
		// messages is never null, so only messages2 matters here; a null batch leaves just the
		// cached messages.
		if(messages != null && messages2 != null){
			for (com.jalroza.consultantionsdk.model.ChatMessage msg : messages2) {
				addMessage(msg);
			}
		}

		// 显示消息并滑动到最后一条
		chatAdapter.notifyDataSetChanged();
		messageList.setSelection(messageList.getCount() - 1);
	}
	
	/**
	 * 显示新消息
	 * @param message
	 * @param immediate
	 */
	protected synchronized void showNewMessage(com.jalroza.consultantionsdk.model.ChatMessage message, boolean immediate) {
		// A null message is ignored and nothing scrolls.
		if (message == null)
			return;
		addMessage(message);
		// The list jumps to its last row only when immediate is false.
		if (!immediate) {
			messageList.setSelection(messageList.getCount() - 1);
		}
	}
	
	/**
	 * 填充用户信息
	 * @param chatMessage2
	 */
	protected void fillUserInfo(ChatMessage  chatMessage2, boolean requestInfo) {
		// The message must be an ExtendedChatMessage, or the cast throws ClassCastException.
		ExtendedChatMessage message = (ExtendedChatMessage) chatMessage2;
		GroupMember user =userInfoCache.get(message.detailUrl);
		if (user != null) {
			// On a cache hit, member fields are copied into the message's display fields, with the
			// avatar URL passed through resizeImageUrl with 150.
			message.avatarUrl = ValidationUtils.resizeImageUrl(user.headPortrait, 150);
			message.timestamp = user.userId;
			// 医生信息
			message.subject = user.name;
			message.summary = user.hospitalName;
		} else {
			// On a miss, the message is left unchanged and user info is requested only when
			// requestInfo is true.
			if(requestInfo){
				requestUserInfo();
			}
		}
	}
	
	/**
	 * 设置图像点击监听器
	 * @param photoView
	 */
	protected void setPhotoClickListener(Context context, View photoView, final String path) {
		photoView.setOnClickListener(new PhotoClickListener(this, context, path));
	}

	/**
	 * 信息文本复制到剪切板
	 * @param eMessage
	 */
	protected void copyMessageText(ExtendedChatMessage eMessage) {
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		String data = "";
		// For content type 9, the first article URL of the parsed GroupMessage is copied, or an
		// empty string when parsing fails or there are no articles; every other type goes through
		// MessageTextHelper.
		if (eMessage.contentType == 9) {
			GroupMessage msg = GroupMessage.parse(eMessage.content);
			data = (msg != null && msg.article != null && msg.article.size() >= 1) ? msg.article.get(0).url : "";
		} else
			data = MessageTextHelper.getTextByType(mContext, eMessage.contentType, eMessage.content);
		clipboard.setPrimaryClip(ClipData.newPlainText("TEXT", data));
	}
	
	/**
	 * 更新状态更改
	 * @param eventId
	 * @param status
	 * @param immediate
	 */
	protected void updateMessageState(String eventId, int status, boolean immediate) {
		ChatMessage message = updateStatusById(eventId, status);
		// The adapter is refreshed and the list scrolled only when a message with this id was
		// found.
		if (message != null) {
			chatAdapter.notifyDataSetChanged();
			if (!immediate) {
				messageList.setSelection(messageList.getCount() - 1);
			}	
		}
	}
	
	/** 更新时长 */
	protected void updateMessageTime(String eventId, int status, long time, boolean immediate) {
		ChatMessage message = updateStatusById(eventId, status);
		if (message != null) {
			// Duration is set after updateStatusById has already changed the state, on the same
			// matched message.
			message.duration = time;
			chatAdapter.notifyDataSetChanged();
			if (!immediate) {
				messageList.setSelection(messageList.getCount() - 1);
			}	
		}
	}
	
	/**
	 * 根据事件ID来更新本地传递的消息
	 * @param eventId
	 * @param status
	 * @return
	 */
	private ChatMessage updateStatusById(String eventId, int status) {
		ChatMessage message = null;
		// An empty or null eventId finds nothing and returns null.
		if (!TextUtils.isEmpty(eventId)) {
			// The search runs from newest to oldest, so the latest message whose messageId matches
			// (ignoring case) is the one updated.
			for (int i=messages.size()-1; i >= 0; --i) {
				message = messages.get(i);
				if (eventId.equalsIgnoreCase(message.messageId)) {
					// Status to state mapping: 0 becomes 3; 1 or 3 become 0; 2 or 6 become 2; 4 or
					// 5 become 1. Any other status leaves the state as it was but still returns
					// the message, so callers still refresh.
					switch (status) {
					case 0: message.state = 3; break;
					case 1: message.state = 0; break;
					case 3: message.state = 0; break;
					case 2: message.state = 2; break;
					case 6: message.state = 2; break;
					case 4: message.state = 1; break;
					case 5: message.state = 1; break;
					}
					return message;
				}
			}
		}
		return null;
	}	
}
