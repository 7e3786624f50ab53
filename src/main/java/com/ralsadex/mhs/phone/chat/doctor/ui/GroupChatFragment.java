/*
 * Group chat screen built on ChatBaseFragment. onCreateView inflates the layout, finds and wires
 * the widgets, and attaches the input listeners. It then clears this group's unread markers, reads
 * the group id, title and page type from the intent, and loads the history. Messages live in one
 * list that MessageAdapter shares by reference: history loads, sends and incoming messages append
 * to it and then call refreshList2, which redraws and can scroll to the newest row. The small
 * listener classes read the package-private widget fields directly.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message.MessageAdapter;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊界面
 */
public class GroupChatFragment extends ChatBaseFragment
{
	private static final String TAG = "GroupChatFragment";
	private View topBar;
	private TextView titleText;
	private View patientInfoView;
	/**
	 * Static, so all instances share it; each initViews call points it at the newest layout, and
	 * ScrollToBottomClickListener reads it through the class.
	 */
	static ListView chatList;
	MessageAdapter chatAdapter;
	/**
	 * Handed to chatAdapter in initViews, so it must be changed in place and not reassigned, or
	 * the adapter would keep showing the old list.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();

	View voiceLayout;
	View textLayout;
	EditText inputEditText;
	View moreLayout;
	View sendBtn;
	View moreBtn;
	private View voiceRecordBtn;

	/**
	 * One instance serves every button, and ChatClickListener2 tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new ChatClickListener2(this);

	private LoginInfo loginInfo2 = null;

	private ChatMessageAdapter.OnItemClickListener chatItemListener = new ChatItemClickListener(this);

	private ChatMessageAdapter.OnItemLongClickListener chatItemLongListener = new ChatItemLongClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base setup runs first; its returned view is not used, and this fragment's own layout
		// is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.frg_group_chat, container, false);
		// initViews must run before bindInputListeners and syncMessages, which use inputEditText,
		// titleText and patientInfoView.
		initViews(rootView);
		bindInputListeners(rootView);
		syncMessages();

		return rootView;
	}

	protected void initViews(View rootView)
	{
		this.topBar = rootView.findViewById(R.id.top_bar);
		this.topBar.setVisibility(View.VISIBLE);
		this.titleText = (TextView) rootView.findViewById(R.id.title_bar_title);
		rootView.findViewById(R.id.backBtn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.patienInfoIv).setOnClickListener(clickListener);
		patientInfoView = rootView.findViewById(R.id.patienInfoIv);
		chatAdapter = new MessageAdapter(mContext);
		// The adapter reads this fragment's list directly, so later changes appear after
		// notifyDataSetChanged.
		chatAdapter.messages = messages;
		chatAdapter.setOnItemClickListener(chatItemListener);
		chatAdapter.setOnItemLongClickListener(chatItemLongListener);
		chatList = (ListView) rootView.findViewById(R.id.list);
		chatList.setAdapter(chatAdapter);
		// Any touch on the list hides the keyboard and the more panel without consuming the touch.
		chatList.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		// 语音输入切换
		voiceLayout = rootView.findViewById(R.id.vVoiceLayout);
		// The chat opens in text mode, with the voice and more panels hidden.
		voiceLayout.setVisibility(View.GONE);

		rootView.findViewById(R.id.vTextBtn).setOnClickListener(clickListener);
		voiceRecordBtn = rootView.findViewById(R.id.vVoiceRecordBtn);
		rootView.findViewById(R.id.vMoreBtn1).setOnClickListener(clickListener);
		// 文字输入切换
		textLayout = rootView.findViewById(R.id.vTextLayout);
		
		rootView.findViewById(R.id.vVoiceBtn).setOnClickListener(clickListener);
		this.inputEditText = (EditText) rootView.findViewById(R.id.et_sendmessage);
		this.sendBtn = rootView.findViewById(R.id.btn_send);
		this.sendBtn.setOnClickListener(clickListener);
		this.moreBtn = rootView.findViewById(R.id.vMoreBtn);
		this.moreBtn.setOnClickListener(clickListener);
		this.moreLayout = rootView.findViewById(R.id.vMoreLayout);
		this.moreLayout.setVisibility(View.GONE);
		rootView.findViewById(R.id.vTakePicBtn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.vPicBtn).setOnClickListener(clickListener);
		setupTouchRecord(voiceRecordBtn);
	}

	private void syncMessages()
	{
		//修改对应的状态
		AccessStatus.setAccessWithParents(getActivity(), AccessKeys.doctorMyclinicGroup, false);
		// 发送广播同步群的未读消息数量
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT"));

		AccessStatus.setAccessWithParents(getActivity(), AccessKeys.doctorCircleNewmsg, false);
		// 发送广播同步群的未读消息数量
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE"));

		// The group chat sets conversationId to 0 and identifies itself by the group id held in
		// userToken and chatId.
		conversationId = 0L;
		// 用户信息
		loginInfo2 = UserMgr.getInstance(mContext).getLoginInfo();
		// myVoipId is taken from the logged-in user and kept on the base fragment.
		this.myVoipId = loginInfo2.voipId;
		Intent intent = getActivity().getIntent();
		// A missing pageType defaults to 12. Values 12 and 13 show the member-management icon, and
		// any other value hides it.
		chatType = intent.getIntExtra("pageType", 12);
		// 群ID
		userToken = intent.getStringExtra("GROUPID");
		String title = intent.getStringExtra("TITLE");
		// An empty or missing title falls back to a fixed default.
		if(TextUtils.isEmpty(title)){
			title = "幸福医生";
		}
		// chatId and userToken hold the same group id, and handleReceivedMessage filters incoming
		// messages by userToken.
		chatId = userToken;
		// 更新页面显示
		titleText.setText(title);
		// 群聊不显示医生头像
		if (chatType == 12)
		{
			//群成员管理标志
			patientInfoView.setVisibility(View.VISIBLE);
		}
		else if(chatType == 13){
			//群成员管理标志
			patientInfoView.setVisibility(View.VISIBLE);
		}
		else
		{
			patientInfoView.setVisibility(View.GONE);
		}
		// 同步信息
		syncPatientInfo();
		//隐藏键盘
		hideSoftKeyBoard();
	}

	// 绑定输入框事件
	private void bindInputListeners(View view){
		// 在输入框加入事件
		inputEditText.setOnClickListener(new ScrollToBottomClickListener(this));
		// 监听输入框变化
		inputEditText.addTextChangedListener(new InputTextWatcher2(this));
	}

	// 同步会话内容
	private void syncPatientInfo(){
		// ChatHistoryCallback appends, so clearing first keeps a repeated sync from duplicating
		// rows.
		messages.clear();
		loadMessages(userToken, 0, 10000, new ChatHistoryCallback(this));
	}

	@Override
	public void onPreSend(ChatMessage newMessage) {
		// Base handling runs first. The new message is then appended before its send result
		// arrives, so it shows at once and onSendResult only has to redraw it.
		super.onPreSend(newMessage);
		if(newMessage.type == 1){
			// 清除输入内容
			this.inputEditText.setText("");
		}else if(newMessage.type == 3) {
			if (newMessage != null && tonePlayer != null) {
				// A tone plays for voice messages only when a tone player exists.
				tonePlayer.playTone(24, 300);
			}
		}
		messages.add(newMessage);
		// 更新界面
		refreshList2(true);
	}

	@Override
	public void onSendResult(int result, ChatMessage newMessage) {
		// The row is already in the list, so a redraw without scrolling is enough to show its new
		// status.
		super.onSendResult(result, newMessage);
		// 更新界面
		refreshList2(false);

	}

	void refreshList2(boolean scrollToBottom){
		this.chatAdapter.notifyDataSetChanged();
		if(scrollToBottom){
			// For example, 5 rows select index 4; an empty list is skipped so no negative position
			// is set.
			int count = chatList.getCount();
			if(count > 0){
				chatList.setSelection(count - 1);
			}
		}
	}
	// 刷新界面
	@Override
	protected void refreshList(boolean scrollToBottom)
	{
		// The base class's refresh hook goes through the same path.
		refreshList2(scrollToBottom);
	}

	@Override
	public List<ChatMessage> getMessages() {
		// Returns the live list, so callers see, and can change, the fragment's data.
		return messages;
	}

	@Override
	public void handleReceivedMessage(ChatMessage message) {
		// Messages for other sessions are ignored, with no redraw.
		if(message.sessionId.equals(this.userToken)){
			// 转换消息
			ChatMessage record = convertMessage(message, true);
			// A message that converts to null is dropped, but the list is still redrawn and
			// scrolled.
			if(record != null){
				messages.add(record);
			}
			// 更新界面，滚动到底部
			refreshList2(true);
		}
	}
}
