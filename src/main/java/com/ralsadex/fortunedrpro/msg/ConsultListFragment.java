/*
 * Shows the consultations between the logged-in user and one patient, and opens or creates a chat
 * with that patient. onResume reads the chat type, patient id and name from the host activity's
 * intent and reloads the sorted list from ConsultApi. The listener classes beside it read this
 * fragment's package-private fields. openChat looks for a matching stored consultation first, and
 * otherwise asks ContactsApi for a follow-up channel whose callback saves the record and opens the
 * chat.
 */
package com.ralsadex.fortunedrpro.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultListAdapter;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.Collections;
import java.util.List;

/**
 * 会诊列表
 */
public class ConsultListFragment extends PhoneBaseFragment {
    private ListView listView;
    private Button chatButton;

    com.ralsadex.fortunedrpro.HeaderBar titleBar;
    ConsultListAdapter consultAdapter;

    private UserMgr userMgr;

    LoginInfo loginInfo;
    /**
     * Set from the intent extra TYPE on every resume; the value 1 leads to room chats, and
     * openChat's lookup tests for 0.
     */
    int chatType = 0;
    private long patientId = 0;
    private String patientName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        bctag = StatIds.PageIds.mainSearchDoctorIndexItem;
        return inflater.inflate(R.layout.frg_patient_consv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initTitleBar(view);

        chatButton = (Button)view.findViewById(R.id.button1);
        chatButton.setOnClickListener(new ChatButtonClickListener(this));

        userMgr = UserMgr.getInstance(mContext);
        consultAdapter = new ConsultListAdapter(mContext);
        listView = (ListView) view.findViewById(R.id.listView1);
        listView.setAdapter(consultAdapter);
        listView.setOnItemClickListener(new ConsultItemClickListener(this));
        listView.setOnItemLongClickListener(new ConsultItemLongClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // These values are re-read on each resume, so the fragment follows the current login and
        // the latest intent.
        loginInfo = userMgr.getLoginInfo();
        Intent intent = getActivity().getIntent();
        chatType = intent.getIntExtra("TYPE", 0);
        patientId = intent.getLongExtra("patientId", 0);
        patientName = intent.getStringExtra("patientName");

        titleBar.setMiddleText(patientName);

        // Replaces the adapter's list with ConsultApi's records for this type, user and patient,
        // then sorts them by the element type's natural ordering before redrawing.
        consultAdapter.consultations = com.jalroza.consult.ConsultApi.listMessagesInRange(chatType, loginInfo.userId,
                patientId);
        if ( consultAdapter != null && consultAdapter.consultations != null) {
            Collections.sort( consultAdapter.consultations);
        }
        consultAdapter.notifyDataSetChanged();
    }

    private void initTitleBar(View root) {
        titleBar = new HeaderBar(root);
        titleBar.setMiddleText("");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new TitleBarBackListener(this));
        titleBar.setRightLayoutVisible(false);
    }


   /**
    * Looks through the logged-in user's stored consultations for this patient: for chatType 0 a
    * match has neither groupID nor question, for any other type it has a groupID but no question.
    */
   final void openChat() {
        boolean hasConsult = false;
        ImConsultation consult = null;
        // findExisting
        List<ImConsultation> groups = com.jalroza.consult.ConsultApi.listConsultations(loginInfo.userId);
        // The loop stops at the first match, so consult holds that record whenever hasConsult is
        // true, the only case in which it is read.
        for (int i = 0; i < groups.size(); i++) {
            consult = groups.get(i);
            if (consult.patientId == patientId) {
                if (chatType == 0) {
                    if (TextUtils.isEmpty(consult.groupID) && TextUtils.isEmpty(consult.question)) {
                        hasConsult = true;
                        break;
                    }
                }
                else if (!TextUtils.isEmpty(consult.groupID) && TextUtils.isEmpty(consult.question)) {
                    hasConsult = true;
                    break;
                }
            }
        }

        if (hasConsult) {
            if (chatType == 1) {
                DoctorNavigator.startRoomChat(this, "" + consult.id, 11);
            }
            else {
                DoctorNavigator.startChat(this, "" + consult.id, 1);
            }
        }
        else {
            // With no match, room chats go through the cached room's follow-up channel and other
            // types request one for the current user.
            if (chatType == 1) {
                openExistingRoom();
            }
            else
                // start new chat
                loadPatientAndOpen();
        }
    }

    /**
     * Shows a progress dialog that PatientLoadCallback closes when the follow-up request answers.
     */
    private void loadPatientAndOpen() {
        ContactsApi api = new ContactsApi();
        showProgressDialog();
        api.followUp(loginInfo.userId, patientId, new PatientLoadCallback(this));
    }

    /**
     * Asks for the follow-up channel with the doctor of the room cached in UserInfoCache, not the
     * logged-in user; without a cached room it only shows the toast.
     */
    private void openExistingRoom() {
        UserInfoCache userInfo = UserInfoCache.getInstance(mContext);
        Room room = userInfo.getRoomInfo();
        if (room != null) {
            ContactsApi api = new ContactsApi();
            showProgressDialog();
            api.followUp(room.doctorUserId, patientId, new ChannelLoadCallback(this));
        }
        else {
            showToast("该患者没有随访通道");
        }
    }
}
