/*
 * Drives a doctor-circle chat screen. It inflates the layout, wires every control to shared
 * listener objects, and loads the conversation with the other party named in the launching Intent.
 * The messages list is shared with the adapter, so each add followed by refreshList4 changes what
 * the ListView shows. Outgoing messages arrive through onPreSend and are redrawn by onSendResult.
 * Incoming ones arrive through handleReceivedMessage, which keeps only those whose session id
 * equals userToken. A friend-detail lookup then decides, through FriendStatusCallback, which of
 * the add button or the patient-info icon is shown.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.friend.FriendService;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message.MessageAdapter;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

public class ChatCircleFragment extends ChatBaseFragment {
    MessageAdapter adapter;
    private TextView titleBarTitle;
    View addButton;
    EditText inputEdit;
    /**
     * Static, so every instance of this fragment reads and writes the same ListView reference, and
     * the last initViews call sets it.
     */
    static ListView listView;
    Button moreButton;
    private View bottomBar;
    private View answerLayout;
    private LayoutInflater inflater;
    private View loginSdkStatus;
    private Button addCaseFileButton;
    private View topBar;
    private RelativeLayout inputLayout;
    private View voiceRecordButton;
    private View recordLayout;
    View voiceLayout;
    private int doctorType;
    private TextView loginSdkTip;
    View moreLayout;
    FriendService consultService;
    /**
     * Set only by FriendStatusCallback. Until the friend lookup answers it stays false, and
     * tapping the other party's avatar does nothing.
     */
    boolean isFriend = false;
    View textLayout;
    View sendButton;
    View patientInfoView;
    private String doctorName;
    private static final String TAG = "ChatCircleFragment";
    /**
     * initViews hands this same list object to the adapter, so it must be changed in place rather
     * than replaced.
     */
    List<ChatMessage> messages = new ArrayList<>();
    /**
     * Built on the first syncPatientInfo call and reused afterwards.
     */
    PopupWindow popupMenu = null;
    /**
     * These listener objects keep a back-reference to this fragment and read its package-private
     * fields directly.
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);
    private ChatMessageAdapter.OnItemClickListener chatItemClickListener = new ChatItemClickListener2(this);
    private ChatMessageAdapter.OnItemLongClickListener chatItemLongClickListener = new ChatItemLongClickListener2(this);
    /**
     * Given the same value as userToken and chatId in syncMessages.
     */
    String chatSessionId;
    /**
     * Public and static, so other classes reach the save-case panel without a fragment reference;
     * it holds the view from the most recent initViews.
     */
    public static View saveCaseLayout;
    /**
     * Holds the last patient message built in onActivityResult; that message is also in messages.
     */
    private ChatMessage pendingMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners and syncMessages, because both use views it
        // looks up, such as listView, inputEdit and titleBarTitle.
        super.onCreateView(inflater, container, savedInstanceState);
        View title= inflater.inflate(R.layout.frg_clinic_chat_circle_layout, container, false);
        initViews(title);
        bindListeners(title);
        syncMessages();
        return title;
    }

    protected void initViews(View view) {
        this.adapter = new MessageAdapter(this.mContext);
        // Shares the list rather than copying it, so entries added to messages appear after
        // notifyDataSetChanged.
        this.adapter.messages = this.messages;
        this.adapter.setOnItemClickListener(this.chatItemClickListener);
        this.adapter.setOnItemLongClickListener(this.chatItemLongClickListener);

        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(this.adapter);
        this.titleBarTitle = (TextView) view.findViewById(R.id.title_bar_title);
        this.inputEdit = (EditText) view.findViewById(R.id.et_sendmessage);
        this.patientInfoView = view.findViewById(R.id.patienInfoIv);

        this.inputLayout = (RelativeLayout) view.findViewById(R.id.edittext_layout);
        this.sendButton = view.findViewById(R.id.btn_send);
        this.voiceRecordButton = view.findViewById(R.id.vVoiceRecordBtn);
        this.answerLayout = view.findViewById(R.id.vAnswerLayout);
        // The answer, more, voice, save-case and add-case-file views all start hidden here.
        this.answerLayout.setVisibility(View.GONE);
        this.moreButton = (Button) view.findViewById(R.id.vMoreBtn);
        this.moreLayout = view.findViewById(R.id.vMoreLayout);
        this.moreLayout.setVisibility(View.GONE);
        this.bottomBar = view.findViewById(R.id.bar_bottom);
        this.textLayout = view.findViewById(R.id.vTextLayout);
        this.voiceLayout = view.findViewById(R.id.vVoiceLayout);
        this.voiceLayout.setVisibility(View.GONE);

        this.recordLayout = view.findViewById(R.id.record_layout);
        saveCaseLayout = view.findViewById(R.id.saveCaseLayout);
        saveCaseLayout.setVisibility(View.GONE);
        this.addCaseFileButton = (Button) view.findViewById(R.id.addCaseFile);
        this.addCaseFileButton.setVisibility(View.GONE);
        this.loginSdkStatus = view.findViewById(R.id.loginSdkStatus);
        this.loginSdkTip = (TextView) view.findViewById(R.id.loginSdkTip);
        this.addButton = view.findViewById(R.id.addBtn);
        this.inputLayout.requestFocus();
        this.inflater = LayoutInflater.from(this.mContext);
        this.topBar = view.findViewById(R.id.top_bar);
        // Attaches the inherited press-to-record handling to the voice button.
        setupTouchRecord(this.voiceRecordButton);
    }

    private void syncMessages() {
        // Resets the inherited conversation state before the Intent is read. chatType 2 and type
        // 102 are the fixed values this screen uses.
        this.conversationId = 0;
        this.loginInfo = UserMgr.getInstance(this.mContext).getLoginInfo();
        this.myVoipId = this.loginInfo != null ? this.loginInfo.voipId : null;
        this.chatType = 2;
        this.fromInfo = new SessionInfo();
        this.toInfo = new SessionInfo();
        this.consultService = new FriendService(this.mContext);
        // Without a login the local side keeps an empty SessionInfo and myVoipId stays null.
        if (this.loginInfo != null) {
            this.toInfo.friendUserId = this.loginInfo.userId + "";
            this.toInfo.headPortrait = this.loginInfo.avatarUrl;
            this.toInfo.type = 102;
        }
        // The other party comes from the serializable extra doctor_circleMsg. Without extras,
        // userToken, doctorType and doctorName are not set here.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            this.fromInfo = (SessionInfo) extras.getSerializable("doctor_circleMsg");
            this.doctorType = extras.getInt("doctor_type");
            this.doctorName = extras.getString("doctor_name");
            if (this.fromInfo != null) {
                this.fromInfo.type = 102;
                // When the session id is empty but a voip id is present, the voip id serves as the
                // session id. For example, sessionId null and voipId v1 leave userToken as v1.
                if (StringUtil.isEmpty(this.fromInfo.sessionId) && !(this.fromInfo.voipId == null || this.fromInfo.voipId.equals(""))) {
                    this.fromInfo.sessionId = this.fromInfo.voipId;
                }
                // userToken, chatId and chatSessionId all get this one value, and
                // handleReceivedMessage filters on userToken.
                this.userToken = this.fromInfo.sessionId;
                this.chatId = this.userToken;
                this.chatSessionId = this.userToken;
                this.titleBarTitle.setText(this.fromInfo.name);
            }
            // Fills toInfo.name from the member store only when a member matches our voip id.
            MemberInfo member = this.imDataStore.getMemberByVoip(this.myVoipId);
            if (member != null) {
                this.toInfo.name = member.name;
            }
        }
        // Opening the screen clears the new-message access flag and sends a local broadcast whose
        // action names the circle's red point.
        AccessStatus.setAccessWithParents(getActivity(), AccessConfig.AccessKeys.doctorCircleNewmsg, false);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(new Intent("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE"));
        hideSoftKeyBoard();
        // Runs after userToken is set above, because the history load is keyed on it.
        registerNewsReceiver();
        this.consultService = new FriendService(this.mContext);
        if (this.fromInfo != null) {
            // The answer arrives later through FriendStatusCallback, which toggles the add button,
            // the text layout and the patient-info icon.
            this.consultService.fetchFriendDetail(this.fromInfo.friendUserId, new FriendStatusCallback(this));
        }
    }

    @SuppressLint("NewApi")
    final void syncPatientInfo() {
        // Builds the focusable popup only once; every call shows it below the top bar, aligned to
        // its end edge.
        if (this.popupMenu == null) {
            View inflate = this.inflater.inflate(R.layout.view_chat_circle_pop_menu, null, false);
            inflate.setOnTouchListener(new PopupDismissListener(this));
            inflate.findViewById(R.id.vAddPatient).setOnClickListener(this.clickListener);
            inflate.findViewById(R.id.vAddDoctor).setOnClickListener(this.clickListener);
            this.popupMenu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        this.popupMenu.showAsDropDown(this.topBar, 0, 0, Gravity.TOP | Gravity.END);
    }

    private void bindListeners(View view) {
        view.findViewById(R.id.backBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.patienInfoIv).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vTakePicBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vPicBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vQuickRespBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.saveRecordBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vHistoryBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.referredPtBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vMoreBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vMoreBtn1).setOnClickListener(this.clickListener);
        view.findViewById(R.id.btn_send).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vTextBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vVoiceBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.addCaseFile).setOnClickListener(this.clickListener);
        view.findViewById(R.id.viewCaseFile).setOnClickListener(this.clickListener);
        view.findViewById(R.id.vAnswerBtn).setOnClickListener(this.clickListener);
        view.findViewById(R.id.addBtn).setOnClickListener(this.clickListener);
        listView.setOnTouchListener(new HideMoreTouchListener(this));
        view.setOnTouchListener(new HideKeyboardTouchListener2(this));
        this.inputEdit.setOnFocusChangeListener(new EmptyFocusChangeListener(this));
        this.inputEdit.setOnClickListener(new ScrollToBottomClickListener3(this));
        this.inputEdit.addTextChangedListener(new InputTextWatcher4(this));
    }

    private void registerNewsReceiver() {
        // Clears the list first, so the history for userToken loads into an empty list.
        this.messages.clear();
        MhsLog.info(TAG, "开始请求聊天记录");
        loadMessages(this.userToken, 0, 10000, new HistoryPhotoListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. onActivityResultOk runs for every request code before
        // the switch.
        if (resultCode == Activity.RESULT_OK) {
            onActivityResultOk();
            switch (requestCode) {
                case DoctorNavigator.REQUEST_SELECT_PATIENT:
                    // A picked patient is shown locally as an outgoing type 106 message with the
                    // patient as JSON. It is marked status 0 without going through
                    // sendMessage.
                    PatientInfo patient = (PatientInfo) data.getSerializableExtra("OUTPERSON");
                    // A result without an OUTPERSON extra adds nothing.
                    if (patient != null) {
                        Gson gson = new Gson();
                        this.pendingMessage = new ChatMessage();
                        this.pendingMessage.status = 0;
                        this.pendingMessage.direction = 2;
                        this.pendingMessage.type = 106;
                        this.pendingMessage.extraJson = gson.toJson(patient);
                        this.pendingMessage.time = System.currentTimeMillis();
                        this.messages.add(this.pendingMessage);
                        refreshList4(true);
                        // refreshList4 has already selected the last row; this selects it again
                        // using the new count.
                        listView.setSelection(listView.getCount() - 1);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPreSend(ChatMessage message) {
        super.onPreSend(message);
        // Text clears the input box. Voice plays tone 24 for 300 ms.
        if (message.type == 1) // text
            this.inputEdit.setText("");
        else if (message.type == 3 && message != null && this.tonePlayer != null) { // voice
            this.tonePlayer.playTone(24, 300);
        }

        // Every message, whatever its type, is appended and the list scrolls to the bottom.
        this.messages.add(message);
        refreshList4(true);
    }

    @Override
    public void onSendResult(int requestCode, ChatMessage message) {
        super.onSendResult(requestCode, message);
        // No scroll here, so a send result redraws rows without moving the list.
        refreshList4(false);
    }

    private void refreshList4(boolean isScroll) {
        // With isScroll true and 12 rows, row 11 is selected; an empty list selects nothing.
        this.adapter.notifyDataSetChanged();
        if (isScroll) {
            int count = listView.getCount();
            if (count > 0) {
                listView.setSelection(count - 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mContext != null) {
            // Each resume sends an ordered broadcast to clear the notification filed under the
            // friend's user id (ChatDoctorNotify files a circle message so).
            Intent intent = new Intent(IntentActions.withPackagePrefix(this.mContext, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
            // A null fromInfo or an empty friend id sends id 0; a friend id that is not a number
            // makes parseLong throw.
            intent.putExtra("id", this.fromInfo == null || StringUtil.isEmpty(this.fromInfo.friendUserId) ? 0L : Long.parseLong(this.fromInfo.friendUserId));
            this.mContext.sendOrderedBroadcast(intent, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back is consumed only while the fast-reply panel is showing, and it hides that panel;
        // any other key, or Back with the panel hidden, goes to the base class.
        switch (i) {
            case KeyEvent.KEYCODE_BACK /*4*/:
                if (!FastReplyFragment.isShowing()) {
                    break;
                }
                FastReplyFragment.hide(getActivity());
                return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void refreshList(boolean isScroll) {
        refreshList4(isScroll);
    }

    @Override
    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public void handleReceivedMessage(com.jalroza.consultantionsdk.model.ChatMessage message) {
        // Messages for any other session are ignored.
        if (message.sessionId.equals(this.userToken)) {
            // When convertMessage returns null, nothing is added but the list is still redrawn and
            // scrolled.
            ChatMessage chatMessage = convertMessage(message, true);
            if (chatMessage != null) {
                this.messages.add(chatMessage);
            }
            refreshList4(true);
        }
    }

    /** Called for every result code -1 before the request code is looked at; nothing to do here. */
    void onActivityResultOk() {
    }
}
