/*
 * Screen that lists service patients fetched through ContactsApi, pre-checks the ones held in
 * MassMsgFragment.selectedContacts, and carries check-all and send controls. onCreateView inflates
 * the layout, creates the ContactsApi and wires the list, check-all box, send button and header
 * bar to listener objects that each receive this fragment. onActivityCreated then copies the user
 * id, name and head-portrait URL from the intent extras into a SessionInfo, saves a matching
 * MemberInfo through ImDao and creates the ReferredService. Every onResume re-reads the shared
 * selection and refetches the list through ContactSelectCallback. The package-private fields and
 * final helpers are what those listener classes can reach, and sendTransferMessage writes a
 * patient-transfer chat message straight into the local message store.
 */
package com.ralsadex.fortunedrpro.referral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonListView;
import com.ralsadex.fortunedrpro.msg.MassMsgFragment;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 发起转诊－选择转诊对象
 */
public class ReferredSelectPersonFragment extends PhoneBaseFragment  {

    /**
     * Created in onCreateView, so it exists before onResume triggers the first fetch.
     */
    ContactsApi adapter;

    private String name;
    private String headUrl;

    private CheckBox checkAllBox;
    private View massSendButton;

    /**
     * Package-private like type, so the listener classes in this package that hold the fragment
     * can read it.
     */
    String userId;
    private String sessionId;
    int type;
    private MemberInfo referralRecord;
    /**
     * Assigned in onActivityCreated whether or not extras exist; it is null before that callback.
     */
    ReferredService referredService;

    private Gson gson = new Gson();

    SortPersonListView personListView;
    /**
     * Snapshot of the static MassMsgFragment.selectedContacts taken on every resume; it may be
     * null, which isInPatientList treats as "nothing selected".
     */
    private Patient[] patients;
    Patient[] selectedPatients;//消息列表－选择好的病人

    /**
     * A single instance reused for every transfer message; its fields are overwritten on each call
     * and serialized to JSON right away, so earlier messages are not affected.
     */
    private PatientInfo transferPatient = new PatientInfo();
    /**
     * deptName, hospitalName and voipId are not set in this class, so saveReferralInfo copies
     * whatever SessionInfo holds for them by default.
     */
    private SessionInfo referralContext = new SessionInfo();// 会话对象


    /**
     * These listeners are built during field initialization with this fragment, before any view
     * exists; they are attached in initViews.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);//选择转诊对象


    private CompoundButton.OnCheckedChangeListener checkAllListener = new CheckAllListener(this);

    private View.OnClickListener massSendListener = new SendClickListener(this);



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_referred_select_person_list, container, false);

        initAdapter();

        initViews(view);

        return view;
    }

    private void initAdapter() {
        adapter = new ContactsApi();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no extras, userId, sessionId, name and headUrl stay null, type stays 0 and no
        // member record is saved.
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null) {


            userId=data.getString("userId");
            // The extra keys are case-sensitive: "sessionID" and "headURL" must match what the
            // starting activity puts in.
            sessionId=data.getString("sessionID");
            type=data.getInt("type");
            name=data.getString("name");
            headUrl=data.getString("headURL");


            //  初始化会话信息
            referralContext.name = name;
            referralContext.headPortrait = headUrl;
            referralContext.friendUserId = userId;
            // Must run after referralContext is filled, because the member record is copied from
            // it.
            saveReferralInfo();

        }
        referredService = new ReferredService(getActivity());
    }

    // 保存会话对象的成员信息
    private void saveReferralInfo() {
        referralRecord = new MemberInfo();
        referralRecord.name = referralContext.name;
        // A null or empty user id leaves referralRecord.userId at its default; otherwise the extra
        // must be a decimal number for Long.parseLong.
        if (!TextUtils.isEmpty(referralContext.friendUserId)) {
            referralRecord.userId = Long.parseLong(referralContext.friendUserId);
        }
        referralRecord.deptName = referralContext.deptName;
        referralRecord.headPortrait = referralContext.headPortrait;
        referralRecord.hospitalName = referralContext.hospitalName;
        referralRecord.voipId = referralContext.voipId;

        try {
            // Any exception while saving the member is swallowed, so the screen continues without
            // the record.
            ImDao.closeDatabase().saveMember(referralRecord);
        } catch (Exception e) {
        }
    }

    private void initViews(View view) {
        initTitleBar(view);

        personListView = (SortPersonListView) view.findViewById(R.id.vGroupList);
        personListView.setOnItemClickListener(itemClickListener);

        checkAllBox = (CheckBox) view.findViewById(R.id.vCheckAll);
        checkAllBox.setOnCheckedChangeListener(checkAllListener);

        massSendButton = view.findViewById(R.id.vMassSend);
        massSendButton.setOnClickListener(massSendListener);
    }

    private void initTitleBar(View view) {
        HeaderBar bar = new HeaderBar(view);
        bar.setMiddleTextRes(R.string.contact_title);
        bar.setLeftLayoutVisible(true);
        // The back button finishes the whole activity rather than returning to another fragment.
        bar.setLeftClickListener(new CloseClickListener(this));
        bar.setRightLayoutVisible(false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refetching on each resume picks up changes another screen made to the shared selection
        // while this one was hidden.
        loadPatients();
    }

    // 加载患者信息
    private void loadPatients() {
        patients= MassMsgFragment.selectedContacts;//获取已经选择的数据
        // The result is delivered asynchronously to ContactSelectCallback, which holds this
        // fragment.
        adapter.fetchServicePatients(0, "0", new ContactSelectCallback(this));
    }

    /**
     * Linear scan by patientId; returns false when patients is null. Called once per list item, so
     * the cost grows with list size times selection size.
     */
    private boolean isInPatientList(long patientId) {
        boolean exist = false;
        if (patients != null) {
            for (int i = 0; i < patients.length; i++) {
                if (patients[i].patientId == patientId) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    /**
     * Only ever sets check marks; items whose patient is not in patients keep whatever checked
     * state they already had.
     */
    final void markSelectedPatients() {
        List<SortPersonItem> items = personListView.getDataList();
        if (items != null) {
            for (SortPersonItem item : items) {
                if (isInPatientList(item.getPerson().patientId)) {
                    item.setChecked(true);
                }
            }
        }
    }


    /**
     * Counts first, then fills an array of exactly that size in list order; for example, 5 items
     * with the 2nd and 4th checked give a 2-element array. Returns null, not an empty array, when
     * the list is null or nothing is checked.
     */
    final Patient[] getSelectedPatients() {
        List<SortPersonItem> items = personListView.getDataList();
        int count = 0;
        if (items != null) {
            for (SortPersonItem item : items) {
                if (item.isChecked()) {
                    ++count;
                }
            }
            if (count > 0) {
                Patient[] selected = new Patient[count];
                count = 0;
                for (SortPersonItem item : items) {
                    if (item.isChecked()) {
                        selected[count++] = item.getPerson();
                    }
                }
                return selected;
            }
        }
        return null;
    }

    /**
     * Once the referral went through, the list keeps only the referred patient's row; the other
     * rows are hidden while the screen closes.
     */
    final void hideNonselectedItem(SortPersonItem selected) {
        // retainAll compares with SortPersonItem.equals and changes the list returned by
        // getDataList in place; if no element equals selected, the list ends up empty. refresh is
        // needed to redraw after that change.
        personListView.getDataList().retainAll(Collections.singletonList(selected));
        personListView.refresh();
    }

    // 创建转诊消息
    private void sendTransferMessage(SortPersonItem item) {

        // Sender is the local VoIP account from AppConfig and the receiver is the session id
        // itself, so the message lands in the session's own conversation.
        ChatMessage message = new ChatMessage();
        GroupMessage content = new GroupMessage();
        message.setStatus(1);
        message.setSessionId(sessionId);
        message.sender = AppConfig.voipAccount;
        message.setMsgType(106);
        // The same text is used below as the session's latest-message preview.
        transferPatient.msg = "转出患者";
        transferPatient.headPortrait = item.getPerson().headPortrait;
        transferPatient.age = item.getPerson().age;
        transferPatient.sex = item.getPerson().sex;
        transferPatient.name = item.getPerson().name;
        transferPatient.patientId = item.getPerson().patientId;
        message.receiver = sessionId;
        content.patient = transferPatient;
        message.setTime(System.currentTimeMillis());
        message.setSession(referralContext);//会话
        try {
            // Only the GroupMessage wrapping transferPatient is serialized, so the message content
            // is that JSON rather than plain text.
            message.setContent(gson.toJson(content));
            //  本地发送
            ImDao.closeDatabase().insertMessage(message);
            ImDao.closeDatabase().saveLatestMessage(sessionId, "", transferPatient.msg, -1,
                    System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
