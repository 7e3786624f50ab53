/*
 * Shows the doctor's clinic consultation list, read from ConsultApi's local store into a
 * ConsultListAdapter. loadConsultations asks DoctorService for remote data. DoctorListCallback
 * stores the consultations not yet held locally, then calls updateList, which rereads the store,
 * sorts, redraws and publishes the unread flag. onResume registers an IM broadcast receiver and
 * starts a local then a remote load, each incoming chat message starts another remote load, and
 * onPause unregisters. onActivityCreated runs initData before bindListeners, so the helper
 * listeners and callbacks always see a filled loginInfo.
 */
package com.ralsadex.fortunedrpro.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalroza.consult.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.chat.doctor.DoctorService;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultListAdapter;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.Collections;
import java.util.List;

public class ClinicHomePageFragment extends PhoneBaseFragment {
    private static final String TAG = ClinicHomePageFragment.class.getName();

    /**
     * Package-private so DoctorListCallback can end the pull-to-refresh and
     * ConversationItemClickListener can read rows from the adapter.
     */
    RefreshListViewV2 listView;
    ConsultListAdapter adapter;

    private View rootView;

    private View emptyView;

    /**
     * Null means not registered. onResume and onPause use this as their guard, so each
     * resume/pause cycle registers the receiver once.
     */
    private ImReceiver receiver;

    private boolean initialLoad = true;
    /**
     * Read by the click listener and the load callback for the current user's id and voip id.
     */
    LoginInfo loginInfo;
    UserMgr userMgr;

    DoctorService doctorService = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_clinic_home_page1, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.emptyConversationView);
        // Starts hidden.
        emptyView.setVisibility(View.GONE);

        adapter = new ConsultListAdapter(mContext);
        listView = (RefreshListViewV2) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before bindListeners, because the listeners bound there read userMgr
        // and loginInfo.
        initData();
        bindListeners();
    }

    private void initData() {
        doctorService = new DoctorService();
        userMgr = UserMgr.getInstance(mContext);
        loginInfo= userMgr.getLoginInfo();
    }

    private void bindListeners() {

        rootView.findViewById(R.id.searchClinicIv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.freeOutcallIv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vServiceFee).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vToolBoxLayout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vAllLayout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vTemp).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vMassSend).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vArticleCenter).setOnClickListener(clickListener);
        rootView.findViewById(R.id.vSearchLayout).setOnClickListener(clickListener);


        // Pull-to-refresh and row taps are handled by separate helper classes that call back into
        // this fragment.
        listView.setOnRefreshListener(new ListRefreshListener(this));
        listView.setOnItemClickListener(new ConversationItemClickListener(this));
    }

    /**
     *拉取问诊列表
     */
    final void loadConsultations(boolean refresh) {
        MhsLog.info(TAG, "开始请求我的诊所列表");

        // Only a refresh shows the progress icon. The flag travels through DoctorListCallback to
        // updateList, which dismisses the icon only in that case.
        if (refresh) {
            showProgressIconFrg(getActivity(), R.id.bodyContent, true);
        }

        // The result, success or failure, arrives in DoctorListCallback, which always ends by
        // calling updateList.
        doctorService.loadChargeInfo(null, new DoctorListCallback(this, refresh));
    }

    /**
     * 加载问诊列表
     */
     final void updateList(boolean refresh) {
        // Replaces the adapter's list with the local store's list for this user, so the server
        // data saved by the callback shows up here.
        adapter.consultations = ConsultApi.listMessages(loginInfo.userId, 0);

        if (adapter != null && adapter.consultations != null) {
            // Sorts by the elements' natural ordering; a null list from the store is left
            // unsorted.
            Collections.sort(adapter.consultations);
        }

        adapter.notifyDataSetChanged();
        // Sets the doctorMyclinic access key and its parents from whether any row is unread.
        AccessStatus.setAccessWithParents(mContext, AccessConfig.AccessKeys.doctorMyclinic, adapter.hasUnread());

        if (refresh) {
            dismissProgressIconFrg();
        }
    }

    @SuppressWarnings("unused")
    private void checkEmpty() {
        if (adapter == null || adapter.getCount() <= 0) {
        }else {
        }
    }

    private View.OnClickListener clickListener = new ClinicHomeClickListener(this);


    @Override
    public void onResume() {
        super.onResume();
        // Together with the reset in onPause, this registers the receiver and reloads once per
        // resume rather than on every call.
        if (receiver == null) {
            receiver = new ImReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_NEWS_RECIVE"));
            // Priority 500 sets this receiver's place when the broadcast is delivered as an
            // ordered broadcast.
            intentFilter.setPriority(500);
            // Only senders holding the package-prefixed IM_NEWS permission can deliver to this
            // receiver.
            getActivity().registerReceiver(receiver, intentFilter, IntentActions.withPackagePrefix(mContext, ".permission.IM_NEWS"), null);
            // Shows the locally stored list at once; the remote load that follows then merges new
            // server records and refreshes the list again.
            updateList(false);
            loadConsultations(false);
        }
    }

    private class ImReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ChatMessage message = (ChatMessage) intent.getSerializableExtra("IMChatMessageDetailV2");
                // Only intents that carry a ChatMessage extra start a reload; other broadcasts on
                // this action are ignored.
                if (message != null) {
                    // 更新列表
                    loadConsultations(false);
                }
            }
        }
    }

    /**
     *删除过时消息
     */
    private void deleteStaleMessages(){
        List<ImConsultation> allConsults = ConsultApi.listConsultations(loginInfo.userId);
        if ((allConsults != null)) {
            for (int i = 0; i < allConsults.size(); i++) {
                ImConsultation imConsultation = allConsults.get(i);
                if (TextUtils.isEmpty(imConsultation.groupID) && (loginInfo != null && loginInfo.userId != null)) {
                    if (loginInfo.userId.longValue() != imConsultation.doctorId) {
                        ConsultApi.removeConsultation("" + imConsultation.id);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            // Clearing the field lets the next onResume register again and reload.
            receiver = null;
        }
    }

}
