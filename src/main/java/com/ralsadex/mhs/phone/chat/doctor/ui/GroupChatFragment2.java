/*
 * Runs the doctor-side group consultation chat. The layout is wired first, then the consultation
 * id and page type are read from the hosting activity's intent and the patient is resolved, and
 * `messages` is filled with the patient's records followed by loaded messages. The adapter holds
 * this same `messages` list, so every add or clear must be followed by `refreshList3` to show up.
 * Outgoing messages are appended in `onPreSend` and sent through the base class with `groupId`
 * swapped into `userToken`. Incoming messages are kept only when they belong to this consultation.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message.ConsultationConverter;
import com.ralsadex.mhs.phone.chat.message.MessageAdapter;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊
 */
public class GroupChatFragment2 extends ChatBaseFragment {
	private static final String TAG = "GroupChatFragment1";
	/**
	 * Shared with the adapter by reference at the adapter setup, so this list is what the screen
	 * shows; each mutation here is followed by a refresh.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/** 群组id，打开群管理时使用 */
	String groupId;
	
	/** 消息列表 */
	ListView messageList;
	MessageAdapter messageAdapter;
	
	View textLayout;
	View voiceLayout;
	private View voiceRecordBtn;
	EditText inputEdit;
	
	
	/** 发送按钮，或者其他控件 */
	View sendBtn;
	View moreBtn;
	View moreLayout;
	
	//---- title bar
	private View topBar;
	private TextView titleView;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// `initViews` must run before `ensureCacheDir`, because the latter sets the title text and
		// calls `syncMessages`, which needs the adapter and the list view.
		View view = inflater.inflate(R.layout.frg_group_chat1, container, false);
		initViews(view);
		bindInputEvents(view);
		ensureCacheDir();
		return view;
	}
	

	protected void initViews(View view) {
		topBar = view.findViewById(R.id.top_bar);
		topBar.setVisibility(View.GONE);
		titleView = (TextView) view.findViewById(R.id.title_bar_title);
		view.findViewById(R.id.backBtn).setOnClickListener(clickListener);
		view.findViewById(R.id.patienInfoIv).setOnClickListener(clickListener);
		
		//消息列表初始化
		messageAdapter = new MessageAdapter(mContext);
		// The adapter's field points at this fragment's list itself, so later adds and clears here
		// are seen by the adapter after `notifyDataSetChanged`.
		messageAdapter.messages = messages;
		messageAdapter.setOnItemClickListener(messageListener);
		messageAdapter.setOnItemLongClickListener(messageLongClickListener);
		messageList = (ListView) view.findViewById(R.id.list);
		messageList.setAdapter(messageAdapter);
		// Touching the list hides the keyboard and the action panel; returning false lets the list
		// still scroll and get item clicks.
		messageList.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyBoard();
				moreLayout.setVisibility(View.GONE);
				return false;
			}
		});
		
		// The voice input row starts hidden, so text input is the default mode.
		voiceLayout = view.findViewById(R.id.vVoiceLayout);
		voiceLayout.setVisibility(View.GONE);
		view.findViewById(R.id.vTextBtn).setOnClickListener(clickListener);
		voiceRecordBtn = view.findViewById(R.id.vVoiceRecordBtn);
		view.findViewById(R.id.vMoreBtn1).setOnClickListener(clickListener);
		
		
		textLayout = view.findViewById(R.id.vTextLayout);
		view.findViewById(R.id.vVoiceBtn).setOnClickListener(clickListener);
		inputEdit = (EditText) view.findViewById(R.id.et_sendmessage);
		sendBtn = view.findViewById(R.id.btn_send);
		sendBtn.setOnClickListener(clickListener);
		moreBtn = view.findViewById(R.id.vMoreBtn);
		moreBtn.setOnClickListener(clickListener);
		
		//action layout
		moreLayout = view.findViewById(R.id.vMoreLayout);
		moreLayout.setVisibility(View.GONE);
		view.findViewById(R.id.vTakePicBtn).setOnClickListener(clickListener);
		view.findViewById(R.id.vPicBtn).setOnClickListener(clickListener);
		view.findViewById(R.id.vQuickRespBtn).setOnClickListener(clickListener);
		
		view.findViewById(R.id.vHistoryBtn).setOnClickListener(clickListener);
		view.findViewById(R.id.vDailyBtn).setOnClickListener(clickListener);
		view.findViewById(R.id.vFlupBtn).setOnClickListener(clickListener);
		view.findViewById(R.id.vQuestion).setOnClickListener(clickListener);
		view.findViewById(R.id.vArticleMyDoc).setOnClickListener(clickListener);
		
		// Binds the base class's touch-to-record handling to the voice button.
		setupTouchRecord(voiceRecordBtn);
	}
	private void ensureCacheDir() {
		// Updates access status for the clinic-patient key (passing false) and broadcasts a
		// red-point update so other screens can refresh their badge.
		AccessStatus.setAccessWithParents(getActivity(), AccessConfig.AccessKeys.doctorMyclinicPatient, false);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT"));
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle!=null) {
			// `consuId` arrives as a string and is parsed, so a missing value gives -1 and a
			// non-numeric one throws; `chatType` falls back to 11. With no extras at all,
			// `conversationId` keeps the base class's value.
			conversationId = Long.valueOf(bundle.getString("consuId","-1"));
			chatType = bundle.getInt("pageType", 11);
		}
		// An id of -1 or an unknown patient ends the activity, and the return skips the login and
		// title setup.
		if (conversationId == -1){
			getActivity().finish();
			showToast("咨询ID错误");
			return;
		}
		patient = findPatient(conversationId);
		if (patient == null){
			getActivity().finish();
			showToast("咨询信息错误");
			return;
		}
		
		// `chatId` is the id as decimal text, e.g. 123 becomes "123".
		loginInfo = UserMgr.getInstance(mContext).getLoginInfo();
		myVoipId = loginInfo.voipId;
		groupId = patient.groupID;
		userToken = loginInfo.accessToken;
		chatId = conversationId + "";
		
		hideSoftKeyBoard();
		
		//标题
		if (!StringUtil.isNotEmpty(patient.getName())){
			titleView.setText("咨询");
		} else {
			titleView.setText(patient.getName());
		}
		syncMessages();
	}

	
	/** 事件监听 */
	private void bindInputEvents(View view) {
		inputEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				messageList.setSelection(messageList.getCount() - 1);
				if (moreLayout.getVisibility() == View.VISIBLE) {
					moreLayout.setVisibility(View.GONE);
				}
			}
		});
		
		inputEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					moreBtn.setVisibility(View.GONE);
					sendBtn.setVisibility(View.VISIBLE);
				} else {
					moreBtn.setVisibility(View.VISIBLE);
					sendBtn.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}

		});
	}
	
	/** 同步消息 */
	private void syncMessages() {
		// Clearing first keeps a repeated sync from duplicating entries; patient records are shown
		// first and the loaded messages are appended after them.
		messages.clear();
		ArrayList<ChatMessage> in = convertPatientRecords(patient, true);
		if (in != null) {
			messages.addAll(in);
		}
		refreshList3(true);
		//加载消息
		loadMessages(conversationId + "", 0, 10000, new MessagesCallback() {
			public void onMessagesLoaded(List<ChatMessage> messageList) {
				// A null result leaves only the patient records on screen.
				if (messageList != null){
					messages.addAll(messageList);
					refreshList3(true);
				}
			}
		});
		
	}
	
	
	/** 点击消息项 */
	private ChatMessageAdapter.OnItemClickListener messageListener = new ChatMessageAdapter.OnItemClickListener() {
		
		public void onItemClick(int resId, int position) {
			// `resId` tells which sub-view was tapped; taps on the avatar do nothing.
			if (resId == R.id.userheadIv) {
			} else {
				ChatMessage msg = messageAdapter.getMessage(position);

				if (msg != null) {
					// `resend` is true only for a tap on the status icon of a message whose status
					// is 2. Such a tap skips the image and voice branches and reaches the resend
					// branch below. For example, a failed type-3 voice message tapped on its icon
					// is sent again from `voicePath`.
					boolean resend = resId == R.id.msg_status && msg.status == 2;
					if (msg.type == 2 && !resend) {
						// Only images with direction 0 open the viewer, with deletion disabled.
						if (msg.direction == 0) {
							Intent intent = new Intent(IntentActions.withPackagePrefix(mContext, ".ACTION_PHOTO_VIEWER"));
							intent.putExtra("allow_delete", false);
							intent.putExtra("paths", new String[] { msg.picturePath });
							mContext.startActivity(intent);
						} 
					}else if(msg.type == 3 && !resend){
						recallMessage(msg);
					}else if(msg.type == 4){
						MhsLog.error("GroupChatFragment1", "档案=" + msg.content);
						// The member id is parsed as a long and cut to an int for the navigator.
						DoctorNavigator.openEmrLaunchWithPerson(mContext, (int)patient.patientId, Long.valueOf(msg.memberId).intValue());
					}else if(msg.type == 9){
						if(msg.articleUrl !=null){
							DoctorNavigator.openWebView(GroupChatFragment2.this,"患教资料",msg.articleUrl);
						}else{
							showToast("URL地址错误");
						}
					}else if(msg.type == 8){
						if(msg.surveyUrl !=null){
							// The device tag and the token are appended with '&' and no '?' is
							// added, e.g. "…?id=5" becomes "…?id=5&divce=android&sug=" followed by
							// the token.
							String url =msg.surveyUrl+"&divce=android"+"&sug="+userToken;
							DoctorNavigator.openWebView(GroupChatFragment2.this,"调查问卷",url);
						}else{
							showToast("URL地址错误");
						}
					}else if(msg.type == 11){
						if(msg.surveyUrl !=null){
							String url =msg.surveyUrl+"&divce=android"+"&sug="+userToken;
							// Type 11 opens the same survey page but for a result, with request
							// code 23.
							DoctorNavigator.openWebViewForResult(GroupChatFragment2.this,23,"调查问卷",url);
						}else{
							showToast("URL地址错误");
						}
					}else if(msg.type == 12){
						if(msg.surveyUrl !=null){
							String url =msg.surveyUrl+"&divce=android"+"&sug="+userToken;
							DoctorNavigator.openWebView(GroupChatFragment2.this,"调查问卷",url);
						}else{
							showToast("URL地址错误");
						}
					}else {
						// 重发
						if (resId == R.id.msg_status && msg.status == 2) {
							if (msg.type == 1) {
								sendMessage(msg.type, msg.content);
							} else if (msg.type == 2) {
								sendMessage(msg.type, msg.content);
							} else if (msg.type == 3) {
								sendMessage(msg.type, msg.voicePath);
							}
						}
					}
				}
			}
		}
	};
	
	private ChatMessageAdapter.OnItemLongClickListener messageLongClickListener = new ChatMessageAdapter.OnItemLongClickListener() {
		public boolean onItemLongClick(int resId, int position) {
			boolean consumed = false;
			if (resId == R.id.userheadIv) {
			} else {
				ChatMessage msg = messageAdapter.getMessage(position);
				if (msg != null) {
					// Every long-press on a message vibrates, whatever its type.
					vibrate(50);
					ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					switch (msg.type) {
					// Only type-1 text is copied, and only then is the press reported as consumed.
					case 1:
						clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.content));
						consumed = true;
						showToast("已经复制到剪贴板");
						break;
					default:
						consumed = false;
						showToast("不能复制该项目");
					}
				}
			}
			
			return consumed;
		}
	};
	
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.backBtn) {	//返回
				getActivity().finish();
			} else if (id == R.id.patienInfoIv) {//患者信息
				// The activity is finished before the group manager is opened with `groupId`.
				getActivity().finish();
				DoctorNavigator.openGroupManager(GroupChatFragment2.this, groupId);
			} else if (id == R.id.vTextBtn) {	//键盘输入切换
				voiceLayout.setVisibility(View.GONE);
				textLayout.setVisibility(View.VISIBLE);
			} else if (id == R.id.vVoiceBtn) {	//录音输入切换
				hideSoftKeyBoard();
				voiceLayout.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.GONE);
			} else if (id == R.id.btn_send) {		//发送消息
				// The text is read and the box is cleared before sending; `onPreSend` also clears
				// it for type-1 messages.
				onInitChat();
				String content = inputEdit.getText().toString();
				inputEdit.setText("");
				sendMessage(TYPE_TEXT, content);
			} else if (id == R.id.vMoreBtn || id == R.id.vMoreBtn1) {		//更多
				// Toggles the action panel, hiding the keyboard when it opens.
				if (moreLayout.getVisibility() == View.GONE) {
					hideSoftKeyBoard();
					moreLayout.setVisibility(View.VISIBLE);
				} else {
					moreLayout.setVisibility(View.GONE);
				}
			} else if (id == R.id.vTakePicBtn) {//拍照
				takePhoto();
			} else if (id == R.id.vPicBtn) {//图片
				pickImage();
			} else if (id == R.id.vQuickRespBtn) {	//快捷回复
				if (FastReplyFragment.isShowing()) {
					FastReplyFragment.hide(getActivity());
				} else {
					// Shows the quick-reply overlay in `mid_content`; a non-empty pick is sent as
					// text and closes the overlay.
					FastReplyFragment.show(getActivity(), R.id.mid_content,new FastReplyFragment.OnReplySelectedListener() {
						public void onReplySelected(String reply) {
							if(StringUtil.isNotEmpty(reply)){
								sendMessage(TYPE_TEXT, reply);
								FastReplyFragment.hide(getActivity());
							}
						}
					});
				}
			} else if (id == R.id.vHistoryBtn) {//病历详情
				DoctorNavigator.startPatientSexAge(mContext, patient.patientId, null);
			} else if (id == R.id.vDailyBtn) {//日常跟踪
				// The result comes back to `onActivityResult`, which puts the returned reminder
				// text into the input box.
				DoctorNavigator.openDailyFollowup(GroupChatFragment2.this, REQUEST_DAILY_FOLLOWUP, 
						patient.patientId, conversationId);
			} else if (id == R.id.vFlupBtn) {//复诊提醒
				DoctorNavigator.openTempFollowup(GroupChatFragment2.this, patient.patientId, conversationId, 0);
			} else if (id == R.id.vQuestion) {//医学问答
				// Writes the logged-in user id into the shared patient object before converting it
				// to a chat record.
				patient.doctorId = loginInfo.userId;
				DoctorNavigator.openFollowupReport(GroupChatFragment2.this, 1, 22, ConsultationConverter.toChatRecord(patient));
			} else if (id == R.id.vArticleMyDoc) {//我的文章
				DoctorNavigator.openMyDoc(GroupChatFragment2.this,21,true);
			}
		}
	};
	
	@Override
	public void onPreSend(ChatMessage message) {
		super.onPreSend(message);
		if (message.type == 1) {
			inputEdit.setText("");
		} else if(message.type == 3){
			if (message !=null && this.tonePlayer !=null){
				tonePlayer.playTone(24, 300);
			}
		}
		
		messages.add(message);
		refreshList3(true);
	}
	
	
	/**
	 * A consultation group's messages go to its group. On this page userToken is the doctor's
	 * access token, which only the web pages take, so the group stands in for it while sending.
	 */
	@Override
	public void sendByType(int type, Object arg, SendCallback callback) {
		// The swap covers only the synchronous part of the base send; anything it reads later sees
		// the access token again.
		String accessToken = userToken;
		userToken = groupId;
		super.sendByType(type, arg, callback);
		userToken = accessToken;
	}

	@Override
	public void onSendResult(int type, ChatMessage message) {
		super.onSendResult(type, message);
		// Passing false redraws the send status without jumping to the bottom.
		refreshList3(false);
	}
	
	
	@Override
	protected void refreshList(boolean checkNewDate) {
		// Base class refreshes are routed to the same adapter and list handling.
		refreshList3(checkNewDate);
	}
	
	@Override
	public List<ChatMessage> getMessages() {
		// Returns the live list, not a copy, so changes by callers reach the adapter.
		return messages;
	}
	
	@Override
	public void handleReceivedMessage(com.jalroza.consultantionsdk.model.ChatMessage msg) {
		// Messages for other consultations are dropped. A refresh still runs when conversion
		// yields null.
		if (conversationId==msg.consultantionId) {
			ChatMessage message = convertMessage(msg, true);
			if (message != null) {
				messages.add(message);
			}
			refreshList3(true);
		}
	}
	
	
	/**
	 * With `inPlace` true the list scrolls to its last row; the count check avoids selecting -1 on
	 * an empty list.
	 */
	private void refreshList3(boolean inPlace) {
		messageAdapter.notifyDataSetChanged();
		if (inPlace) {
			int cnt = messageList.getCount();
			if (cnt>0) {
				messageList.setSelection(cnt-1);
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful daily follow-up result is handled here. Any other result, including a
		// failed follow-up, goes to the base class.
		if (Activity.RESULT_OK == resultCode && REQUEST_DAILY_FOLLOWUP == requestCode) {
			if (data != null) {
				String content = data.getStringExtra("remind");
				if (!TextUtils.isEmpty(content)) {
					inputEdit.setText(content);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mContext != null) {
			// Sends an ordered broadcast carrying this conversation id so that the conversation's
			// notification can be cleared.
			Intent clearIntent = new Intent(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
			clearIntent.putExtra("id", conversationId);
			mContext.sendOrderedBroadcast(clearIntent, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the quick-reply overlay; only if none is shown does the base class
			// decide.
			if (FastReplyFragment.isShowing()){
				FastReplyFragment.hide(getActivity());
				consumed = true;
			}
			break;
		}
		if (!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
