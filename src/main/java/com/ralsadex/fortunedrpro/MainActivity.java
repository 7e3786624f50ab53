/*
 * Main screen with four tabs: a ViewPager of fragments plus a bar of four tab buttons kept in step
 * with it. Taps go through TabClickListener and swipes through PageChangeListener. Both call
 * selectTab, which repaints the bar and records currentTab, and swipes also resume the newly shown
 * fragment. currentTab survives recreation through the saved bundle and is applied in onResume,
 * which also copies the login tokens to ApiClient and triggers a PushMessageBus pull. The two
 * red-point badges are static so other code can refresh them through the static update methods.
 */
package com.ralsadex.fortunedrpro;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.push.PushMessageBus;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

public class MainActivity extends BaseModulesActivity {
	private UserMgr		userMgr	= null;

	private View		indexPage;
	private View		clinicPage;
	private View		communityPage;
	private View		userCenterPage;
	/**
	 * Static so the static update methods can reach them without an activity instance. They stay
	 * null until onCreate finds them, and the updates skip null.
	 */
	private static View	clinicRedPoint;
	private static View	doctorRedPoint;

	ViewPager			viewPager;
	private ImageView	tab0Image;
	private ImageView	tab1Image;
	private ImageView	tab2Image;
	private ImageView	tab3Image;
	private TextView	tab0Text;
	private TextView	tab1Text;
	private TextView	tab2Text;
	private TextView	tab3Text;

	private int			currentTab	= 0;
	/**
	 * Bundle key under which currentTab is saved and restored.
	 */
	private String		stateKey	= "INDEX";
	private MainPagerAdapter pagerAdapter = null;

	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pagerAdapter = new MainPagerAdapter(getFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.vContainerVP);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// 预加载MainPager的Fragment的个数
		viewPager.setOffscreenPageLimit(pagerAdapter.getPageCount());
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		if (savedInstanceState != null) {
			// Only the index is restored here; the pager and the bar are moved to it in onResume.
			currentTab = savedInstanceState.getInt(stateKey);
		}

		userMgr = UserMgr.getInstance(this.getApplicationContext());

		// 设置监听
		indexPage = findViewById(R.id.vIndexPage);
		indexPage.setOnClickListener(tabClickListener);
		clinicPage = findViewById(R.id.vClinic);
		clinicPage.setOnClickListener(tabClickListener);
		clinicRedPoint = findViewById(R.id.vClinicRedPoint);
		// Each badge is refreshed right after its view is found, because the update methods read
		// the static field.
		updateClinicRedPoint(this);
		doctorRedPoint = findViewById(R.id.vDoctorRedPoint);
		updateDoctorRedPoint(this);
		communityPage = findViewById(R.id.vCommunity);
		communityPage.setOnClickListener(tabClickListener);
		userCenterPage = findViewById(R.id.vUserCenter);
		userCenterPage.setOnClickListener(tabClickListener);

		// 初始化Tab显示
		tab0Image = (ImageView) findViewById(R.id.vTab0Image);
		tab1Image = (ImageView) findViewById(R.id.vTab1Image);
		tab2Image = (ImageView) findViewById(R.id.vTab2Image);
		tab3Image = (ImageView) findViewById(R.id.vTab3Image);
		tab0Text = (TextView) findViewById(R.id.vTab0Text);
		tab1Text = (TextView) findViewById(R.id.vTab1Text);
		tab2Text = (TextView) findViewById(R.id.vTab2Text);
		tab3Text = (TextView) findViewById(R.id.vTab3Text);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(stateKey, currentTab);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same key as onCreate; either way the value is set before onResume applies it.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt(stateKey);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Jumps without animation. selectTab is then called directly rather than relying on the
		// page-change listener to repaint the bar.
		viewPager.setCurrentItem(currentTab, false);
		selectTab(currentTab);

		LoginInfo loginInfo = userMgr.getLoginInfo();
		// Tokens are copied only when both are present; otherwise ApiClient keeps its previous
		// values.
		if (loginInfo != null && loginInfo.accessToken != null && loginInfo.cachedToken != null) {
			ApiClient.accessToken = loginInfo.accessToken;
			ApiClient.cachedToken = loginInfo.cachedToken;
		}

		PushMessageBus.triggerPull(this);
	}

	public static void updateClinicRedPoint(Context context) {
		if (clinicRedPoint != null) {
			// The clinic badge shows while doctorMyclinic access is granted. Otherwise it is made
			// invisible, which keeps its space.
			if (AccessStatus.isAccessGranted(context, AccessKeys.doctorMyclinic)) {
				clinicRedPoint.setVisibility(View.VISIBLE);
			} else {
				clinicRedPoint.setVisibility(View.INVISIBLE);
			}
		}
	}

	public static void updateDoctorRedPoint(Context context) {
		UserMgr mgr = UserMgr.getInstance(context);
		if (mgr != null) {
			LoginInfo info = mgr.getLoginInfo();
			// The doctor badge needs a logged-in user whose type is not the default type, plus
			// doctorCircle access. Every other path, including a missing manager or login, falls
			// through to hiding it.
			if (info != null && info.loggedIn && !info.userType.equals(LoginInfo.DEFAULT_USER_TYPE)) {
				if (doctorRedPoint != null && AccessStatus.isAccessGranted(context, AccessKeys.doctorCircle)) {
					doctorRedPoint.setVisibility(View.VISIBLE);
					return;
				}
			}
		}

		if (doctorRedPoint != null) {
			doctorRedPoint.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Indexes outside 0 to 3 still set currentTab but leave the bar unchanged. The chosen tab gets
	 * its _b icon and c_19b3ed text; the other three get their plain icon and c_434343 text.
	 */
	final void selectTab(int tab) {
		currentTab = tab;
		if (tab == 0) {
			tab0Image.setImageResource(R.drawable.main_tab_0_b);
			tab0Text.setTextColor(getResources().getColor(R.color.c_19b3ed));
			tab1Image.setImageResource(R.drawable.main_tab_1);
			tab2Image.setImageResource(R.drawable.main_tab_2);
			tab3Image.setImageResource(R.drawable.main_tab_3);
			tab1Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab2Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab3Text.setTextColor(getResources().getColor(R.color.c_434343));
		} else if (tab == 1) {
			tab1Image.setImageResource(R.drawable.main_tab_1_b);
			tab1Text.setTextColor(getResources().getColor(R.color.c_19b3ed));
			tab0Image.setImageResource(R.drawable.main_tab_0);
			tab2Image.setImageResource(R.drawable.main_tab_2);
			tab3Image.setImageResource(R.drawable.main_tab_3);
			tab0Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab2Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab3Text.setTextColor(getResources().getColor(R.color.c_434343));
		} else if (tab == 2) {
			tab2Image.setImageResource(R.drawable.main_tab_2_b);
			tab2Text.setTextColor(getResources().getColor(R.color.c_19b3ed));
			tab0Image.setImageResource(R.drawable.main_tab_0);
			tab1Image.setImageResource(R.drawable.main_tab_1);
			tab3Image.setImageResource(R.drawable.main_tab_3);
			tab0Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab1Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab3Text.setTextColor(getResources().getColor(R.color.c_434343));
		} else if (tab == 3) {
			tab3Image.setImageResource(R.drawable.main_tab_3_b);
			tab3Text.setTextColor(getResources().getColor(R.color.c_19b3ed));
			tab0Image.setImageResource(R.drawable.main_tab_0);
			tab1Image.setImageResource(R.drawable.main_tab_1);
			tab2Image.setImageResource(R.drawable.main_tab_2);
			tab0Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab1Text.setTextColor(getResources().getColor(R.color.c_434343));
			tab2Text.setTextColor(getResources().getColor(R.color.c_434343));
		}
	}

	@SuppressWarnings("rawtypes")
	void resumeFragment(int position) {
		// Calls onResume on the page's fragment directly when it is swiped to. getPage must return
		// a Fragment, or the cast throws.
		Fragment fragment = (Fragment)pagerAdapter.getPage(viewPager, position);
		fragment.onResume();
	}
}
