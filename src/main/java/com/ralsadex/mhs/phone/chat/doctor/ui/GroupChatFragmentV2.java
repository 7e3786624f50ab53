/*
 * Hosts a three-tab pager for a consultation, where tab clicks and page swipes both set
 * `selectedPage` and recolor the tabs, and the choice is saved across recreation. On resume the
 * title and `consuId` are read from the activity intent, the patient is looked up and authorized
 * members are requested through `ChatApi` with a callback. The record-launch fragment's ids are
 * reset and refreshed by reflection, and failures are only printed. The popup member menu is built
 * once and anchored under the title bar's right area.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalroza.consult.ConsultApi;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.HeaderBar;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class GroupChatFragmentV2 extends PhoneBaseFragment {
	private static final String TAG = "GroupChatFragmentV2";
	private ChatApi consultationService;
	/**
	 * "-1" and -1 mean no consultation yet; only positive ids trigger loading.
	 */
	private String consultId = "-1";
	long patientId = -1L;
	private long consultationId = -1L;
	
	ViewPager pager;
	HeaderBar titleBar;

	private ClinicPagerAdapter pagerAdapter;
	private View menuView1, menuView2, menuView3;
	private TextView menuText1, menuText2, menuText3;
	/**
	 * The middle tab is the default; a saved "SELECTED" value overrides it.
	 */
	int selectedPage = 1;	//当前选择页
	
	//----------- popup menu ---------
	ChatApi.AuthorizedMembers.Member[] menuItems;	//弹出菜单数据项
	PopupWindow popupMenu = null;		//弹出窗口
	private LayoutInflater inflater = null;
	EmrMenuAdapter popupAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (savedInstanceState != null) {
			selectedPage = savedInstanceState.getInt("SELECTED", 1);
		}
		
		View view = inflater.inflate(R.layout.frg_doctor_group_chat_v2, container, false);
		setupViews(view);
		return view;
	}
	
	
	private void setupViews(View view) {
		consultationService = new ChatApi();
		inflater = LayoutInflater.from(mContext);
		
		setupTitleBar(view);

		menuView1 = view.findViewById(R.id.vMenu1);
		menuView1.setOnClickListener(menuClickListener);

		menuView2 = view.findViewById(R.id.vMenu2);
		menuView2.setOnClickListener(menuClickListener);

		menuView3 = view.findViewById(R.id.vMenu3);
		menuView3.setOnClickListener(menuClickListener);
		
		menuText1 = (TextView) view.findViewById(R.id.vMenu1Txt);
		menuText2 = (TextView) view.findViewById(R.id.vMenu2Txt);
		menuText3 = (TextView) view.findViewById(R.id.vMenu3Txt);

		pagerAdapter = new ClinicPagerAdapter(getFragmentManager());
		pager = (ViewPager) view.findViewById(R.id.vViewPager);
		pager.setOnPageChangeListener(pageListener);
		pager.setAdapter(pagerAdapter);
		// `performClick` goes through the same path as a tap, which moves the pager without
		// animation and recolors the tabs. Any value other than 0 or 1 selects the third tab.
		if (selectedPage == 0) {
			menuView1.performClick();
		}else if(selectedPage == 1) {
			menuView2.performClick();
		} else {
			menuView3.performClick();
		}
		
		// Clears the record ids to -1 when the view is built.
		setEmrIds(-1, -1);
	}
	
	

	/** 初始化头部信息 */
	private void setupTitleBar(View view) {
		titleBar = new HeaderBar(view);
		titleBar.setMiddleText("安康诊室");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The right button starts hidden with empty text; its listener is meant to open the popup
		// menu.
		titleBar.setRightText("");
		titleBar.setRightLayoutVisible(false);
		titleBar.setRightClickListener(titleClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getActivity().getIntent();
		String title = intent.getStringExtra("TITLE");
		// A null title keeps the fixed title, and an empty title is replaced with the consultation
		// title.
		if(title!=null){
			if(StringUtil.isNotEmpty(title)){
				titleBar.setMiddleText(title);
			}else{
				titleBar.setMiddleText("咨询");
			}
		}
		
		consultId = intent.getStringExtra("consuId");
		// The extra must be present and numeric, e.g. "42" loads data while "-1" or "0" skips
		// loading.
		consultationId = Long.valueOf(consultId);
		if(consultationId>0){
			long consuId = consultationId;
			// The patient id comes from the consultation returned by `ConsultApi`.
			patientId = ConsultApi.getConsultation(consuId).patientId;

			loadData(consuId);
		}
	}
	
	
	
	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.vMenu1) {	//菜单1
				selectedPage = 0;
				pager.setCurrentItem(selectedPage, false);
				selectPage(selectedPage);
			} else if (id == R.id.vMenu2) {	//菜单2
				selectedPage = 1;
				pager.setCurrentItem(selectedPage, false);
				selectPage(selectedPage);
			} else if (id == R.id.vMenu3) {
				selectedPage = 2;
				pager.setCurrentItem(selectedPage, false);
				selectPage(selectedPage);
			}
		}
	};
	
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			// Swiping also updates the tab colors; reaching page 0 refreshes the record page. A
			// tab click that changes the page reaches here too through `setCurrentItem`.
			selectedPage = position;
			selectPage(selectedPage);
			if (selectedPage == 0) {
				refreshEmr();
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};
	
	
	/**
	 * The selected tab gets the highlight color on both its text and its background, and the other
	 * two are reset.
	 */
	private void selectPage(int page) {
		selectedPage = page;
		if (selectedPage == 0) {
			menuText1.setTextColor(Color.parseColor("#19b4ed"));
			menuText2.setTextColor(Color.parseColor("#616262"));
			menuText3.setTextColor(Color.parseColor("#616262"));
			menuView1.setBackgroundColor(Color.parseColor("#19b4ed"));
			menuView2.setBackgroundColor(Color.parseColor("#ffffff"));
			menuView3.setBackgroundColor(Color.parseColor("#ffffff"));
		} else if(selectedPage == 1) {
			menuText1.setTextColor(Color.parseColor("#616262"));
			menuText2.setTextColor(Color.parseColor("#19b4ed"));
			menuText3.setTextColor(Color.parseColor("#616262"));
			menuView1.setBackgroundColor(Color.parseColor("#ffffff"));
			menuView2.setBackgroundColor(Color.parseColor("#19b4ed"));
			menuView3.setBackgroundColor(Color.parseColor("#ffffff"));
		}else {
			menuText1.setTextColor(Color.parseColor("#616262"));
			menuText2.setTextColor(Color.parseColor("#616262"));
			menuText3.setTextColor(Color.parseColor("#19b4ed"));
			menuView1.setBackgroundColor(Color.parseColor("#ffffff"));
			menuView2.setBackgroundColor(Color.parseColor("#ffffff"));
			menuView3.setBackgroundColor(Color.parseColor("#19b4ed"));
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The page is stored under "SELECTED", which `onCreateView` reads back.
		outState.putInt("SELECTED", selectedPage);
		super.onSaveInstanceState(outState);
	}

	
	private void loadData(long consuId) {
		// 重置档案id
		setEmrIds(-1, -1);
		consultationService.getAuthorizedMembers(consuId, new DoctorLoadCallback(this));
	}
	
	private View.OnClickListener titleClickListener = new PopupButtonClickListener(this);
	
	private AdapterView.OnItemClickListener popupItemListener = new DoctorItemClickListener(this);
	
	/** 显示主菜单	 */
	@SuppressLint("NewApi")
	final void showPopupMenu() {
		// Built on first use only; later calls reuse the same window and adapter.
		if (popupMenu == null) {
			View menuView = inflater.inflate(R.layout.view_chat_pop_menu, null, false);
			menuView.setOnTouchListener(new PopupTouchDismisser(this));
			popupAdapter = new EmrMenuAdapter(mContext);
			popupAdapter.items = menuItems;
			ListView listView = (ListView) menuView.findViewById(R.id.vList);
			listView.setAdapter(popupAdapter);
			listView.setOnItemClickListener(popupItemListener);
			// The window is created focusable, so it takes input while shown.
			popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			
		}
		// Uses the drop-down overload that takes a gravity, which needs a newer API level, hence
		// the lint suppression.
		popupMenu.showAsDropDown(titleBar.getRightLayout(), 0, 0, Gravity.TOP | Gravity.END);
	}
	
	
	/**
	 * Calls the static `setIds` by reflection, where the class object passed as receiver is
	 * ignored. Any failure, such as the class being absent, is printed and swallowed.
	 */
	final void setEmrIds(long pUniqueId, long cUniqueId) {
		try {
			Class<?> clz = Class.forName("com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg");
			Method method = clz.getMethod("setIds",  new Class[]{ long.class, long.class });
			method.invoke(clz, pUniqueId, cUniqueId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	final void refreshEmr() {
		try {
			
			// Takes the page-0 object from the adapter and calls `refresh` on it reflectively; if
			// it is not that class, `invoke` throws and the error is only printed.
			Object o = pagerAdapter.instantiateItem(pager, 0);
			
			Class<?> clz = Class.forName("com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg");
			Method method = clz.getMethod("refresh");
			method.invoke(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
