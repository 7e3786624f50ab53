/*
 * Reminder settings screen with rows for custom replies, reminder time and password change, plus a
 * calendar alert switch. onResume reloads the shared ConfigInfo from UserMgr and the saved
 * reminder label from the "access_user_setting" preferences. CalendarAlertCheckListener saves each
 * toggle through UserMgr. A chosen reminder time is turned into a label, then shown and saved as
 * that string.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.bean.ConfigInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

/***
 * 用户设置界面
 */
public class ReminderSettingFragment extends Fragment {
	private View replyView;	// 自定义回复语
	private View remindView;	// 日历响铃时间
	private TextView remindText;
	private View passwordView;	// 修改密码
	private Switch ringAlertSwitch;

	
	/**
	 * Set only from a result for request 10002 and never persisted. Only the label is saved.
	 */
	private int remindMinutes; //提醒时间
	private String remindLabel;
	
	private static final String REMIND_TIME_KEY="remind_time_str";
	/**
	 * A single listener serves all three rows and dispatches on view id.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);
	
	/**
	 * Package-private so CalendarAlertCheckListener can change and save the same object.
	 */
	ConfigInfo configInfo;
	UserMgr userMgr = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.frg_user_setting, container, false);

		init();
		bindViews(rootView);
		return rootView;
	}
	
	
	/**
	 * 初始化
	 */
	private void init(){
		// userMgr must be set here, before onResume uses it.
		initUserMgr();
	}
	
	private void initUserMgr() {
		// 获取全局唯一管理器
		userMgr = UserMgr.getInstance(getActivity().getApplicationContext());
	}
	
	private void bindViews(final View rootView) {

		initTitleBar(rootView);
		
		ringAlertSwitch = (Switch) rootView.findViewById(R.id.vRingAlert);
		replyView = rootView.findViewById(R.id.vReply);
		remindView = rootView.findViewById(R.id.vRemind);
		remindText = (TextView)rootView.findViewById(R.id.remindTxt);
		
		passwordView = rootView.findViewById(R.id.vpw);
		
		
		remindView.setOnClickListener(clickListener);
		replyView.setOnClickListener(clickListener);
		passwordView.setOnClickListener(clickListener);
		
	}
	
	private void initTitleBar(View rootView)
	{
		HeaderBar headerBar = new HeaderBar(rootView);
		headerBar.setMiddleTextRes(R.string.uc_setting_title);
		headerBar.setRightLayoutVisible(false);
		headerBar.setLeftClickListener(new BackClickListener3(this));
	}

	
	@Override
	public void onResume()
	{
		// The config is read again on each resume, so changes made elsewhere show up when
		// returning to the page.
		configInfo = userMgr.getConfigInfo();
		if (configInfo != null)
		{
			// The listener is removed while the saved state is applied, so the setChecked call
			// does not write the config back; it is reattached afterwards.
			ringAlertSwitch.setOnCheckedChangeListener(null);
			ringAlertSwitch	.setChecked(configInfo.calendarAlert);
			ringAlertSwitch.setOnCheckedChangeListener(new CalendarAlertCheckListener(this));
		}
		
		// The label is reloaded on each resume, so it reflects whatever was last saved.
		remindLabel = loadRemindTime(getActivity());
		remindText.setText(remindLabel);
		super.onResume();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			// Only results for request code 10002 are handled here.
			if(requestCode == 10002)
			{
				// data must be non-null on RESULT_OK.
				remindMinutes = data.getIntExtra("remind_minutes", 0);
				// Each known value maps to a label. For example, 30 gives "30分钟". An unlisted
				// value such as 45 leaves remindLabel unchanged, so the previous label is shown
				// and saved again.
				switch (remindMinutes) {
				case -1:
					remindText.setText("不提醒");
					remindLabel = "不提醒";
					break;
				case 60:
					remindLabel = "一小时";
					break;
				case 10:
					remindLabel = "10分钟";
					break;
				case 20:
					remindLabel = "20分钟";
					break;
				case 30:
					remindLabel = "30分钟";
					break;
				default:
					break;
				}
				
				remindText.setText(remindLabel);
				// The label text, not the minute value, is what gets stored.
				saveRemindTime(getActivity(),remindLabel);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	private static Context appContext;
	
	/**
	 * 保存日程提醒时间
	 * @param context 
	 * @param remindMin
	 */
	private static void saveRemindTime(Context context,String remindMin)
	{
		// The preferences name must match the one used in loadRemindTime, or saved labels would
		// never be read back.
		SharedPreferences cache = context.getSharedPreferences("access_user_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cache.edit();
		editor.putString(REMIND_TIME_KEY, remindMin);
		// commit writes synchronously, so the value is on disk before the next onResume reads it.
		editor.commit();
	}
	
	/**
	 * 
	 * 获取日程提醒设置 
	 * @param appCtx
	 * @return
	 */
	public static String loadRemindTime(Context appCtx)
	{
		// The given context is kept in the static appContext.
		appContext = appCtx;
		SharedPreferences cache = appContext.getSharedPreferences("access_user_setting", Context.MODE_PRIVATE);
		cache.getString(REMIND_TIME_KEY, "不提醒");
		// Returns "不提醒" when nothing has been saved yet.
		return cache.getString(REMIND_TIME_KEY, "不提醒");
		
	}
	
}
