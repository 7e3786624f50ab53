/*
 * Runs the doctor side of a consultation chat on top of ChatBaseFragment. onCreateView finds the
 * views, wires the listener classes, then reads the consultation ID and type from the intent and
 * loads the patient and login data. It then starts a live message sync, or, for types 3 and 4, a
 * read-only history load. The two ownership flags set by initVoip decide which input bar shows and
 * whether the save-record bar can show. Sends made before ownership first try to take the
 * consultation. updateListView is the one refresh point and recomputes the save-record bar each
 * time.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message.MessageAdapter;
import com.ralsadex.mhs.phone.chat.message2.MessageSender;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端咨询聊天界面
 */
public class DoctorChatFragment extends ChatBaseFragment {
    private static final String TAG = "ChatFragment";

    EditText inputEditText;
    private RelativeLayout inputLayout;

    Button moreButton;
    View sendButton;

    private View bottomBar;
    View textLayout;
    View voiceLayout;

    private View recordLayout;
    private Button addCaseFileButton;

    View moreLayout;
    ListView listView;

    private TextView titleBarTitle;
    private View answerLayout;
    public View saveCaseLayout;
    private View voiceRecordButton;

    MessageAdapter messageAdapter;
    /**
     * The adapter renders this same list object, so every change must be followed by
     * updateListView to redraw.
     */
    List<ChatMessage> messages = new ArrayList<>();


    /**
     * Recomputed on every updateListView call and never read elsewhere in this class.
     */
    private boolean archived = false;

    private MessageSender sessionHelper = null;

    /**
     * initVoip resets both flags together and sets them true only when the login VoIP ID equals
     * the patient's doctorSubAccountName.
     */
    boolean isSubAccountMatch = false;
    boolean isDoctorSide = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frg_clinic_chat_layout, container, false);

        // Views must be found before listeners are bound and before ensureCacheDir, which uses
        // listView, bottomBar and the save-record bar.
        initViews(v);

        bindListeners(v);

        ensureCacheDir();

        return v;
    }

    private void initViews(View v) {
        v.findViewById(R.id.top_bar).setVisibility(View.GONE);

        listView = (ListView) v.findViewById(R.id.list);
        titleBarTitle = (TextView) v.findViewById(R.id.title_bar_title);
        inputEditText = (EditText) v.findViewById(R.id.et_sendmessage);
        inputLayout = (RelativeLayout) v.findViewById(R.id.edittext_layout);

        sendButton = v.findViewById(R.id.btn_send);
        voiceRecordButton = v.findViewById(R.id.vVoiceRecordBtn);
        answerLayout = v.findViewById(R.id.vAnswerLayout);
        answerLayout.setVisibility(View.GONE);

        moreButton = (Button) v.findViewById(R.id.vMoreBtn);
        moreLayout = v.findViewById(R.id.vMoreLayout);
        moreLayout.setVisibility(View.GONE);

        bottomBar = v.findViewById(R.id.bar_bottom);
        textLayout = v.findViewById(R.id.vTextLayout);
        voiceLayout = v.findViewById(R.id.vVoiceLayout);
        // 默认隐藏语音输入
        voiceLayout.setVisibility(View.GONE);
        recordLayout = v.findViewById(R.id.record_layout);

        saveCaseLayout = v.findViewById(R.id.saveCaseLayout);
        addCaseFileButton = (Button) v.findViewById(R.id.addCaseFile);

        inputLayout.requestFocus();

        sessionHelper = new MessageSender();
        // 处理语音录制长按回调
        setupTouchRecord(voiceRecordButton);
    }

    /**
     * Clears the clinic-patient access flag and broadcasts a red-point update. It then fills the
     * chat state from the intent, the patient and the login. It finishes the activity and returns
     * early when the ID is -1 or no patient is found.
     */
    private void ensureCacheDir() {
        AccessStatus.setAccessWithParents(getActivity(),
                AccessKeys.doctorMyclinicPatient, false);

        // 更新诊所红点
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT"));

        Bundle bundle = getActivity().getIntent().getExtras();
        // 获取传入信息
        if (bundle != null) {
            // consuId arrives as a string and defaults to "-1"; a non-numeric value makes
            // Long.valueOf throw NumberFormatException. pageType defaults to 1.
            conversationId = Long
                    .valueOf(bundle.getString("consuId", "-1"));
            chatType = bundle.getInt("pageType", 1);
        }

        // 处理咨询信息错误问题
        if (conversationId == -1L) {
            // finish() does not stop this method, so the explicit return is needed to skip the
            // rest of the setup.
            getActivity().finish();
            showToast("咨询ID错误");
            return;
        }

        // 获得咨询数据
        patient = findPatient(conversationId);

        // 处理咨询数据错误
        if (patient == null) {
            getActivity().finish();
            showToast("咨询信息错误");
            return;
        }

        // 获得登陆数据
        loginInfo = UserMgr.getInstance(mContext).getLoginInfo();
        // lastSyncTime receives the login user ID. Other classes here use it as that ID, in survey
        // links and the questionnaire record.
        myVoipId = loginInfo.voipId;
        userToken = patient.patientSubAccountName;
        lastSyncTime = loginInfo.userId;

        // chatId跟conversationId值相同
        chatId = "" + conversationId;

        // In a type-1 chat with no doctor account yet, if the patient's doctorId is the logged-in
        // user, the login VoIP ID is written into the patient so that initVoip treats this doctor
        // as the owner.
        if (TextUtils.isEmpty(patient.doctorSubAccountName)) {
            if(chatType == 1) {
                if (patient.doctorId == lastSyncTime) {
                    myVoipId = loginInfo.voipId;
                    patient.doctorSubAccountName = myVoipId;
                }
            }
        }

        hideSoftKeyBoard();

        // adapter
        messageAdapter = new MessageAdapter(mContext);
        if (chatType == 4) {
            messageAdapter.privacyMode = true;
        }
        messageAdapter.messages = messages;

        messageAdapter.setOnItemClickListener(messageClickListener);

        messageAdapter.setOnItemLongClickListener(messageLongClickListener);

        listView.setAdapter(messageAdapter);

        // Types 3 and 4 are history views: both bars are hidden and records load by patient.id.
        // Other types start a live sync.
        if ((chatType == 4) || (chatType == 3)) {
            bottomBar.setVisibility(View.GONE);
            saveCaseLayout.setVisibility(View.GONE);
            // 同步成功之前进行占位
            syncPatientInfo();

        } else {
            // 本人接诊时显示保存病历按钮
            if (isSubAccountMatch & isDoctorSide) {
                // On a first creation both flags are still false here, so the bar starts hidden;
                // syncMessages recomputes them and redraws.
                saveCaseLayout.setVisibility(View.VISIBLE);
            } else {
                saveCaseLayout.setVisibility(View.GONE);
            }

            syncMessages();
        }

        if (TextUtils.isEmpty(patient.question)) {
            saveCaseLayout.setVisibility(View.GONE);
        }

        // 设置顶部标题
        if (StringUtil.isNotEmpty(patient.getNickName())) {
            titleBarTitle.setText(patient.getNickName());
        } else {
            titleBarTitle.setText("咨询");
        }
    }

    private void bindListeners(View v) {
        v.findViewById(R.id.backBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.patienInfoIv).setOnClickListener(clickListener);
        // 底部更多菜单
        v.findViewById(R.id.vTakePicBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vPicBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vQuickRespBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.saveRecordBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vHistoryBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vDailyBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vFlupBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vQuestion).setOnClickListener(clickListener);
        v.findViewById(R.id.vArticleMyDoc).setOnClickListener(clickListener);
        v.findViewById(R.id.vMoreBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vMoreBtn1).setOnClickListener(clickListener);

        // 底部EditText
        v.findViewById(R.id.btn_send).setOnClickListener(clickListener);
        v.findViewById(R.id.vTextBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.vVoiceBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.addCaseFile).setOnClickListener(clickListener);
        v.findViewById(R.id.viewCaseFile).setOnClickListener(clickListener);
        v.findViewById(R.id.vAnswerBtn).setOnClickListener(clickListener);

        // List touches hide the keyboard and more panel without consuming the event; root-view
        // touches close quick replies and consume it.
        listView.setOnTouchListener(new ListTouchListener(this));

        v.setOnTouchListener(new ChatTouchListener(this));

        inputEditText.setOnFocusChangeListener(new InputFocusListener(this));
        inputEditText.setOnClickListener(new InputClickListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

    }

    private View.OnClickListener clickListener = new ChatClickListener(this);

    private ChatMessageAdapter.OnItemClickListener messageClickListener = new MessageItemClickListener(this);

    private ChatMessageAdapter.OnItemLongClickListener messageLongClickListener = new MessageItemLongClickListener(this);

    void grabConsultation(final ConsultOrderCallback callback) {
        // queryRange gets the conversation ID, the patient ID and 1; FreeConsultLockCallback
        // receives its result along with the caller's callback.
        showProgressDialog();

        ConsultationManager.getInstance(mContext).queryRange(conversationId, patient.patientId,
                1, new FreeConsultLockCallback(this,callback));
    }

    /**
     * 同步咨询授权信息
     */
    private void checkAuthorization(final ConsultOrderCallback callback) {

        // Requests remote authorization only when the account matches but the user is not on the
        // doctor side; otherwise nothing is requested and the callback is never called.
        if (isSubAccountMatch && !isDoctorSide) {
            ConsultationManager.getInstance(mContext).loadRemoteConsultation(conversationId,
                    patient.authorization, new ConsultLockCallback(this,callback));
        }
    }

    /**
     * The owning doctor runs the action at once. Anyone else first tries to take the consultation,
     * and ReplyResultCallback runs the action only if that succeeds.
     */
    private void runWhenAuthorized(Action action) {
        // 判断是否属于当前登陆的用户
        if (isSubAccountMatch && isDoctorSide) {
            action.run();
        } else {
            grabConsultation(new ReplyResultCallback(this,action));
        }
    }

    /**
     * Clears and refills messages from the local patient records, redraws, then asks the server
     * for up to 10000 messages from offset 0; ListLoadCallback handles the reply.
     */
    final void syncMessages() {
        initVoip(messages);

        messages.clear();
        // The ownership flag passed here is the one initVoip just set, which is why initVoip must
        // run first.
        List<ChatMessage> sourceMessage = convertPatientRecords(patient, isSubAccountMatch & isDoctorSide);
        if (sourceMessage != null) {
            messages.addAll(sourceMessage);
        }

        updateListView(true);

        // 非咨询归档，去服务器获取
        loadMessages("" + conversationId, 0, 10000,
                new ListLoadCallback(this));

    }

    // 同步成功之前进行占位
    private void syncPatientInfo() {
        // Records are always converted as owner here. They show as a placeholder while history
        // loads by patient.id under a progress dialog, and ListRefreshCallback receives the
        // result.
        messages.clear();
        List<ChatMessage> sourceMessage = convertPatientRecords(patient, true);
        if (sourceMessage != null && sourceMessage.size() > 0) {
            messages.addAll(sourceMessage);
        }

        updateListView(true);

        showProgressDialog();
        loadHistory(patient.id, 0, 10000, new ListRefreshCallback(this));
    }

    @Override
    protected void refreshList(boolean toBottom) {
        updateListView(toBottom);
    }

	/*
     * 初始化聊天界面
	 */

    void initVoip(List<ChatMessage> messages) {
        // Clearing first means ownership from an earlier sync is never kept; an empty myVoipId
        // leaves both flags false.
        isSubAccountMatch = false;
        isDoctorSide = false;

        if (!TextUtils.isEmpty(myVoipId)) {
            if (myVoipId.equals(patient.doctorSubAccountName)) {
                isSubAccountMatch = true;
                isDoctorSide = true;
            }
        }

        // For the owner, text input shows and the answer bar hides. Otherwise the answer bar shows
        // and both input layouts hide, so a non-owner can only take the consultation.
        if (isSubAccountMatch && isDoctorSide) {
            answerLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);

            voiceLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
        }
    }

    interface ConsultOrderCallback {
        void onResult(boolean result);
    }

    interface Action {
        void run();
    }

    @Override
    public void onPreSend(ChatMessage message) {
        super.onPreSend(message);
        // Type 1 clears the input box; type 3 calls playTone(24, 300) when tonePlayer is set.
        // Every message is then appended and the list scrolls to the bottom.
        if ((message.type == 1)) {
            inputEditText.setText("");
        } else if ((message.type == 3)) {
            if (message != null && tonePlayer != null) {
                tonePlayer.playTone(24, 300);
            }
        }

        messages.add(message);
        updateListView(true);
    }

    @Override
    public void sendByType(int type, Object content, SendCallback callback) {
        // PendingSendAction calls superSendByType because a deferred object cannot call super
        // itself; calling sendByType again would repeat the ownership check.
        runWhenAuthorized(new PendingSendAction(this,type, content,callback));
    }

    void superSendByType(int type, Object content, SendCallback callback) {
        super.sendByType(type,content,callback);
    }

    @Override
    public void onSendResult(int type, final ChatMessage message) {
        super.onSendResult(type,message);
        // When type is 1, the answer bar hides, text input shows and checkAuthorization runs with
        // no callback. Any other type shows a failure toast only when the account matches without
        // the doctor side.
        if (type == 1) {
            checkAuthorization(null);
            answerLayout.setVisibility(View.GONE);

            voiceLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
        } else {
            if (isSubAccountMatch && !isDoctorSide) {
                showToast("回答失败");
            }
        }
        updateListView(false);
    }

    @Override
    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public void handleReceivedMessage(com.jalroza.consultantionsdk.model.ChatMessage message) {
        // 判断消息是否属于当前咨询
        if (conversationId == message.consultantionId) {
            // Messages for other consultations are ignored. A message that convertMessage turns
            // into null is dropped, but the list still refreshes.
            ChatMessage cm = convertMessage(message, true);
            if (cm != null) {
                messages.add(cm);
            }
            updateListView(true);
        }
    }

    // 数据更新处理方法
    private void updateListView(boolean goBottom) {

        // If diseaseCourseId differs from the constant below, archived becomes true only when some
        // type-1 message reads exactly "医生给患者归档". If it equals the constant, archived is true and
        // no scan is done.
        archived = false;

        messageAdapter.notifyDataSetChanged();
        // 已关联病程时，检查是否已有归档提醒
        if (patient.diseaseCourseId != -9223372036854775807L) {
            // The scan stops at the first match; with 50 messages and the notice at index 3, only
            // four are checked.
            for (ChatMessage msg : messages) {
                // 存在归档提醒消息时不显示归档按钮
                if (msg.type == 1) {
                    if (!TextUtils.isEmpty(msg.content) && msg.content.equals("医生给患者归档")) {
                        archived = true;
                        break;
                    }
                }

            }
        } else {
            archived = true;
        }

        // 归档或者历史查询是隐藏保存病历按钮
        if (archived || (chatType == 4) ||(chatType == 3)) {
            // Archived chats and types 3 and 4 never show the save-record bar; otherwise it shows
            // only for the owning doctor.
            saveCaseLayout.setVisibility(View.GONE);
        } else {
            // 本人接诊时显示保存病历按钮
            if (isSubAccountMatch & isDoctorSide) {
                saveCaseLayout.setVisibility(View.VISIBLE);
            } else {
                saveCaseLayout.setVisibility(View.GONE);
            }
        }

        if (goBottom) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful daily follow-up result is handled here. It puts a non-empty remind
        // extra into the input box without sending it; every other result goes to
        // ChatBaseFragment.
        if ((Activity.RESULT_OK == resultCode)
                && (REQUEST_DAILY_FOLLOWUP == requestCode)) {
            if (data != null) {
                String remind = data.getStringExtra("remind");

                if (!TextUtils.isEmpty(remind)) {
                    inputEditText.setText(remind);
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
            // Each resume sends an ordered broadcast that carries this conversation's ID, with an
            // action built by IntentActions.withPackagePrefix.
            Intent intent = new Intent(IntentActions.withPackagePrefix(mContext,
                    ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
            intent.putExtra("id", conversationId);
            mContext.sendOrderedBroadcast(intent, null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Back closes an open quick-reply panel and is consumed; with none open, the case
                // falls through to default and the base class handles the key.
                if (FastReplyFragment.isShowing()) {
                    FastReplyFragment.hide(this.getActivity());
                    handled = true;
                    break;
                }

            default:
                return super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * After the server's messages are in: the chat's ownership flags are set again from them, as
     * syncMessages sets them before its load.
     */
    void syncServerMessages(List<ChatMessage> messages) {
        initVoip(messages);
    }

}
