/*
 * A screen for composing one message and sending it to several selected patients. The selected
 * patients and the draft text live in static fields, so they outlive this fragment and its
 * activity while the contact picker is open; onResume reads them back into the views.
 * MassSendClickListener handles both buttons and calls getPatientIds and the api field.
 * SendResultCallback clears the shared state after a successful send.
 */
package com.ralsadex.fortunedrpro.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * 群发消息
 */
public class MassMsgFragment extends PhoneBaseFragment {

	private View rootView;

	private View recvButton;
	TextView recvText;
	EditText msgInput;
	private View sendButton;
	
	/**
	 * Created along with the fragment and shared by the receiver and send buttons, which it tells
	 * apart by view id.
	 */
	private View.OnClickListener clickListener = new MassSendClickListener(this);
	
	/**
	 * Static, so the selection survives this activity being finished while contacts are picked. It
	 * is read here and reset to null after a successful send.
	 */
	public static Patient[] selectedContacts = null;
	/**
	 * Holds the typed text across the trip to the contact picker. It is saved on every button tap
	 * and restored in onResume.
	 */
	public static String draftMessage = null;
	MassMsgApi api;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate( R.layout.frg_mass_send_msg, container, false );
        
        initViews(rootView);
        
        initApi();
        
        return rootView;
    }
    
	private void initViews(View rootView) {
        // 标题处理
        initTitleBar(rootView);
        
        recvButton = rootView.findViewById(R.id.vRecv);
        recvButton.setOnClickListener(clickListener);
        recvText = (TextView) rootView.findViewById(R.id.vRecvText);
        
        msgInput = (EditText) rootView.findViewById(R.id.vMsgText);
        
        sendButton = rootView.findViewById(R.id.vSendBtn);
        sendButton.setOnClickListener(clickListener);
    }

    private void initTitleBar(View view)
    {
        HeaderBar titleBar = new HeaderBar( view );
        titleBar.setMiddleText("群发消息");
        
        // 返回按钮
        titleBar.setLeftLayoutVisible( true );
        titleBar.setLeftClickListener( new FinishClickListener(this) );
        
        // 群发历史按钮
		titleBar.setRightLayoutVisible(true);
		titleBar.setRightImageRes(R.drawable.icon_mass_history);
		titleBar.setRightClickListener(new HistoryClickListener(this));
    }
	
	private void initApi() {
		api = new MassMsgApi();
	}
    
	@Override
    public void onResume()
    {
        super.onResume();
    	
        // Shows the chosen names joined by commas, for example "Li,Wang". With no selection it
        // shows the "select receivers" placeholder.
        if (selectedContacts != null && selectedContacts.length > 0) {
        	StringBuffer sb = new StringBuffer();
        	for (int i=0; i<selectedContacts.length; i++) {
        		sb.append(selectedContacts[i].name);
        		if (i < selectedContacts.length-1) {
        			sb.append(",");
        		}
        	}
        	recvText.setText(sb.toString());
        } else {
        	recvText.setText(R.string.msg_mass_slc_recv);
        }
        
        // An empty or null draft leaves the input as it is, rather than clearing it.
        if (!TextUtils.isEmpty(draftMessage)) {
        	msgInput.setText(draftMessage);
        }
    }
    
    /**
     * Builds the comma-separated patient id list for the send request, for example "12,34" for two
     * patients. It returns null when nothing is selected, and the send button then shows a toast
     * instead of sending.
     */
    final String getPatientIds() {
    	String ids = null;
    	if (selectedContacts != null && selectedContacts.length > 0) {
        	StringBuffer sb = new StringBuffer();
        	for (int i=0; i<selectedContacts.length; i++) {
        		sb.append(selectedContacts[i].patientId);
        		if (i < selectedContacts.length-1) {
        			sb.append(",");
        		}
        	}
        	ids = sb.toString();
        }
    	return ids;
    }
}
