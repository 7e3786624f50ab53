/*
 * Runs the consulting user's side of one chat consultation. It reads the consultation, the doctor
 * and the mode flags from the launching intent, or fetches the consultation by id when none was
 * passed. Once a consultation is present, onDataLoaded builds an InstantMessageManager session for
 * it, and the base class's data-loaded flow takes over. The bottom bar switches between
 * push-to-talk, text entry and a "more" panel of camera, album, record-authorization and appraisal
 * buttons, and most outgoing messages go through a session send method and then showNewMessage.
 * refreshContent decides from isHistory, the consultation status and the doctor id whether the bar
 * is shown, hidden or disabled, while doctorState picks what the special panel offers. Results
 * from the camera, album, member picker, appraisal and web-form screens return through
 * onActivityResult, and the session is released in onDestroy.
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
import android.provider.MediaStore;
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
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.tools.FileNames;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.chat.message2.ChatMessage;
import com.ralsadex.mhs.phone.chat.message2.ChatMessageAdapter3;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.chat.voice.VoiceAmplitudePopup;
import com.ralsadex.mhs.phone.chat.voice.VoiceRecorder;
import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.member.DoctorService;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;
import com.ralsadex.mhs.phone.view.progress.IconProgressFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields used here but not declared here, such as conversation, messages, chatAdapter,
 * doctorState, pageIndex and the request codes, come from AbstractChatInitiatorFragment.
 */
public class InitiatorChatDetailFragment extends AbstractChatInitiatorFragment {

    static int lastRequestCode = 0x00;

    /**
     * Read from the "ishistory" extra. When true, refreshContent shows the closed state,
     * setupListeners loads a message page instead of the latest messages, the resend menu item is
     * left out and finishChat sets no result.
     */
    private boolean isHistory = false;
    /**
     * Read from the "updateStatus" extra; checkStatusUpdate reads it to decide whether to run
     * loadAll.
     */
    private boolean updateStatusFlag = false;

    //consultation info
    private View infoContentView;

    //the bottom bar view group
    private View bottomBar;
    /**
     * Read from the "doctor" extra and may stay null. handleSpecialPanel uses it to choose between
     * the purchase screen and the doctor list, and updateSpecialPanel uses it to check the
     * doctor's service status.
     */
    private Doctor doctorInfo = null;

    //options for show the other content
    private View editTextLayout; // text input
    private View pressToSpeakButton; // "push to talk" button
    private View voiceModeButton;
    private View keyboardModeButton;
    Button moreButton; // the more button
    View morePanel;
    EditText inputEditText; // input editor
    View sendButton; //send button
    private View voiceRecordView; // the audio recorder
    private TextView specialPanelText;
    private View specialPanel;
    private View authEmrLayout;

    // the wait reply tip view
    private View waitReplyView;
    // the controller of soft keyboard
    private InputMethodManager inputMethodManager;

    /**
     * Stays null until onDataLoaded runs with a non-null conversation. onMessageAction,
     * onMessageReceived and onDestroy check for null, but the send methods do not, so they expect
     * the session to exist already.
     */
    private InstantMessageManager consultationSession = null;

    /**
     * Set to true in loadHistoryMessages when the doctor's name or portrait is missing, before the
     * sync request is made.
     */
    boolean doctorInfoLoading = false;
    /**
     * Created lazily by loadConsultation or setupListeners; the null check in both keeps a second
     * call from stacking another overlay.
     */
    IconProgressFragment loadingDialog = null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.wellnessFcCd;
        // The view must be inflated before bindViews, because every lookup there goes through
        // rootView.
        rootView = inflater.inflate(R.layout.frg_initiator_chat_detail, container, false);
        bindViews();
        return rootView;
    }

    /**
     * Looks up each view the fragment drives and only sets the title, the back action, the hidden
     * bottom bar and the initial focus; click handlers are attached later in initData.
     */
    protected void bindViews() {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.chat_detail_ui_title);
        // the back button
        TitleBarHelper.setBackButtonListener(rootView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through finishChat rather than finishing directly, so the caller still
                // receives the status-changed result code.
                finishChat();
            }
        });

        messageList = (ListView) rootView.findViewById(R.id.list);
        //consultation info when the page loaded completed.
        infoContentView = rootView.findViewById(R.id.vInfo_content);

        inputEditText = (EditText) rootView.findViewById(R.id.et_sendmessage);
        waitReplyView = rootView.findViewById(R.id.et_waitreply);
        keyboardModeButton = rootView.findViewById(R.id.btn_set_mode_keyboard);

        editTextLayout = rootView.findViewById(R.id.edittext_layout);

        voiceModeButton = rootView.findViewById(R.id.btn_set_mode_voice);

        sendButton = rootView.findViewById(R.id.btn_send);
        //the push to talk layout
        pressToSpeakButton = rootView.findViewById(R.id.btn_press_to_speak);

        moreButton = (Button) rootView.findViewById(R.id.btn_more);

        //the more panel
        morePanel = rootView.findViewById(R.id.more);
        //the voice recorder
        voiceRecordView = rootView.findViewById(R.id.voice_record);

        specialPanel = rootView.findViewById(R.id.vSpecialPanel);
        specialPanelText = (TextView) rootView.findViewById(R.id.vSpecialPanTxt);
        bottomBar = rootView.findViewById(R.id.bar_bottom);
        // Starting hidden means the first showOpenState call sees a non-visible bar and plays its
        // slide-in animation.
        bottomBar.setVisibility(View.GONE);
        editTextLayout.requestFocus();

        authEmrLayout = rootView.findViewById(R.id.vAuthEmrLayout);
    }

    @Override
    protected void initViews() {
        // Without extras nothing is read, and the consu_id fallback below uses -1.
        Bundle intentExtras = getActivity().getIntent().getExtras();
        if (intentExtras != null) {
            conversation = (ImConsultation) intentExtras.getSerializable("conversation");
            lastMessageTime = intentExtras.getLong("applicantid");
            isHistory = intentExtras.getBoolean("ishistory", false);
            updateStatusFlag = intentExtras.getBoolean("updateStatus", false);
            // doctorState comes from the "panel" extra and defaults to 0. Value 1 offers
            // appraisal, value 2 offers purchase or the doctor list, and any other value hides the
            // special panel.
            doctorState = intentExtras.getInt("panel", 0);
            doctorInfo = (Doctor) intentExtras.getSerializable("doctor");
            pageType = intentExtras.getString("callFrom");
        }
        inputMethodManager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        // the soft keyboard is always hidden when the window gets focus
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A passed-in consultation is shown and loaded at once. Otherwise a positive consu_id is
        // fetched through loadConsultation, and a missing or non-positive id shows a dialog wired
        // to FinishActivityClickListener.
        if (conversation != null) {
            onDataLoaded();
            setupListeners();
        } else {
            long consultationId = intentExtras != null ? intentExtras.getLong("consu_id", -1) : -1;
            if (consultationId > 0) {
                loadConsultation(consultationId);
            } else {
                showConfirmDialog("没有此咨询内容", new FinishActivityClickListener(this));
            }
        }
    }

    /**
     * Shows a non-cancelable progress overlay in R.id.center_content only when none exists yet,
     * then asks ConsultationHelper to fetch the consultation. The third argument is !isHistory,
     * and DetailLoadCallback receives the result.
     */
    private void loadConsultation(long consultationId) {
        if (loadingDialog == null) {
            IconProgressFragment.IconProgressFragmentBuilder iconProgressFragmentBuilder = new IconProgressFragment.IconProgressFragmentBuilder();
            iconProgressFragmentBuilder.setCancelable(false, null);
            loadingDialog = iconProgressFragmentBuilder.show(getActivity(), R.id.center_content);
        }
        ConsultationHelper.fetchConsultation(mContext, consultationId, !isHistory, new DetailLoadCallback(this));
    }

    @Override
    protected void onDataLoaded() {
        // With no consultation, only the authorization layout is hidden; no session or recorder is
        // created.
        if (conversation == null) {
            authEmrLayout.setVisibility(View.GONE);
            return;
        }
        prepareDoctorCache();
        refreshConsultationViews();
        // Keeps the status as it was at load time. finishChat compares it with the current status:
        // loaded as 0 and later 1 gives RESULT_OK, and unchanged gives RESULT_CANCELED.
        pageIndex = conversation.status;

        // The session is tied to this consultation's id and uses channelName as its business type.
        // The voice recorder below needs this session, so the order matters.
        consultationSession = new InstantMessageManager(mContext, conversation.id);
        consultationSession.setBusinessType(conversation.channelName);

        //生成voiceRecorder, 并和VoiceHelper关联
        initVoiceRecorder();

        super.onDataLoaded();
    }

    /**
     * The recorder becomes voiceRecordView's touch listener, so touches on that view drive
     * recording. The amplitude popup follows the recorder's progress, and InputCallback receives
     * the recorded result.
     */
    private void initVoiceRecorder() {
        VoiceRecorder voiceRecorder = new VoiceRecorder(mContext, consultationSession);
        voiceRecorder.setCallback(new InputCallback(this));
        //录制过程中的提示框
        VoiceAmplitudePopup voiceRecordPopup = new VoiceAmplitudePopup(mContext, voiceRecordView);
        voiceRecorder.setListener(voiceRecordPopup);
        voiceRecordView.setOnTouchListener(voiceRecorder);
    }

    /**
     * Sends content through sendVoice. The feedback sound plays only when a message came back and
     * voiceHelper exists, but showNewMessage is called either way.
     */
    protected void sendInput(String content) {
        com.jalroza.consultantionsdk.model.ChatMessage chatMessage = consultationSession.sendVoice(content, connectListener);
        if (chatMessage != null && voiceHelper != null) {
            voiceHelper.play(24, 300);
        }
        showNewMessage(chatMessage, false);
    }

    @Override
    protected void initData() {
        // The adapter is given the same messages list object, so later changes to messages show up
        // once the adapter is notified.
        chatAdapter = new ChatMessageAdapter3(mContext);
        chatAdapter.messages = messages;
        chatAdapter.setClickListener(clickListener);
        chatAdapter.setLongClickListener(longClickListener);
        messageList.setAdapter(chatAdapter);

        // The list and the root view get separate touch listeners; the root one is there to close
        // the more panel while it is open.
        messageList.setOnTouchListener(new HideListTouchListener(this));
        // hide the  more panel when it is visible.
        rootView.setOnTouchListener(new ConsumeTouchListener(this));

        // add listener for the input UI
        bindClickListeners();
        specialPanel.setOnClickListener(new HeaderActionClickListener(this));
    }

    private void bindClickListeners() {
        // switch to press to talk mode
        voiceModeButton.setOnClickListener(new RetryClickListener(this));
        // switch to text  mode
        keyboardModeButton.setOnClickListener(new ReplyClickListener(this));
        // The more button opens or closes the extra panel through toggleMorePanel.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMorePanel();
            }
        });
        // send the text message
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time; sendText ignores empty input and shortens long
                // input.
                String content = inputEditText.getText().toString();
                sendText(content);
            }
        });
        // camera call btn
        rootView.findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the more panel and resets the more and send buttons from the current text
                // before leaving for the camera.
                updateInputButtons();
                //call the camera
                openCamera();
            }
        });
        // photo album btn
        rootView.findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same reset before opening the album; the chosen image comes back
                // through onActivityResult.
                updateInputButtons();
                //to the photo album
                openAlbum();
            }
        });
        // 授权电子病历按钮
        rootView.findViewById(R.id.btn_auth_emr).setOnClickListener(new MemberSelectClickListener2(this));
        // 评价咨询按钮
        rootView.findViewById(R.id.btn_appr_consul).setOnClickListener(new ConsultAddClickListener(this));

        inputEditText.setOnFocusChangeListener(new FocusChangeNoOpListener(this));
        inputEditText.setOnClickListener(new ScrollToBottomClickListener2(this));
        inputEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * @description: toggle the more panel state.
     */
    protected void toggleMorePanel() {
        // showInputMode sets morePanel to GONE, so it must run before the panel is made visible,
        // or the panel would be hidden again.
        if (morePanel.getVisibility() == View.GONE) {
            hideKeyboard();
            showInputMode();
            morePanel.setVisibility(View.VISIBLE);
        } else {
            // When the panel is already open, updateInputButtons closes it and restores the button
            // that fits the current text.
            updateInputButtons();
        }
    }


    /**
     * @description: show the EditText panel
     */
    protected void showInputMode() {
        // Switches from push-to-talk to text entry: the text layout and voice-mode button appear,
        // while the keyboard-mode and push-to-talk buttons are hidden.
        editTextLayout.setVisibility(View.VISIBLE);
        morePanel.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        // the text is empty?  show the more button : show the send button
        if (TextUtils.isEmpty(inputEditText.getText()))
        {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @description: reset to the original mode
     */
    protected void resetInputMode() {
        // Returns to push-to-talk. The text is cleared first, so the more button, not send, is the
        // one left showing.
        hideKeyboard();
        inputEditText.setText("");
        editTextLayout.setVisibility(View.GONE);
        morePanel.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * @description: the click event of special panel
     */
    protected void handleSpecialPanel() {
        // doctorState 1 opens the appraisal screen with requestAppraise, whose OK result sends the
        // appraisal attachment in onActivityResult. Value 2 leads to purchase, and other values do
        // nothing.
        switch (doctorState) {
            case 1:
                //send appraise message to  doctor.
                ChatNavigator.openAppraise(mContext, conversation.id, conversation.getDoctorId(), this, requestAppraise);
                break;
            case 2:
                // Continues only if login and nickname checks both pass; otherwise nothing happens
                // and the page stays open.
                if (LoginGuard.requireLogin(mContext) && LoginGuard.requireNickname(mContext, "提示", "您还未设置昵称，马上设置？")) {
                    UserInfo session = UserSession.getUser(mContext);
                    // Stops with a toast when the doctor is the signed-in user. In that case the
                    // activity is not finished, unlike the two paths below.
                    if (doctorInfo != null && doctorInfo.userId == session.userId) {
                        Toast.makeText(mContext, R.string.doc_tip_same_role_service, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (doctorInfo != null) {
                        // Opens the purchase action with stype 0 and the doctor, or the doctor
                        // list when no doctor was passed; both paths then finish this activity.
                        Intent intent = new Intent(IntentActions.withPackagePrefix(mContext, ".action.doctor.PURCHASE"));
                        intent.putExtra("stype", 0);
                        intent.putExtra("doctor", doctorInfo);
                        startActivity(intent);
                    } else {
                        ChatNavigator.openDoctorList(mContext);
                    }
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    protected void setupListeners() {
        // Runs only with a consultation. It shows the progress overlay, builds the status items,
        // then loads either a history page or the latest messages.
        if (conversation != null) {
            if (loadingDialog == null) {
                IconProgressFragment.IconProgressFragmentBuilder iconProgressFragmentBuilder = new IconProgressFragment.IconProgressFragmentBuilder();
                iconProgressFragmentBuilder.setCancelable(false, null);
                loadingDialog = iconProgressFragmentBuilder.show(getActivity(), R.id.center_content);
            }

            refreshStatus();


            if (isHistory) {
                //获取历史消息
                loadHistoryMessages();
            } else {
                //获取最新消息
                consultationSession.loadLatestMessages(conversation.id, new ConsultListLoadCallback(this));
            }
        }
    }

    private void loadHistoryMessages() {
        // Requests page 1 with a page size of 999, which fetches up to 999 history messages in one
        // call.
        consultationSession.loadMessagePage(conversation.getId(), 1, 999, new ConsultHistoryCallback(this));
        // A history entry missing the doctor's portrait or name is synced again, so the doctor
        // header can be filled.
        if (TextUtils.isEmpty(conversation.doctorHeadPortrait) || TextUtils.isEmpty(conversation.doctorName)) {
            doctorInfoLoading = true;
            ConsultationManager.getInstance(mContext).syncConsultation(conversation.getId(), false, new ConsultDetailCallback2(this));
        }
    }

    /**
     * Rebuilds the user cache with a single entry for the doctor, keyed by doctorSubAccountName.
     * It then refills user info on every message whose direction is 1 and refreshes the adapter
     * only when it already exists, since it is null before initData.
     */
    protected void prepareDoctorCache() {
        if (conversation != null) {
            // 可用不使用这种方式，直接加载GroupMember信息，对于历史资讯可能存在同名现象，通过VoipId控制
            userInfoCache.clear();
            GroupMember memberInfo = new GroupMember();
            memberInfo.headPortrait = conversation.doctorHeadPortrait;
            memberInfo.userId = conversation.doctorId;
            memberInfo.voipId = conversation.doctorSubAccountName;
            userInfoCache.put(conversation.doctorSubAccountName, memberInfo);
            for (ChatMessage message : messages) {
                if (1 == message.direction) {
                    fillUserInfo(message, false);
                }
            }
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @description: 是否需要读取咨询状态
     */
    protected void checkStatusUpdate() {
        // Runs loadAll only when the launching intent asked for a status update.
        if (updateStatusFlag) {
            ConsultationManager.getInstance(mContext).loadAll(new UnreadCountCallback2(this));
        }
    }

    /**
     * @description: request reply for the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //get the taken image
        if (resultCode == Activity.RESULT_OK) {
            if (requestCamera == requestCode) {
                // The camera result is read from captureFile rather than from data, so the file
                // must exist on disk.
                if (captureFile != null && captureFile.exists()) {
                    sendFile(compressImageFile(captureFile.getAbsolutePath()));
                }
            } else if (requestAlbum == requestCode) {
                if (data != null) {
                    String[] images = data.getStringArrayExtra("image");
                    // Only the first path in the "image" array is sent, after compression.
                    if (images != null && images.length > 0) {
                        sendFile(compressImageFile(images[0]));
                    }
                }
            }
            // 授权电子病历
            else if (requestMemberSelect == requestCode) {
                // With no memberId extra the value is 0, and submitMemberInfo then does nothing
                // because it needs an id of at least 1.
                long memberId = data.getLongExtra("memberId", 0);
                String memberName = data.getStringExtra("memberName");
                int memberAge = data.getIntExtra("age", 0);
                int memberSex = data.getIntExtra("sex", 0);

                submitMemberInfo(memberId, memberName, memberAge, memberSex);
            }
            // 评价咨询
            else if (requestAppraise == requestCode) {
                sendAppraiseRequest();
            }
            //新的评估表单
            else if (requestWebView == requestCode && data != null) {
                String resultType = data.getStringExtra(OnlineWebViewer.EXTRA_RESULT_TYPE);
                String result = data.getStringExtra(OnlineWebViewer.EXTRA_RESULT);
                if (!TextUtils.isEmpty(resultType) && !TextUtils.isEmpty(result)) {
                    // A "survey" result is sent as form type 1. A "surveyv2" result takes its form
                    // type from the JSON's type field, and if parsing or reading that field
                    // throws, the default of 11 stays.
                    if ("survey".equalsIgnoreCase(resultType)) {
                        com.jalroza.consultantionsdk.model.ChatMessage chatMessage = consultationSession.sendForm(1, result, 1);
                        if (chatMessage != null) {
                            showNewMessage(chatMessage, false);
                        }
                    } else if ("surveyv2".equalsIgnoreCase(resultType)) {
                        int contentType = 11;
                        try {
                            Gson gson = new Gson();
                            GroupMessage groupMessage4Type = gson.fromJson(result, GroupMessage.class);
                            contentType = groupMessage4Type.type;
                        } catch (Exception e) {
                        }
                        com.jalroza.consultantionsdk.model.ChatMessage chatMessage = consultationSession.sendForm(contentType, result, 1);
                        if (chatMessage != null) {
                            showNewMessage(chatMessage, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an attachment of type 6 with no attachment info and shows it in the list.
     */
    private void sendAppraiseRequest() {
        showNewMessage(consultationSession.sendAttachment(6, null, null, connectListener), false);
    }

    /**
     * An id below 1 is ignored. Otherwise a progress dialog is shown, and it is passed with the
     * member's id, name and sex to AuthorizeArchiveCallback while the authorization request runs;
     * the age is not sent on.
     */
    private void submitMemberInfo(long memberId, String memberName, int memberAge, int memberSex) {
        if (memberId >= 1) {
            final BigProgressDialog progressDialog = new BigProgressDialog(mContext);
            progressDialog.show();
            final ConsultService authService = new ConsultService();
            authService.requestAuthorization(conversation.id, conversation.getDoctorId(), memberId, memberName, new AuthorizeArchiveCallback(this, progressDialog, memberId, memberName, memberSex));
        }
    }

    /**
     * Sends an attachment of type 4 carrying the member's id, name and sex. If that member is the
     * consultation's own member, the local consultation row gets authorization = 1.
     */
    protected void sendMemberCard(long memberId, String memberName, int memberSex) {
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.id = memberId;
        attachmentInfo.name = memberName;
        attachmentInfo.sex = memberSex;
        showNewMessage(consultationSession.sendAttachment(4, attachmentInfo, null, connectListener), false);
        // 当是当前咨询的电子病历授权时，更新当前咨询授权状态
        if (memberId == conversation.memberId) {
            ContentValues values = new ContentValues();
            values.put("authorization", 1);
            ImSqlManager.getInstance().updateConsultation(conversation.id, values);
            onAuthorized();
        }
    }

    private void onAuthorized() {
    }

    /**
     * compress the image
     */
    private String compressImageFile(String rawPath) {
        // Writes a compressed copy into a folder for this consultation. It returns the copy's
        // path, the raw path when rawPath is empty or no copy was written, and null on
        // IOException; sendFile treats null as nothing to send.
        String targetFilePath = rawPath;
        String cacheDir = StoragePaths.getConsultDir() + "/" + conversation.id + "/";
        File cache = new File(cacheDir);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        if (!TextUtils.isEmpty(rawPath)) {
            try {
                // The temporary file uses the source file name as its prefix and ".dat" as its
                // suffix, so each call writes a new file instead of overwriting an earlier one.
                File temporaryFile = File.createTempFile(FileNames.getFileName(rawPath), ".dat", cache);
                FileUtils.compressImage(rawPath, temporaryFile, 1024.0F);//压缩上传图片
                if (temporaryFile.exists()) {
                    targetFilePath = temporaryFile.getAbsolutePath();
                }
            } catch (IOException e) {
                targetFilePath = null;
            }
        }
        return targetFilePath;
    }

    private void sendText(String content) {
        // Empty text sends nothing. Text over 500 characters keeps only its first 500, so 620
        // characters are sent as 500.
        if (content.length() < 1) {
            return;
        }

        if (content.length() > 500) {
            content = content.substring(0, 500);
        }

        com.jalroza.consultantionsdk.model.ChatMessage chatMessage = consultationSession.sendTextMessage(content, connectListener);
        showNewMessage(chatMessage, false);
        // The input is cleared only after the send call, on every path past the empty check.
        inputEditText.setText("");
    }

    /**
     * @description: send image message
     */
    private void sendFile(String filePath) {
        // An empty or null path returns silently, while a missing or zero-length file shows a
        // failure toast.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.length() >= 1) {
                // The more panel is closed before sending so the new message is not hidden behind
                // it.
                if (morePanel.getVisibility() == View.VISIBLE) {
                    morePanel.setVisibility(View.GONE);
                }
                com.jalroza.consultantionsdk.model.ChatMessage sendMessage = consultationSession.sendImage(filePath, connectListener);
                showNewMessage(sendMessage, false);
            } else {
                showToast("发送失败，请确认文件存在或磁盘空间充足");
            }
        }
    }

    /**
     * @description: send image for URI
     */
    protected void sendImageUri(Uri uri) {
        String filePath = null;
        // For a content URI, the file path is taken from the DATA column of the first row. A null
        // path or the literal text "null" counts as not found.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (dataIndex >= 0) {
                    filePath = cursor.getString(dataIndex);
                }
            }
            cursor.close();

            if (filePath == null || filePath.equals("null")) {
                Toast toast = Toast.makeText(mContext, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        } else {
            // When the resolver returns no cursor, the URI's own path is treated as a file path.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(mContext, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            filePath = file.getAbsolutePath();
        }
        //send the file
        if (!TextUtils.isEmpty(filePath)) {
            sendFile(compressImageFile(filePath));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set again each time the fragment resumes.
        initTitle();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped whether or not a session was ever created, and the session is
        // released only if it exists.
        InstantMessageManager.stopPlayback();
        if (consultationSession != null) {
            consultationSession.release();
        }
        super.onDestroy();
    }

    /**
     * @description: 请求最新状态
     */
    @Override
    protected void refreshContent() {
        // Without a consultation, or in history mode, only the closed state is shown and no status
        // query is made.
        if (conversation == null || isHistory) {
            showClosedState();
            return;
        }

        //根据会话的状态 配置
        if (conversation.status == 1) {
            showClosedState();
        } else {
            showOpenState();
            if (conversation.getDoctorId() > 0) {
                enableInput();
            } else {
                disableInput();
            }
        }
        // Whichever branch ran, the current status is then queried again, and
        // ConsultStatusCallback2 receives the answer.
        ConsultationManager.getInstance(mContext).queryRange(conversation.id, conversation.getDoctorId(), 0, new ConsultStatusCallback2(this));

    }

    protected void fetchConsultStatus() {
        //直接通过ConsultationManager来获取最新的咨询单
        ConsultationManager.getInstance(mContext).fetchConsultationDetail(conversation.id, new UnreadFirstCallback(this));
    }

    protected void fetchDoctorInfo() {
        // Syncs the consultation without the flag the history path also leaves false;
        // ConsultResultCallback receives the doctor data.
        ConsultationManager.getInstance(mContext).syncConsultation(conversation.id, false, new ConsultResultCallback(this));
    }

    //加载最新的咨询单转换成ConsultationInfo后
    void setConversation(ImConsultation consultation) {
        // Replaces the consultation and, once a doctor is assigned, loads the group id and turns
        // input on. The views, status items and doctor cache are then rebuilt from the new object,
        // and this method expects the session to exist already.
        this.conversation = consultation;

        if (conversation.getDoctorId() > 0) {
            consultationSession.loadGroupId();
            enableInput();
        }
        refreshConsultationViews();
        refreshStatus();
        prepareDoctorCache();
    }

    //关闭资讯状态
    final void showClosedState() {
        // The "closed" title suffix is added only in history mode or for status 1, so a missing
        // consultation outside history keeps the plain title.
        if (isHistory || (conversation != null && conversation.status == 1)) {
            TitleBarHelper.setTitleBarTitle(rootView, mContext.getString(R.string.chat_detail_ui_title) + " [已关闭]");
        }
        // The bar slides down over 500 ms only if it is showing; otherwise it is left as is.
        if (bottomBar.getVisibility() != View.GONE) {
            TranslateAnimation hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            hideAnimation.setDuration(500);
            bottomBar.startAnimation(hideAnimation);
            bottomBar.setVisibility(View.GONE);
        }
        updateSpecialPanel();
    }

    /**
     * Case 2 finds the first doctor service with serviceType 0. The purchase text shows only if
     * that service's status is non-zero: services [{type 1}, {type 0, status 2}] show it, while
     * status 0 or no type-0 service hides the panel.
     */
    private void updateSpecialPanel() {
        switch (doctorState) {
            case 1:
                //专修区内容隐藏
                bottomBar.setVisibility(View.GONE);
                //评价区内容设置
                specialPanel.setVisibility(View.VISIBLE);
                specialPanelText.setText(R.string.chat_detail_init_panel_appraise);
                break;
            case 2:
                //专修区内容隐藏
                bottomBar.setVisibility(View.GONE);
                //服务区内容设置
                if (doctorInfo != null && doctorInfo.services != null) {
                    DoctorService curService = null;
                    for (DoctorService service : doctorInfo.services) {
                        if (service.serviceType == 0) {
                            curService = service;
                            break;
                        }
                    }

                    if (curService != null && curService.status != 0) {
                        specialPanel.setVisibility(View.VISIBLE);
                        specialPanelText.setText(R.string.chat_detail_init_panel_purchase);
                    } else {
                        specialPanel.setVisibility(View.GONE);
                    }
                } else {
                    specialPanel.setVisibility(View.GONE);
                }
                break;
            default:
                specialPanel.setVisibility(View.GONE);
                break;
        }
    }

    //开放咨询状态
    final void showOpenState() {
        // Resets the plain title, hides the info view and slides the bar up over 500 ms if it was
        // not visible. The slide also closes the more panel.
        TitleBarHelper.setTitleBarTitle(rootView, mContext.getString(R.string.chat_detail_ui_title));
        infoContentView.setVisibility(View.GONE);
        if (bottomBar.getVisibility() != View.VISIBLE) {
            TranslateAnimation showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            showAnimation.setDuration(500);
            bottomBar.startAnimation(showAnimation);
            bottomBar.setVisibility(View.VISIBLE);
            morePanel.setVisibility(View.GONE);
        }

        // With any special-panel mode the bar ends up hidden even in the open state, so only
        // doctorState 0 keeps it showing.
        if (doctorState != 0) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    //禁止咨询
    final void disableInput() {
        // Swaps the text field for the waiting view and disables the more, voice and send buttons;
        // the more panel is closed so none of its actions stay reachable.
        waitReplyView.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        moreButton.setEnabled(false);
        voiceModeButton.setEnabled(false);
        sendButton.setEnabled(false);
        morePanel.setVisibility(View.GONE);
    }

    final void enableInput() {
        // Undoes disableInput's visibility and enabled changes but does not reopen the more panel.
        waitReplyView.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        moreButton.setEnabled(true);
        voiceModeButton.setEnabled(true);
        sendButton.setEnabled(true);
    }

    /**
     * @description: reset input layout
     */
    final void updateInputButtons() {
        morePanel.setVisibility(View.GONE);
        String text = inputEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    final void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @description: 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判定为返回按钮处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first pops this fragment manager's back stack. Only when there is nothing to
            // pop, or the pop fails, is the chat finished; both paths consume the key, and an
            // exception falls through to the default handling.
            try {
                // 如果栈就进入
                if (!(getFragmentManager().getBackStackEntryCount() < 1)) {
                    // 退出返回按钮的操作
                    if (getFragmentManager().popBackStackImmediate()) {
                        return true;
                    }
                }
                finishChat();
                return true;
            } catch (Exception e) {

            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回处理方法
    final void finishChat() {
        // In history mode the activity finishes without setting a result. Otherwise RESULT_OK
        // tells the caller the status changed while the page was open, and RESULT_CANCELED means
        // it did not or there was no consultation.
        if (!isHistory) {
            //跟新咨询列表界面
            if (conversation == null || pageIndex == conversation.status) {
                getActivity().setResult(Activity.RESULT_CANCELED);
            } else {
                //被动关闭状态通知列表刷新
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
        getActivity().finish();
    }

    protected void openDoctorHomepage() {
        // Opens the doctor's homepage by action string with user_id, and only once a doctor is
        // assigned.
        if (conversation != null && conversation.getDoctorId() > 0) {
            Intent intent = new Intent("com.ralsadex.mhs.phone.action.doctor.HOMEPAGEV2");
            intent.putExtra("user_id", conversation.doctorId);
            mContext.startActivity(intent);
        }

    }

    @Override
    protected boolean onItemLongClick(ExtendedChatMessage message) {
        // Messages with direction 0 get no menu. Types 1 and 9 can be copied, and resend is
        // offered only for state 2 with direction 2 in an open, non-history consultation.
        if (message.direction != 0) {
            boolean handled = false;
            final List<String> menuList = new ArrayList<String>();
            if ((1 == message.contentType) || (9 == message.contentType)) {
                menuList.add(mContext.getString(R.string.copy));
            }
            if ((2 == message.state)
                    && (2 == message.direction) && (conversation != null)
                    && (1 != conversation.status) && !isHistory) {
                //增加重发菜单
                menuList.add(mContext.getString(R.string.resend));
            }
            // With no menu items, false is returned so the long press is not treated as handled.
            if (menuList.size() >= 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(mContext,
                        R.layout.item_popup_simple_text, R.id.vText, menuList);
                builder.setAdapter(menuAdapter, new MessageMenuClickListener(this, menuList, message));
                builder.show();
                handled = true;
            }
            return handled;
        }
        return false;
    }

    /**
     * Sends a stored message again as a new message by type: text, file path, voice content,
     * record card parsed from the text, or appraisal. Other types do nothing.
     */
    protected void onMessageAction(ExtendedChatMessage message) {
        if (consultationSession == null || message == null) {
            return;
        }

        switch (message.contentType) {
            case 1:
                if (!TextUtils.isEmpty(message.text)) {
                    sendText(message.text);
                }
                break;
            case 2:
                // The stored path is sent as is, without compressing it again.
                if (!TextUtils.isEmpty(message.filePath)) {
                    sendFile(message.filePath);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(message.content)) {
                    sendInput(message.content);
                }
                break;
            case 4:
                GroupMessage cardmessage = GroupMessage.parse(message.text);
                if (cardmessage != null) {
                    sendCardMessage(cardmessage.emr.id, cardmessage.emr.name, cardmessage.emr.sex);
                }
                break;
            case 6:
                sendAppraiseMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Like sendMemberCard but through resendAttachment, and without updating the local
     * authorization state.
     */
    protected void sendCardMessage(long memberId, String memberName, int memberSex) {
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.id = memberId;
        attachmentInfo.name = memberName;
        attachmentInfo.sex = memberSex;
        showNewMessage(consultationSession.resendAttachment(4, attachmentInfo, connectListener), false);
    }

    private void sendAppraiseMessage() {
        showNewMessage(consultationSession.resendAttachment(6, null, connectListener), false);
    }

    //////////////////////////////////////////////////////////
    // Page Skin
    //////////////////////////////////////////////////////////
    @Override
    public void paintFragmentSkin() {
        super.paintFragmentSkin();
        // The special panel is painted on top of the base skin.
        SkinManager.paintPanel(mContext, specialPanel);
    }

    @Override
    protected void requestUserInfo() {
        //do nothing
    }

    @Override
    protected void onMessageReceived(com.jalroza.consultantionsdk.model.ChatMessage message) {
        // Each incoming message marks the session read. While no doctor is assigned, the state is
        // also rechecked, which can turn input on once one appears.
        if (consultationSession != null && conversation != null) {
            consultationSession.markRead();
            if (conversation.getDoctorId() < 1) {
                refreshContent();
            }
        }
    }

    @Override
    protected void resend(ExtendedChatMessage message) {
        // Resends by message id, also passing the stored voice path; AdapterRefreshCallback keeps
        // the message so the list can be refreshed when the resend ends.
        InstantMessageManager.resendMessage(mContext, conversation.id, message.messageId, message.voicePath, new AdapterRefreshCallback(this, message));
    }

    // The steps that the detail and history callbacks run, under the names they call.

    protected void bindDoctorInfo() {
        prepareDoctorCache();
    }

    protected void showConsultState() {
        refreshContent();
    }

    protected void onConsultationLoaded() {
        updateUserHeadPortrait();
    }

    void onConsultationRefreshed(ImConsultation consultation) {
        setConversation(consultation);
    }

    /**
     * Called from setupListeners and setConversation so the status items match the current
     * consultation.
     */
    protected void refreshStatus() {
        buildInquiryItems();
    }

    /**
     * Hands the loaded SDK messages to refreshMessages.
     */
    protected void setMessages(List<com.jalroza.consultantionsdk.model.ChatMessage> messages2) {
        refreshMessages(messages2);
    }
}
