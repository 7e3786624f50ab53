/*
 * Summary screen shown after a video call. It shows the doctor's photo and name from a serialized
 * DoctorInfo extra and the call length, given in seconds, as minutes and seconds. The appraise
 * button opens the appraisal screen for that consultation and closes this activity. A result OK
 * under REQUEST_CODE also closes it.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

public class VideoCallFinishFragment extends PhoneBaseFragment implements
        View.OnClickListener {
	
	public static final String BRIEF_KEY = "brief";
	public static final String TIME_KEY = "time";
	/**
	 * Request code used when opening the appraisal screen and checked again in onActivityResult.
	 */
	public static final int REQUEST_CODE = 1000;

	private ImageView headImage;// 头像
	private TextView doctorNameText;
	private TextView chatTimeText;// 聊天时长
	private Button appraiseButton;// 评价
	private DoctorInfo brief = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_chat_video_call_fin, container,
				false);
		initViews(v);
		// Must run after initViews, because it writes into chatTimeText and the header views.
		loadIntentData();
		return v;
	}

	private void initViews(View v) {
		TitleBarHelper.setTitleBarTitleRes(v, R.string.chat_video_chat);
		TitleBarHelper.setBackButtonListener(v, new VideoFinishBackListener(this));
		headImage = (ImageView)v.findViewById(R.id.vHeadportrait);
		doctorNameText = (TextView)v.findViewById(R.id.vDocName);
		chatTimeText = (TextView)v.findViewById(R.id.vChatTime);
		appraiseButton = (Button)v.findViewById(R.id.vAppraise);
		appraiseButton.setOnClickListener(this);
	}
	
	private void loadIntentData() {
		Intent i = getActivity().getIntent();
		// Without an intent the activity is closed and nothing is filled in.
		if (i == null) {
			getActivity().finish();
			return;
		}
		
		brief = (DoctorInfo)i.getSerializableExtra(BRIEF_KEY);
		
		// A missing extra gives 0, which is shown as 0 minutes and 0 seconds.
		long timePer = i.getLongExtra(TIME_KEY, 0);
		// Splits the seconds into minutes and remainder, for example 125 becomes 2 and 5.
		String timeStr = String.format(mContext.getString(R.string.chat_video_init_chat_time), timePer/60, timePer%60);
		chatTimeText.setText(timeStr);
		
		showDoctorInfo();
	}
	
	protected void showDoctorInfo() {
		if (brief != null) {
			// The photo is loaded only when a portrait URL is set, and the name is shown either
			// way.
			if (!TextUtils.isEmpty(brief.headPortrait)) {
				(new ImageLoader()).loadImage(headImage, ValidationUtils.getThumbnailUrl(brief.headPortrait, 150));
			}
			doctorNameText.setText(brief.doctorName);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == appraiseButton) {
			if (brief != null) {
				//打开评价界面
				ChatNavigator.openAppraise(mContext, brief.consultId, brief.doctorUserId, this, REQUEST_CODE);
			}
			// Runs whether or not the appraisal screen was opened, so a null brief just closes the
			// page.
			getActivity().finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes or a cancelled result leave the page open.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void paintFragmentSkin() {
	    super.paintFragmentSkin();
		SkinManager.applyMasterColorSdSkin(mContext, appraiseButton);
    }
    
}
