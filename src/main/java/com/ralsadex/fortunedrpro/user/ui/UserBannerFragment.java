/*
 * Shows the user-center banner in one of two layouts: an anonymous one when no one is logged in or
 * no status exists, and a profile layout filled according to the doctor's verification status. On
 * each resume, and on every login, logout or token event from BannerUserReceiver,
 * refreshLoginState draws the cached profile at once and then requests a fresh one, which
 * BannerInfoCallback passes back into updateView. updateVerifyStatus picks the avatar, icon, texts
 * and visible panel for statuses 0 to 3. Clicks go to BannerClickListener.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserEventReceiverBase;
import com.ralsadex.user.v2.mgr.UserMgr;

/**
 * 个人中心Banner页
 */
public class UserBannerFragment extends PhoneBaseFragment
{
	
	//
	// Views
	//
	
	private View noInfoLayout; // 无注册信息布局
	/**
	 * After updateView exactly one of noInfoLayout and proInfoLayout is visible. The anonymous one
	 * shows until the first update.
	 */
	private View proInfoLayout; // 有注册信息布局
	
	private LinearLayout avatarLayout;
	private CircularImage avatarImage;
	private ImageView verifyIcon;
	private TextView nameText;
	private TextView jobText;
	private TextView hospitalText;
	private TextView roomText;
	private TextView fansText;
	private TextView outText;
	private TextView scoreText;
	private View scoreLayout;
	
	// 普通用户状态控件
	private View pButtonLayout;
	/**
	 * Inside the profile layout, the button row holding this button is visible for statuses 0 and
	 * 3 and the info panel for 1 and 2. The button reads the verify label for status 0 and the
	 * retry label for status 3.
	 */
	private Button verifyButton;
	
	// 专业用户状态控件
	private View proInfoPanel;
	private View addPatientView;
	private View addDoctorView;
	
	//
	// Data
	//
	private ImageLoader imageLoader;
	/**
	 * Read by updateView: when it equals 1 and the profile status is 0, the verify prompt is shown
	 * while the anonymous layout stays visible.
	 */
	public int status = 0;
	/**
	 * Set on the first showVerifyTips call and never cleared, so the prompt appears at most once
	 * per fragment instance.
	 */
	private boolean verifyDialogShown = false;
	
	//
	// Listeners
	//
	private View.OnClickListener clickListener = new BannerClickListener( this );
	
	//
	// Events, Handlers
	//
	private UserEventReceiverBase userReceiver = new BannerUserReceiver( this );
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.frg_user_banner, container, false );
		
		// initData registers the event receiver, then bindViews finds the views and sets the
		// anonymous starting state. Real content is first drawn from onResume.
		initData();
		bindViews( view );
		
		return view;
	}
	
	private void initData()
	{
		imageLoader = new ImageLoader();
		
		// register receiver
		userReceiver.registerReceivers( getActivity() );
	}
	
	private void bindViews( View rootView )
	{
		// non-pro
		noInfoLayout = rootView.findViewById( R.id.vNoInfoLayout );
		// Starting state is anonymous: the profile layout and info panel are hidden and the button
		// row is visible until updateView decides otherwise.
		noInfoLayout.setVisibility( View.VISIBLE );
		
		// pro
		proInfoLayout = rootView.findViewById( R.id.vProInfoLayout );
		proInfoLayout.setVisibility( View.GONE );
		
		avatarLayout = (LinearLayout)rootView.findViewById( R.id.vAvatarLayout );
		// The avatar is a CircularImage built in code rather than found in the layout, so the rest
		// of the class reaches it only through avatarImage.
		addAvatarView( avatarLayout );
		
		verifyIcon = (ImageView)rootView.findViewById( R.id.vVerifyIcon );
		nameText = (TextView)rootView.findViewById( R.id.vName );
		jobText = (TextView)rootView.findViewById( R.id.vJob );
		hospitalText = (TextView)rootView.findViewById( R.id.vHospital );
		roomText = (TextView)rootView.findViewById( R.id.vRoom );
		fansText = (TextView)rootView.findViewById( R.id.vFans );
		outText = (TextView)rootView.findViewById( R.id.vOut );
		scoreText = (TextView)rootView.findViewById( R.id.vScore );
		verifyButton = (Button)rootView.findViewById( R.id.vVerifyBtn );
		verifyButton.setOnClickListener( clickListener );
		
		// pro-user
		proInfoPanel = rootView.findViewById( R.id.vPInfo );
		proInfoPanel.setVisibility( View.GONE );
		
		pButtonLayout = rootView.findViewById( R.id.vPButton );
		pButtonLayout.setVisibility( View.VISIBLE );
		
		scoreLayout = rootView.findViewById( R.id.vScoreLayout );
		scoreLayout.setOnClickListener( clickListener );
		addPatientView = rootView.findViewById( R.id.vAddPatient );
		addPatientView.setOnClickListener( clickListener );
		addDoctorView = rootView.findViewById( R.id.vAddDoctor );
		addDoctorView.setOnClickListener( clickListener );
	}
	
	private void addAvatarView( LinearLayout parentLayout )
	{
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT );
		// The avatar fills avatarLayout in both directions and starts with the anonymous picture
		// until a profile supplies a portrait.
		avatarImage = new CircularImage( getActivity() );
		avatarImage.setScaleType( ImageView.ScaleType.FIT_XY );

		avatarImage.setLayoutParams( lp );
		avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
		parentLayout.addView( avatarImage );
	}
	
	@Override
	public void onResume()
	{
		// Refreshing before super.onResume redraws from the current login state each time the
		// fragment returns, and starts a new profile request.
		refreshLoginState();
		super.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		// The null check and the reset to null make a second onDestroy call skip unregistering.
		if( userReceiver != null )
		{
			userReceiver.unregisterReceivers( getActivity() );
			userReceiver = null;
		}
		super.onDestroy();
	}
	
	//
	// user-info view update
	//
	
	/*
	 * 更新界面
	 */
	void updateView( DoctorProfile profile )
	{
		// A null profile or a null status falls back to the anonymous layout. Status 0 also stays
		// anonymous and prompts only when the status field is 1. Any other status, for example 2,
		// shows the profile layout and lets updateVerifyStatus fill it.
		if( profile == null )
		{
			noInfoLayout.setVisibility( View.VISIBLE );
			proInfoLayout.setVisibility( View.GONE );
		}
		else
		{
			if( profile.status == null )
			{
				noInfoLayout.setVisibility( View.VISIBLE );
				proInfoLayout.setVisibility( View.GONE );
			}
			else if( profile.status == 0 )
			{
				noInfoLayout.setVisibility( View.VISIBLE );
				proInfoLayout.setVisibility( View.GONE );
				if( status == 1 )
				{
					showVerifyTips();
				}
			}
			else
			{
				noInfoLayout.setVisibility( View.GONE );
				proInfoLayout.setVisibility( View.VISIBLE );
				updateVerifyStatus( profile );
			}
		}
	}
	
	/*
	 * 更新认证状态
	 */
	final void refreshLoginState()
	{
		// Missing login info, a logged-out state or the guest account all count as anonymous. They
		// draw with a null profile and request nothing.
		LoginInfo info = UserMgr.getInstance( mContext ).getLoginInfo();
		if( info == null || !info.loggedIn || info.account.equals( LoginInfo.GUEST_ACCOUNT ) )
		{
			updateView( (DoctorProfile)null );
		}
		else
		{
			// The cached profile is drawn first so the banner fills at once. The request then
			// calls back through BannerInfoCallback and redraws with the fresh result.
			updateView( UserInfoCache.getInstance( mContext ).getDoctorInfo() );
			UserInfoCache.getInstance( mContext ).requestDoctorInfo( new BannerInfoCallback( this ) );// 获取用户信息
		}
	}
	
	/*
	 * 填充医生信息
	 */
	private void fillDoctorInfo( DoctorProfile profile )
	{
		try
		{
			if( !TextUtils.isEmpty( profile.doctorInfo.headPortrait ) )
			{
				imageLoader.loadImage( avatarImage, profile.doctorInfo.headPortrait );
			}
			
			pButtonLayout.setVisibility( View.GONE );
			proInfoPanel.setVisibility( View.VISIBLE );
			
			verifyIcon.setImageResource( R.drawable.main_vpro_3 );
			nameText.setText( profile.doctorInfo.name );
			jobText.setText( profile.doctorInfo.jobTitle );
			hospitalText.setText( profile.doctorInfo.hospital );
			roomText.setText( profile.doctorInfo.dept );
			fansText.setText( "" + profile.doctorInfo.fansNumber );
			outText.setText( "" + profile.doctorInfo.consultNumber );
			if( profile.doctorInfo.totalScore == null )
			{
				profile.doctorInfo.totalScore = 0D;
			}
			scoreText.setText( String.format( "%.1f", profile.doctorInfo.totalScore ) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private void updateVerifyStatus( DoctorProfile doctorProfile )
	{
		// Any exception while filling the views, such as a null identifyInfo or doctorInfo or a
		// job title outside the array, ends in the incomplete-data toast. Views already set stay
		// as they are.
		try
		{
			if( doctorProfile.status == 0 )
			{// 未认证
				pButtonLayout.setVisibility( View.VISIBLE );
				proInfoPanel.setVisibility( View.GONE );
				
				verifyIcon.setImageResource( R.drawable.main_vpro_1 );
				verifyButton.setText( R.string.uc_info_verify_btn );
				showVerifyTips();
			}
			else if( doctorProfile.status == 1 )// 认证中
			{
				// Under review (status 1), the avatar and texts come from identifyInfo, and the
				// fan, consultation and score counters are fixed at 0.
				if( doctorProfile.identifyInfo != null )
				{
					if( !TextUtils.isEmpty( doctorProfile.identifyInfo.headPortrait ) )
					{
						imageLoader.loadImage( avatarImage, doctorProfile.identifyInfo.headPortrait );
					}
					else
					{
						// 使用默认头像
						avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
					}
				}
				else
				{
					avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
				}
				pButtonLayout.setVisibility( View.GONE );
				proInfoPanel.setVisibility( View.VISIBLE );
				
				String[] jobTitleName = getResources().getStringArray( R.array.select_job );
				verifyIcon.setImageResource( R.drawable.main_vpro_2 );
				nameText.setText( doctorProfile.identifyInfo.name );
				// jobTitle is offset by one into the select_job array, so a jobTitle of 0 reads
				// entry 1.
				jobText.setText( jobTitleName[doctorProfile.identifyInfo.jobTitle + 1] );
				hospitalText.setText( doctorProfile.identifyInfo.hospitalName );
				roomText.setText( doctorProfile.identifyInfo.deptName );
				fansText.setText( "0" );
				outText.setText( "0" );
				scoreText.setText( "0" );
			}
			else if( doctorProfile.status == 2 )// 已认证
			{
				// For a verified doctor, the login info is re-synced through UserMgr before the
				// views are filled.
				syncLoginInfo();
				if( doctorProfile.doctorInfo != null )
				{
					if( !TextUtils.isEmpty( doctorProfile.doctorInfo.headPortrait ) )
					{
						imageLoader.loadImage( avatarImage, doctorProfile.doctorInfo.headPortrait );
					}
					else
					{
						// 使用默认头像
						avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
					}
				}
				else
				{
					avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
				}
				pButtonLayout.setVisibility( View.GONE );
				proInfoPanel.setVisibility( View.VISIBLE );
				
				verifyIcon.setImageResource( R.drawable.main_vpro_3 );
				nameText.setText( doctorProfile.doctorInfo.name );
				jobText.setText( doctorProfile.doctorInfo.jobTitle );
				hospitalText.setText( doctorProfile.doctorInfo.hospital );
				roomText.setText( doctorProfile.doctorInfo.dept );
				fansText.setText( "" + doctorProfile.doctorInfo.fansNumber );
				outText.setText( "" + doctorProfile.doctorInfo.consultNumber );
				// A null score is written back into the profile as 0, so the format below prints
				// 0.0. A score of 4.56 would print 4.6.
				if( doctorProfile.doctorInfo.totalScore == null )
				{
					doctorProfile.doctorInfo.totalScore = 0D;
				}
				scoreText.setText( String.format( "%.1f", doctorProfile.doctorInfo.totalScore ) );
			}
			else if( doctorProfile.status == 3 )// 认证不通过
			{
				// Rejected (status 3) shows the identifyInfo avatar, the status-1 icon and the
				// button row with the retry label, and hides the info panel.
				if( doctorProfile.identifyInfo != null )
				{
					if( !TextUtils.isEmpty( doctorProfile.identifyInfo.headPortrait ) )
					{
						imageLoader.loadImage( avatarImage, doctorProfile.identifyInfo.headPortrait );
					}
					else
					{
						// 使用默认头像
						avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
					}
				}
				else
				{
					avatarImage.setImageResource( R.drawable.user_anonymous_avatar );
				}
				pButtonLayout.setVisibility( View.VISIBLE );
				proInfoPanel.setVisibility( View.GONE );
				
				verifyIcon.setImageResource( R.drawable.main_vpro_1 );
				verifyButton.setText( R.string.uc_info_verify_btn_retry );
			}
		}
		catch( Exception e )
		{
			showToast( "部分资料不完整，无法显示" );
		}
	}
	
	private void showVerifyTips()
	{
		// The negative button has no listener, so it only dismisses the dialog. The positive
		// button opens verification through DialogOkListener.
		if( !verifyDialogShown )
		{
			verifyDialogShown = true;
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity(), AlertDialog.THEME_HOLO_LIGHT );
			builder.setMessage( R.string.uc_info_verify_tips );
			builder.setPositiveButton( R.string.uc_info_verify_ok_btn, new DialogOkListener( this ) );
			builder.setNegativeButton( R.string.uc_info_verify_cancel_btn, null );
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/*
	 * 同步用户信息
	 */
	private void syncLoginInfo()
	{
		// updateLoginInfo(null) is requested only while the synced flag is false, so an already
		// synced login skips it on each redraw.
		if( !UserMgr.getInstance( mContext ).getLoginInfo().synced )
		{
			UserMgr.getInstance( mContext ).updateLoginInfo( null );
		}
	}
}
