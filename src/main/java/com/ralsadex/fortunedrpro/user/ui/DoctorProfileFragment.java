/*
 * Shows the doctor's profile page: a title bar, five clickable rows and a banner fragment, with
 * one shared listener routing row clicks by view id. Views and services are set up in
 * onCreateView. Each onResume reloads the login info and the cached doctor profile, which the
 * click listener also reads through the static cachedDoctorInfo. The nickname, introduction and
 * speciality rows open an edit page for a result, and onActivityResult sends the returned text to
 * the server through the matching update callback.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

/**
 * 基础信息维护
 *
 */
public class DoctorProfileFragment extends PhoneBaseFragment {
	/**
	 * Refreshed on every resume and after a nickname change; onActivityResult needs its userId for
	 * the nickname update.
	 */
	LoginInfo loginInfo;
	/**
	 * 缓存的当前登录用户的医生档案信息
	 */
	static DoctorProfile cachedDoctorInfo = null;
	private UserService api;
	private UserServiceAddons profileApi;
	UserMgr userMgr = null;
	// 页面元素
	private View nickNameView;
	private View introView;
	private View skilledView;
	private View consultView;
	private View appraiseView;
	private UserBannerFragment bannerFragment;
	private HeaderBar titleBar;
	// 事件
	private View.OnClickListener clickListener = new ProfileClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_info_pro, container,false);
		// Services are created here so userMgr is ready when onResume reads the login info.
		this.initServices();
		this.initViews(view);
		return view;
	}

	/**
	 * 初始化后台连接服务
	 */
	private void initServices() {
		userMgr = UserMgr.getInstance(this.getActivity().getApplicationContext());
		api = new UserService(this.getActivity());
		profileApi = new UserServiceAddons();
	}

	/**
	 * 初始化页面元素
	 */
	private void initViews(View view) {
		// 初始化顶部标题栏
		this.initTitleBar( view );
		// 初始化条目
		nickNameView = view.findViewById(R.id.vNickName);
		nickNameView.setOnClickListener(clickListener);
		introView = view.findViewById(R.id.vIntroduction);
		introView.setOnClickListener(clickListener);
		skilledView = view.findViewById(R.id.vSkilled);
		skilledView.setOnClickListener(clickListener);
		consultView = view.findViewById(R.id.vConsultation);
		consultView.setOnClickListener(clickListener);
		appraiseView = view.findViewById(R.id.vAppraise);
		appraiseView.setOnClickListener(clickListener);
		// 初始化头部导航栏
		bannerFragment =  new UserBannerFragment();
		// Set before the transaction commits, so the value is in place when the banner is
		// attached.
		bannerFragment.status = 1;
		this.replaceFragment(R.id.vProBanner, bannerFragment);
	}
	
	/**
	 * The right side stays hidden until loadProfile finds a profile whose status is 2.
	 */
	private void initTitleBar( View view ) {
		titleBar = new HeaderBar( view );
		titleBar.setMiddleTextRes( R.string.uc_menu_doctorinfo );
		titleBar.setLeftLayoutVisible( true );
		titleBar.setLeftClickListener( new DoctorProfileBackListener(this) );
		titleBar.setRightLayoutVisible( false );
	}
	
	/**
	 * 显示Fragment，替换之前的Fragment，并且不加入到历史堆栈
	 * 
	 * @param contentId 页面ID
	 * @param fragment 替换的Fragment
	 */
	private void replaceFragment(int contentId,Fragment fragment) {
		FragmentTransaction tran = this.getFragmentManager().beginTransaction();
		// Keeps this replacement off the back stack, so pressing Back does not undo it.
		tran.disallowAddToBackStack();
		tran.replace(contentId, fragment);
		tran.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume so that returning from an edit page sees the current login info.
		loginInfo = userMgr.getLoginInfo();
		// 加载基础信息
		this.loadProfile();
	}

	/**
	 * 档案信息
	 */
	final void loadProfile() {
		// Updates the static copy that ProfileClickListener reads when filling the edit pages; it
		// may be null.
		cachedDoctorInfo = UserInfoCache.getInstance(mContext).getDoctorInfo();
		// Only a profile with status 2 gets the edit button; a null profile or any other status
		// leaves the right side as it was.
		if ( cachedDoctorInfo != null && cachedDoctorInfo.status == 2 ) {
			titleBar.setRightText("编辑");
			titleBar.setRightClickListener( new EditProfileClickListener(this) );
			titleBar.setRightLayoutVisible( true );
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ( resultCode == Activity.RESULT_OK ) {
			// Request codes 1, 2 and 3 match those ProfileClickListener passes when it opens the
			// edit page, and the edited text comes back under the "content" extra.
			if ( requestCode == 1 ) {// 昵称
				String newNick = data.getStringExtra("content");
				// An empty nickname is refused here, while introduction and speciality are sent
				// even when empty.
				if ( TextUtils.isEmpty(newNick) ) {
					this.showToast( R.string.uc_info_nick_empty );
				} else {
					api.updateNickname( loginInfo.userId, newNick, new NicknameUpdateCallback(this) );
				}
			} else if ( requestCode == 2 ) {// 简介
				String introduction = data.getStringExtra("content");
				profileApi.updateDoctor( "experience", introduction, new ExperienceUpdateCallback(this) );
			} else if ( requestCode == 3 ) {// 擅长
				String skilled = data.getStringExtra("content");
				profileApi.updateDoctor( "speciality", skilled, new SpecialityUpdateCallback(this) );
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读出个人简介信息
	 */
	String getExperience( DoctorProfile cachedDoctorInfo ) {
		// Prefers doctorInfo.experience and falls back to identifyInfo.experience; for example, an
		// empty doctor value with identify value "X" returns "X", and both empty returns null.
		if ( cachedDoctorInfo != null ) {
			if ( cachedDoctorInfo.doctorInfo != null && !TextUtils.isEmpty(cachedDoctorInfo.doctorInfo.experience) ) {
				return cachedDoctorInfo.doctorInfo.experience;
			} else if ( cachedDoctorInfo.identifyInfo != null && !TextUtils.isEmpty(cachedDoctorInfo.identifyInfo.experience) ) {
				return cachedDoctorInfo.identifyInfo.experience;
			}
		}
		return null;
	}

	/**
	 * 读出个人擅长信息
	 */
	String getSpeciality( DoctorProfile cachedDoctorInfo ) {
		// Same fallback as getExperience, applied to the speciality field.
		if ( cachedDoctorInfo != null ) {
			if ( cachedDoctorInfo.doctorInfo != null && !TextUtils.isEmpty(cachedDoctorInfo.doctorInfo.speciality) ) {
				return cachedDoctorInfo.doctorInfo.speciality;
			} else if ( cachedDoctorInfo.identifyInfo != null && !TextUtils.isEmpty(cachedDoctorInfo.identifyInfo.speciality) ) {
				return cachedDoctorInfo.identifyInfo.speciality;
			}
		}
		return null;
	}
}
