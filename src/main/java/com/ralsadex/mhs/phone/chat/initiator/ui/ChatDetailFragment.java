/*
 * Shows one consultation's chat, read from the hosting activity's intent extras and first fetched
 * through ConsultationHelper when it lacks a group id. onDataLoaded fills the member cache,
 * creates the ChatManager bound to the consultation id and group id, and wires voice recording.
 * setupListeners must come after it, because it loads messages through that client, as history in
 * history mode and live otherwise. Each send of text, image, voice, record card or survey goes
 * through consultationClient and is then passed to showNewMessage. refreshContent picks the open
 * or closed layout, and doctorState decides whether an appraise or purchase panel replaces the
 * input bar.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.im.ChatManager;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.tools.FileNames;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.chat.message2.ChatMessageAdapter3;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.chat.voice.SafeVoiceRecorder;
import com.ralsadex.mhs.phone.chat.voice.VoiceAmplitudePopup;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.member.DoctorService;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.progress.IconProgressFragment;
import com.ralsadex.mhs.phone.view.progress.IconProgressFragment.IconProgressFragmentBuilder;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天详情的Fragment内容.
 *
 */
public class ChatDetailFragment extends AbstractChatInitiatorFragment {

	static int requestSeq = 0;
	private View infoContent;
	private View bottomBar;
	EditText inputEdit;
	private View keyboardModeButton;
	private View voiceModeButton;
	View sendButton;
	private View pressToSpeakView;
	View morePanel;
	private View waitReplyView;
	private View voiceRecordView;
	private InputMethodManager inputMethodManager;
	private View editLayout;
	Button moreButton;
	private View authEmrLayout;
	
	private View specialPanel;
	private TextView specialPanelText;
	/**
	 * Set from the "ishistory" extra. When true, the consultation is only read locally, messages
	 * come from queryMessages, the page always shows the closed state, resend is never offered and
	 * no activity result is set on exit.
	 */
	private boolean isHistory = false;
	/**
	 * Set from the "doctor" extra; the purchase case of the special panel uses it both to decide
	 * visibility and to build the purchase intent.
	 */
	private Doctor doctor = null;

	/**
	 * Created in onDataLoaded and nulled in onDestroy, so the callers that run outside that window
	 * check it for null first.
	 */
	ChatManager consultationClient = null;
	/**
	 * Set when history mode has to sync the consultation because the doctor's name or portrait is
	 * missing.
	 */
	boolean doctorInfoRequested = false;
	/**
	 * Shared by loadConsultation and setupListeners; the null check keeps a second progress view
	 * from being shown when both run.
	 */
	IconProgressFragment loadingDialog = null;
	/** 队伍信息是否已经查询 */
	Boolean groupLoadRequested = false;

	

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		bctag = StatIds.PageIds.wellnessFcCd;
		rootView = inflater.inflate(R.layout.frg_initiator_group_chat_detail,
				container, false);
		bindViews();

		return rootView;
	}

	protected void bindViews() {
		TitleBarHelper.setTitleBarTitleRes(rootView, R.string.chat_detail_ui_title);
		TitleBarHelper.setBackButtonListener(rootView, new BackClickListener(this));

		messageList = (ListView) rootView.findViewById(R.id.list);
		infoContent = rootView.findViewById(R.id.vInfo_content);
		inputEdit = (EditText) rootView.findViewById(R.id.et_sendmessage);
		waitReplyView = rootView.findViewById(R.id.et_waitreply);
		editLayout = rootView.findViewById(R.id.edittext_layout);
		keyboardModeButton = rootView.findViewById(R.id.btn_set_mode_keyboard);
		voiceModeButton = rootView.findViewById(R.id.btn_set_mode_voice);
		sendButton = rootView.findViewById(R.id.btn_send);
		pressToSpeakView = rootView.findViewById(R.id.btn_press_to_speak);
		moreButton = (Button) rootView.findViewById(R.id.btn_more);
		morePanel = rootView.findViewById(R.id.more);
		voiceRecordView = rootView.findViewById(R.id.voice_record);
		specialPanel = rootView.findViewById(R.id.vSpecialPanel);
		specialPanelText = (TextView) rootView.findViewById(R.id.vSpecialPanTxt);
		
		bottomBar = rootView.findViewById(R.id.bar_bottom);
		// The bar starts hidden; showOpenState slides it in only when it is not already visible.
		bottomBar.setVisibility(View.GONE);

		editLayout.requestFocus();
		
		authEmrLayout = rootView.findViewById(R.id.vAuthEmrLayout);
	}

	@Override
	protected void initViews() {
		// Extras come from the hosting activity's intent, not from fragment arguments.
		Bundle args = getActivity().getIntent().getExtras();
		if (args != null) {
			conversation = (ImConsultation) args.getSerializable("conversation");
			// Bundle.getLong gives 0 when the key is missing, so lastMessageTime is 0 then.
			lastMessageTime = args.getLong("applicantid");
			isHistory = args.getBoolean("ishistory", false);
			// doctorState drives the special panel: 1 offers appraisal, 2 offers purchase, 0 or
			// any other value shows no panel.
			doctorState = args.getInt("panel", 0);
			doctor = (Doctor) args.getSerializable("doctor");
			pageType = args.getString("callFrom");
		}

		inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard stays hidden on entry; it appears only after the user focuses the input.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if ( conversation != null ) {
			ImConsultation cc = ImSqlManager.getInstance().getConsultationInfoById(conversation.id);
			// A conversation that already has a group id takes the group id stored locally for the
			// same consultation id, when one is stored.
			if ( cc != null && conversation.groupID != null && !conversation.groupID.equals("") ) conversation.groupID = cc.groupID;
			// Example: groupID "g1" or an id of 0 or less goes straight to onDataLoaded and
			// setupListeners, in that order because setupListeners uses the client onDataLoaded
			// creates; an empty groupID with id 42 fetches consultation 42 first.
			if (  ( conversation.groupID != null && !conversation.groupID.equals("") ) || conversation.id <= 0 ) {
				onDataLoaded();
				setupListeners();
			} else 
				loadConsultation(conversation.id);
		} else { //empty contents callback
			// Without a conversation extra the id falls back to "consu_id": 42 loads it, while -1,
			// 0 or no extras at all show a confirm dialog instead.
			long cid = args != null ? args.getLong("consu_id", -1) : -1;
			if ( cid > 0 ) loadConsultation(cid);
			else showConfirmDialog("没有此咨询内容", new FinishOnClickListener(this));
		}
	}

	/**
	 * Shows a non-cancelable progress view at most once, then fetches the consultation; in history
	 * mode queryRemote is false so only local data is used. ConsultDetailCallback receives the
	 * result.
	 */
	private void loadConsultation(long cid) {
		if ( loadingDialog == null ) {
			IconProgressFragmentBuilder b = new IconProgressFragmentBuilder();
			b.setCancelable(false, null);
			loadingDialog = b.show(getActivity(), R.id.center_content);
		}
		boolean queryRemote = true ;
		if ( isHistory ) queryRemote = false;
		
		ConsultationHelper.getConsultation(mContext, cid, queryRemote, new ConsultDetailCallback(this) );
	}

	@Override
	protected void onDataLoaded() {
		// With no conversation only the authorization row is hidden and super.onDataLoaded is not
		// called.
		if ( conversation == null ) {
			authEmrLayout.setVisibility(View.GONE);
		} else {
			// Members stored locally for the group fill userInfoCache by voipId; when none are
			// stored they are requested from the server instead.
			List<GroupMember> ms = ImSqlManager.getInstance().getGroupMembers(conversation.groupID);
			if ( ms != null ) {
				for ( GroupMember m : ms ) {
					userInfoCache.put(m.voipId, m);
				}
			} else {
				requestUserInfo();
			}
			updateUserHeadPortrait();
			
			// The status at load time is kept so finishWithResult can tell whether it changed: 0
			// at load and 1 at exit gives RESULT_OK.
			pageIndex = conversation.status;
			
	    	consultationClient = new ChatManager(mContext, conversation.id, conversation.groupID);
	    	// The channel name is passed as the user type; the same value decides the
	    	// authorization row's visibility just below.
	    	consultationClient.setUserType(conversation.channelName);
			
	    	updateAuthEmrVisibility();
			
			setupVoiceRecord();
			super.onDataLoaded();
		}
	}

	/** setup voice record */
	private void setupVoiceRecord() {
		SafeVoiceRecorder voiceRecord = new SafeVoiceRecorder(mContext, new RecordFileCallback(this));
		voiceRecord.setListener(new VoiceAmplitudePopup(mContext, voiceRecordView));
		voiceRecordView.setOnTouchListener(voiceRecord);
	}
	
	/**
	 * 发送语音消息.
	 * @param msg 语音文件路径
	 */
	protected void sendPresetMessage(String msg) {
		// msg is a voice file path; the tone plays only when a message came back and voiceHelper
		// exists, but showNewMessage is called either way.
		ChatMessage message = consultationClient.sendVoiceMessage(msg, connectListener);
		//发送语音提示，与语音一样
		if ( message != null && voiceHelper != null ) {
			voiceHelper.playTone(24, 300);
		}
		showNewMessage(message, false);
	}

	@Override
	protected void initData() {
		chatAdapter = new ChatMessageAdapter3(mContext );
		// The adapter is given the same list object, so changes made to messages are what the list
		// view shows after a notify.
		chatAdapter.messages = messages;
		chatAdapter.setItemClickCallback(clickListener);
		chatAdapter.setItemLongClickCallback(longClickListener);
		messageList.setAdapter(chatAdapter);
		// Touching the list goes to HideOnTouchListener, and touches on the root view go to
		// ConsumeTouchListener2.
		messageList.setOnTouchListener(new HideOnTouchListener(this) );
		rootView.setOnTouchListener(new ConsumeTouchListener2(this));
		
		bindListeners();
		
		specialPanel.setOnClickListener( new HandleClickListener(this));
	}


	/** 绑定事件监听器 */
	private void bindListeners() {
		voiceModeButton.setOnClickListener(new ActionClickListener(this));
		keyboardModeButton.setOnClickListener(new SecondActionClickListener(this));
		
		moreButton.setOnClickListener(new PanelToggleListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		
		rootView.findViewById(R.id.btn_take_picture).setOnClickListener(new TakePictureListener(this));
		rootView.findViewById(R.id.btn_picture).setOnClickListener(new PicturePickListener(this));
		rootView.findViewById(R.id.btn_auth_emr).setOnClickListener(new MemberSelectClickListener(this));
		rootView.findViewById(R.id.btn_appr_consul).setOnClickListener(new SelectConsultClickListener(this));
		inputEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		inputEdit.setOnClickListener(new ScrollToBottomClickListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
	}

	/** 切换功能面板,直接从更多按钮触发 */
	protected void togglePanel() {
		if (morePanel.getVisibility() == View.GONE) {
			hideKeyboard();
			showTextInputMode();
			morePanel.setVisibility(View.VISIBLE);
		} else {
			hideMorePanel();
		}

	}

	/** 显示文本输入 */
	protected void showTextInputMode() {
		editLayout.setVisibility(View.VISIBLE);
		morePanel.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);

		inputEdit.requestFocus();
		pressToSpeakView.setVisibility(View.GONE);

		// Empty input shows the more button and any text shows the send button, e.g. "hi" shows
		// send; hideMorePanel applies the same rule.
		if (TextUtils.isEmpty(inputEdit.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/** 显示为语音模式 */
	protected void showVoiceMode() {
		hideKeyboard();
		// Switching to voice mode clears any typed draft.
		inputEdit.setText("");
		editLayout.setVisibility(View.GONE);
		morePanel.setVisibility(View.GONE);
		
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		pressToSpeakView.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
	}

	protected void onSpecialPanelClick() {
		switch(doctorState) {
		case 1:
			// requestAppraise brings the result back to onActivityResult, which then sends the
			// type 6 record message.
			ChatNavigator.startAppraise(mContext, conversation.id, conversation.getDoctorId(), this, requestAppraise);
			break;
		case 2:
			if ( LoginGuard.requireLogin(mContext) ) {
				if ( LoginGuard.requireNickname(mContext, "提示", "您还未设置昵称，马上设置？") ){
					UserInfo u = UserSession.getCurrentUser(mContext);
					// A user who is the doctor gets a toast instead of a purchase page.
					if (doctor != null && doctor.userId == u.userId.longValue() ) {
						//同角色不能付费
						Toast.makeText(mContext, R.string.doc_tip_same_role_service, Toast.LENGTH_LONG).show();
					} else {
						if ( doctor != null ) {
							// With a known doctor the purchase action gets stype 0 and the doctor;
							// without one the generic purchase page opens, and either way the
							// activity finishes afterwards.
							Intent it = new Intent(IntentActions.withPackagePrefix(mContext, ".action.doctor.PURCHASE"));
							it.putExtra("stype", 0);
							it.putExtra("doctor", doctor);
							startActivity(it);
						} else {
							ChatNavigator.startPurchase(mContext);
						}
						getActivity().finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void setupListeners() {

		if (conversation != null) {
			if ( loadingDialog == null ) {
				IconProgressFragmentBuilder b = new IconProgressFragmentBuilder();
				b.setCancelable(false, null);
				loadingDialog = b.show(getActivity(), R.id.center_content);
			}
			buildInquiryItems();
			if ( isHistory ) {
				loadHistoryMessages();
			} else {
				consultationClient.loadMessages("" + conversation.id, new MessageListLoadCallback(this));
			}
		}
	}

	private void loadHistoryMessages() {
		// History is read through queryMessages with MessageHistoryCallback; a sync of the
		// consultation follows only when the doctor's portrait or name is empty.
		consultationClient.queryMessages(conversation.getId(), 1, 999, new MessageHistoryCallback(this));

		if ( TextUtils.isEmpty(conversation.doctorHeadPortrait) 
				|| TextUtils.isEmpty(conversation.doctorName)  ) {
			doctorInfoRequested = true;
			ConsultationManager.getInstance(mContext).syncConsultation(conversation.getId(), false, new ConsultInfoCallback(this));
		}
	}
	
	/**
	 * The authorization row shows for an empty channel name or "FORTUNEDR"; any other channel,
	 * e.g. "X", hides it.
	 */
	private void updateAuthEmrVisibility() {
		if ( TextUtils.isEmpty(conversation.channelName) 
				|| "FORTUNEDR".equals(conversation.channelName) )
			authEmrLayout.setVisibility(View.VISIBLE);
		else
			authEmrLayout.setVisibility(View.GONE) ;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; cancelled pickers and pages do nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestCamera) { //拍照文件
				if (captureFile != null && captureFile.exists()) {
					sendImage(prepareImagePath(captureFile.getAbsolutePath()));
				}
			} else if (requestCode == requestAlbum) { //选中的图片
				if (data != null) {
					// Only the first path of the "image" array is sent; an empty or missing array
					// sends nothing.
					String[] images = data.getStringArrayExtra("image");
					if (images != null && images.length > 0) {
						sendImage(prepareImagePath(images[0]));
					}
				}
			} else if (requestCode == requestMemberSelect) {
				// A missing "memberId" gives 0, which authorizeMember ignores because it needs 1
				// or more.
				authorizeMember(data.getLongExtra("memberId", 0), data.getStringExtra("memberName"),
						data.getIntExtra("age", 0), data.getIntExtra("sex", 0));
			} else if (requestCode == requestAppraise) {
				sendSpecialMessage();
			} else if (requestCode == requestWebView && data != null
					&& !TextUtils.isEmpty(data.getStringExtra(OnlineWebViewer.EXTRA_RESULT_TYPE))
					&& !TextUtils.isEmpty(data.getStringExtra(OnlineWebViewer.EXTRA_RESULT))) {
				String resultType = data.getStringExtra(OnlineWebViewer.EXTRA_RESULT_TYPE);
				String resultData = data.getStringExtra(OnlineWebViewer.EXTRA_RESULT);
				if ("survey".equalsIgnoreCase(resultType)) {
					// A "survey" result always goes out as message type 1.
					ChatMessage message = consultationClient.sendSurveyMessage(1, resultData, 1);
					if (message != null) {
						showNewMessage(message, false);
					}
				} else if ("surveyv2".equalsIgnoreCase(resultType)) {
					// For "surveyv2" the type is read from the JSON's type field; if parsing
					// throws, 118 is kept.
					int messageType = 118;
					try {
						messageType = new Gson().fromJson(resultData, GroupMessage.class).type;
					} catch (Exception e) {}
					ChatMessage message = consultationClient.sendSurveyMessage(messageType, resultData, 1);
					if (message != null) {
						showNewMessage(message, false);
					}
				}
			}
		}
	}

	/**
	 * Record message type 6 with no attachment; used after an appraisal and when a type 6 row is
	 * clicked.
	 */
	private void sendSpecialMessage() {
		showNewMessage(consultationClient.sendRecordMessage(6, null, connectListener), false);
	}

	private void authorizeMember(long memberId, String memberName, int age, int sex) {
		// Ids below 1 are ignored; otherwise a blocking progress dialog shows while
		// AuthorizeCallback waits for the server, and it receives the dialog and member details.
		if (memberId >= 1) {
			BigProgressDialog dialog = new BigProgressDialog(mContext);
			dialog.show();
			new ConsultService().requestAuthorization(conversation.id, conversation.getDoctorId(), memberId, memberName,
					new AuthorizeCallback(this, dialog, memberId, memberName, sex));
		}
	}

	/**
	 * Sends a record card (type 4) with the member's id, name and sex.
	 */
	protected void sendEmrRecord(long id, String name, int sex) {
		AttachmentInfo emr = new AttachmentInfo();
		emr.id = id;
		emr.name = name;
		emr.sex = sex;
		showNewMessage(consultationClient.sendRecordMessage(4, emr, connectListener), false);
		// Only when the card is for the consultation's own member is the local inquiry row, keyed
		// by the consultation id as a string, marked authorization 1.
		if (id == conversation.memberId) {
			ContentValues values = new ContentValues();
			values.put("authorization", Integer.valueOf(1));
			ImSqlManager.getInstance().updateWellnessInquiryBySessionId("" + conversation.id, values);
			onEmrAuthorized();
		}
	}

	private void onEmrAuthorized() {}

	/** 将图片压缩到会话目录下,失败时返回null */
	private String prepareImagePath(String path) {
		// Images are kept per consultation, e.g. under ".../42/" for consultation 42; the folder
		// is created when missing.
		String dir = StoragePaths.getChatImageDir() + "/" + conversation.id + "/";
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		if (!TextUtils.isEmpty(path)) {
			try {
				// The compressed copy gets a temp name based on the source file name with a ".dat"
				// suffix; 1024.0f is passed as the compression limit.
				File target = File.createTempFile(FileNames.getFileName(path), ".dat", folder);
				FileUtils.compressImage(path, target, 1024.0f);
				// If compression left no file the original path is returned; an IOException
				// returns null, which sendImage then ignores, and an empty path is returned
				// unchanged.
				if (target.exists()) {
					path = target.getAbsolutePath();
				}
			} catch (IOException e) {
				path = null;
			}
		}
		return path;
	}

	void sendText(String message) {
		// Empty text returns without clearing the input; text over 500 characters is cut to its
		// first 500, e.g. 620 characters send 500.
		if (message.length() < 1) return;
		if (message.length() > 500) message = message.substring(0, 500);
		ChatMessage newMessage = consultationClient.sendTextMessage(message, connectListener);
        showNewMessage(newMessage, false);
        inputEdit.setText("");
	}
	
	private void sendImage(String path) {
		// An empty path, such as null from prepareImagePath, is dropped silently; a missing or
		// zero-length file shows a toast instead.
		if ( !TextUtils.isEmpty(path) ) {
			File file = new File(path);
			if (file.exists() && file.length() >= 1) { //图片存在
				//隐藏更多面板
				if (morePanel.getVisibility() == View.VISIBLE) {
					morePanel.setVisibility(View.GONE);
				}
				ChatMessage message = consultationClient.sendImageMessage(path, connectListener);
	            showNewMessage(message, false);
			} else {
				showToast("发送失败，请确认文件存在或磁盘空间充足");
			}
		} 
	}

	/**
	 * 根据图库图片uri发送图片
	 * @param selectedImage 图片的Uri
	 */
	protected void sendImageFromUri(Uri selectedImage) {
		String path = null;
		// A content URI is resolved through its "_data" column; the cursor is closed in finally
		// whether or not a path was found.
		Cursor cursor = mContext.getContentResolver().query(selectedImage, null, null, null, null);

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex("_data");
					if (columnIndex >= 0) path = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}
			// A cursor that yields no path, or the text "null", ends with a centered toast.
			if ( path == null || path.equals("null")) {
				Toast toast = Toast.makeText(mContext, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		} else {
			// With no cursor the URI's path is treated as a plain file path and must exist.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(mContext, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			path = file.getAbsolutePath();
		}
		if (!TextUtils.isEmpty(path)) {
			sendImage(prepareImagePath(path));
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
		initTitle();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Playback stops and the chat handler is removed before teardown. Nulling the client makes
		// the null checks in later callbacks skip work.
		ChatManager.stopVoicePlayback();
		if (consultationClient != null) {
	    	consultationClient.removeChatHandler();
	    	consultationClient = null;
    	}
		super.onDestroy();
	}

	@Override
	protected void refreshContent() {
		// Example: history mode or status 1 shows the closed layout; an open consultation with
		// doctor id 0 shows the open layout with input disabled and the wait-reply view.
		if ( conversation == null || isHistory ) {
			showClosedState();
		} else {
			if ( conversation.status == 1) {
				showClosedState();
			} else {
				showOpenState();
				if ( conversation.getDoctorId() > 0 ) enableInput();
				else disableInput();
			}
			          
			// Only open-path pages, with a conversation and not in history mode, query the
			// consultation status; ConsultStatusCallback receives it.
			ConsultationManager.getInstance(mContext).queryRange(
					conversation.id, 
					conversation.getDoctorId(), 0,
					new ConsultStatusCallback(this) );
		}
	}
	

	/** 显示对话已经结束内容 */
	final void showClosedState() {
		// The "[已关闭]" suffix is added only in history mode or at status 1, so a page with no
		// conversation keeps the plain title.
		if ( isHistory || ( conversation != null && conversation.status == 1) ) TitleBarHelper.setTitleBarTitle(rootView, 
				mContext.getString(R.string.chat_detail_ui_title)+" [已关闭]");
		if (bottomBar.getVisibility() != View.GONE) {
			// Slides the bar down by its own height over 500 ms before hiding it; a bar already
			// gone is not animated.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setDuration(500);
			bottomBar.startAnimation(animation);
			bottomBar.setVisibility(View.GONE);
		}
		
		// Runs last, so doctorState 1 or 2 hides the bar and decides the special panel.
		updateSpecialPanel();
	}

	private void updateSpecialPanel() {
		switch(doctorState) {
		case 1:
			bottomBar.setVisibility(View.GONE);
			specialPanel.setVisibility(View.VISIBLE);
			specialPanelText.setText(R.string.chat_detail_init_panel_appraise);
			break;
		case 2:
			bottomBar.setVisibility(View.GONE);
			if ( doctor != null ) {
				boolean b = false;
				// Only the first service with serviceType 0 counts: services [{type 1}, {type 0,
				// status 0}] hide the panel, while status 3 shows the purchase text.
				if ( doctor.services != null ) {
					DoctorService s = null;
					for (DoctorService ds : doctor.services) {
						if ( ds.serviceType == 0 ) {
							s = ds;
							break;
						}
					}
					if ( s != null ) b = s.status != 0;
				}
				if ( b ) {
					specialPanel.setVisibility(View.VISIBLE);
					specialPanelText.setText(R.string.chat_detail_init_panel_purchase);
				} else
					specialPanel.setVisibility(View.GONE);
			} else {
				specialPanel.setVisibility(View.GONE);
			}
			break;
		default:
			specialPanel.setVisibility(View.GONE);
			break;
		}
	}
	

	/** 显示对话中内容 */
	final void showOpenState() {
		TitleBarHelper.setTitleBarTitle(rootView, 
				mContext.getString(R.string.chat_detail_ui_title));
		infoContent.setVisibility(View.GONE);
		if (bottomBar.getVisibility() != View.VISIBLE) {
			// Slides the bar up from its own height over 500 ms, and closes the more panel, only
			// when it was not visible.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			bottomBar.startAnimation(animation);
			bottomBar.setVisibility(View.VISIBLE);
			morePanel.setVisibility(View.GONE);
		}
		
		// A nonzero doctorState hides the bar again even though it was just shown, leaving room
		// for the special panel.
		if ( doctorState != 0 ) {
			bottomBar.setVisibility(View.GONE);	
		}
	}

	/** 不能输入的状态 */
	final void disableInput() {
		waitReplyView.setVisibility(View.VISIBLE);
		inputEdit.setVisibility(View.GONE);
		// Buttons are disabled but keep their visibility; enableInput turns them back on but does
		// not reopen the more panel.
		moreButton.setEnabled(false);
		voiceModeButton.setEnabled(false);
		sendButton.setEnabled(false);
		morePanel.setVisibility(View.GONE);
	}

	/** 可以输入的状态 */
	final void enableInput() {
		waitReplyView.setVisibility(View.GONE);
		inputEdit.setVisibility(View.VISIBLE);
		moreButton.setEnabled(true);
		voiceModeButton.setEnabled(true);
		sendButton.setEnabled(true);
	}

	/** 隐藏更多面板 */
	final void hideMorePanel() {
		morePanel.setVisibility(View.GONE);

		if (TextUtils.isEmpty(inputEdit.getText().toString())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏软键盘 */
	final void hideKeyboard() {
		// Needs a focused view to get a window token; with no focus nothing is hidden.
		if ((getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onMessageReceived(ChatMessage message) {
		// Unread is cleared only while both the client and conversation exist, i.e. after loading
		// and before onDestroy.
		if ( consultationClient != null && conversation != null ) {
			if ( consultationClient != null ) consultationClient.clearUnread();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back first pops the fragment back stack; only when nothing was popped does it finish the
		// activity. An exception falls through to super.onKeyDown.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			try {
				if ( getFragmentManager().getBackStackEntryCount() >= 1 ) {
					if ( getFragmentManager().popBackStackImmediate() == true ){
						return handled;
					}
				}
				finishWithResult();
				return handled;
			} catch(Exception e) {}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	
	final void finishWithResult() {
		// History mode sets no result. Otherwise RESULT_OK means the status changed since loading,
		// and a missing conversation gives RESULT_CANCELED.
		if ( !isHistory ) {
			if ( conversation != null && pageIndex != conversation.status  ) {
				getActivity().setResult(Activity.RESULT_OK);
			} else 
				getActivity().setResult(Activity.RESULT_CANCELED);
		}
		getActivity().finish();
	}

	@Override
	protected boolean onItemLongClick(ExtendedChatMessage mi) {
		boolean r = false;
		// Rows with direction 0 get no menu. Copy is offered for content types 1 and 9; resend
		// needs state 2, direction 2 and an open, non-history conversation.
		if ( mi.direction != 0) {
			List<String> items = new ArrayList<String>();
	    	if ( 1 == mi.contentType || 9 == mi.contentType ) {
	    		items.add( mContext.getString(R.string.copy) );
	    	}
	    	if ( 2 == mi.state 
	    			&& 2 == mi.direction
	    			&& conversation != null 
	    			&& conversation.status != 1
	    			&& !isHistory) {
	    		items.add(mContext.getString(R.string.resend));
	    	}
	    	// The menu shows only with at least one item, and the return value tells the caller
	    	// whether it did.
	    	if ( items.size() >= 1 ){
				AlertDialog.Builder b = new AlertDialog.Builder(mContext);
				b.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_popup_simple_text, R.id.vText, items ),
						new MessageMenuClickListener2(this, items, mi));
				b.show();
				r = true;
	    	}
		}
		return r;
	}
	

	/**
	 * Sends the row's content again as a new message by its type: 1 text, 2 image, 3 voice, 4
	 * record card parsed from the content, 6 special record; other types do nothing.
	 */
	protected void onMessageClick(ExtendedChatMessage mi) {
		if ( consultationClient == null || mi == null ) return;
		switch(mi.contentType) {
		case 1:
			if (!TextUtils.isEmpty(mi.content)) sendText(mi.content);
			break;
		case 2:
			if (!TextUtils.isEmpty(mi.imagePath)) sendImage(mi.imagePath);
			break;
		
		case 3:
			if ( !TextUtils.isEmpty(mi.voicePath)) sendPresetMessage(mi.voicePath);
			break;
		case 4:
			
			GroupMessage gm = GroupMessage.parse( mi.content );
			if  ( gm != null ){
				sendEmrRecord(gm.emr.id, gm.emr.name, gm.emr.sex);
			}
			
			break;
		case 6:
			sendSpecialMessage();
			break;
		}
		
		
	}

	@Override
	protected void requestUserInfo() {
		// Needs a non-empty group id; the first call sets the flag and later calls return before
		// any request.
		if (  conversation != null && !TextUtils.isEmpty(conversation.groupID) ) {
			ConsultationService s = new ConsultationService();
			synchronized(groupLoadRequested) {
				if (groupLoadRequested ) return;
				groupLoadRequested = true;
			}
			s.loadGroupDetail(conversation.groupID, new ServiceResultCallback(this));
		}
	}

	protected void handleGroupMembers(DiscussGroup group) {
		// Each member is cached by voipId, tagged with the group's push id and saved locally.
		if ( group != null && group.memberVoList != null ) {
			for ( GroupMember m : group.memberVoList ) {
				userInfoCache.put(m.voipId, m);
				m.GroupID = group.pushGroupId;
				ImSqlManager.getInstance().saveGroupInfo(m);
			}
			// Rows with direction 1 pass through showNewMessage again so they pick up names from
			// the filled cache; the adapter is then refreshed once.
			for ( com.ralsadex.mhs.phone.chat.message2.ChatMessage m : messages ) {
				if ( 1 == m.direction ) showNewMessage(m, false);
			}
			chatAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void resend(ExtendedChatMessage mi) {
		// Calls ChatManager.playVoice with the consultation id, message id and voice path;
		// MessageListChangeCallback receives the outcome for that row.
		ChatManager.playVoice(mContext, 
				conversation.id, mi.messageId, mi.voicePath, 
				new MessageListChangeCallback(this, mi));
	}

	// The steps that ConsultDetailCallback and the other callbacks run once the consultation is
	// loaded, under the names they call.

	/** Member cache, chat client and voice recording for the loaded consultation. */
	protected void initConsultationViews() {
		onDataLoaded();
	}

	/** Login retry, the page's content for the status, and the read mark. */
	protected void checkConsultationStatus() {
		initTitle();
	}

	/** The inquiry rows and the history or latest messages. */
	protected void loadMessageHistory() {
		setupListeners();
	}

	protected void refreshInputState() {
		// Reruns refreshContent, which also starts a new status query for an open consultation.
		refreshContent();
	}

	protected void showMessages(List<ChatMessage> messages2) {
		// Passes the loaded messages to refreshMessages.
		refreshMessages(messages2);
	}

	protected void copyMessage(ExtendedChatMessage message) {
		// Passes the row to copyMessageText.
		copyMessageText(message);
	}

	/** The record is authorized: its card is sent. */
	protected void onRecordAuthorized(long id, String name, int sex) {
		sendEmrRecord(id, name, sex);
	}

	/** A row already shown passes again once the member cache is filled: its user info is filled in. */
	protected void showNewMessage(com.ralsadex.mhs.phone.chat.message2.ChatMessage item, boolean immediate) {
		fillUserInfo(item, false);
	}
}
