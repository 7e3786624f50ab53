/*
 * A screen for searching patients by nickname and listing the matches as consultations. A search
 * button tap calls searchPatients, which fetches the login info, shows progress and calls
 * MassMsgApi.searchUsers. SearchResultCallback then refills the shared results list and refreshes
 * the adapter. Tapping a row opens the consultation list for that user. type is read from the
 * launching Intent in onResume; it is sent as the service type and picks the page mode.
 * requestConsult queries consultation info and hands the answer to ConsultCallback, which relies
 * on loginInfo having been set by a search.
 */
package com.ralsadex.fortunedrpro.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultAdapter;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PatientSearchFragment extends PhoneBaseFragment {

	private View rootView;

	TextView resultText;
	EditText searchInput;
	private View searchButton;
	private ListView resultList;
	
	private MassMsgApi api = null;
	
	/**
	 * Both listeners are built with a reference to this fragment and read its package-private
	 * fields directly.
	 */
	private View.OnClickListener searchClickListener = new SearchClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
	
	ConsultAdapter resultAdapter;
	/**
	 * The same list object is given to resultAdapter. Callbacks must change this list in place and
	 * then notify the adapter, never replace it.
	 */
	ArrayList<ImConsultation> results;
	
	int type = 0;
	LoginInfo loginInfo;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate( R.layout.frg_msg_search, container, false );
    	
        initViews(rootView);
        
        initApi();
        
        return rootView;
    }
    
	private void initViews(View rootView) {
        // 标题处理
        initTitleBar(rootView);
        
        results = new ArrayList<ImConsultation>();
        // The adapter wraps results, so list positions match indexes in results for
        // SearchItemClickListener.
        resultAdapter = new ConsultAdapter(getActivity(), results, 0, "");
        resultList = (ListView) rootView.findViewById(R.id.vList);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(itemClickListener);
        
        resultText = (TextView) rootView.findViewById(R.id.vResult);
        searchInput = (EditText) rootView.findViewById(R.id.vSearchText);
        searchInput.setText("");
        
        searchButton = rootView.findViewById(R.id.vSearch);
        searchButton.setOnClickListener(searchClickListener);
    }

    private void initTitleBar(View view)
    {
        HeaderBar titleBar = new HeaderBar( view );
        titleBar.setMiddleText("搜索患者咨询");
        
        // 返回按钮
        titleBar.setLeftLayoutVisible( true );
        titleBar.setLeftClickListener( new SearchBackClickListener(this) );
        
        titleBar.setRightLayoutVisible(false);
    }
	
	private void initApi() {
    	api = new MassMsgApi();
    }

	private void requestConsult(long patientId, int type) {
		// The dialog shown here is dismissed by ConsultCallback.
		showProgressDialog();
        ConsultApi.queryDoctorInfo(patientId, new ConsultCallback(this, type));
    }
    
    /**
     * Indexes group members by voipId; a later member with the same voipId replaces an earlier
     * one. A null array gives an empty map. ConcurrentHashMap rejects null keys, so every member
     * must have a voipId.
     */
    private ConcurrentHashMap<String, GroupMember> buildVoipMap(GroupMember[] gms) {
    	ConcurrentHashMap<String, GroupMember> members = new ConcurrentHashMap<String, GroupMember>();
    	if (gms != null) {
	    	for (int i=0; i<gms.length; i++) {
	    		GroupMember member = gms[i];
	    		members.put(member.voipId, member);
	    	}
    	}
    	return members;
    }
    
    void searchPatients(String keyword) {
    	// Refreshed on each search so that ConsultCallback later finds the current user's id and
    	// voipId.
    	loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
    	showProgressDialog();
    	api.searchUsers(type, keyword, new SearchResultCallback(this));
    }
    
	@Override
    public void onResume()
    {
        super.onResume();
    	// Read on every resume, defaulting to 0 when the launching Intent has no "TYPE" extra.
    	type = getActivity().getIntent().getIntExtra("TYPE", 0);
    }
}
