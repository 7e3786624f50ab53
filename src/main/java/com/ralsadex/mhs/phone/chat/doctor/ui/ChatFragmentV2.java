/*
 * Three-tab screen (case file, consult, chat record) whose ViewPager and three menu views stay in
 * step through selectedTab: menu clicks, page swipes and state restore all set it and call
 * updateMenuSelection. onResume reads the consult id from the activity intent, looks up the
 * consultation, stores the patient id and asks ChatApi for authorized members. ConsultInfoCallback
 * then fills consultItems and the title bar's right text, and tapping that text opens a popup list
 * of members. The case-file fragment and its id updates are reached by reflection, so failures
 * there only print a stack trace.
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
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.HeaderBar;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class ChatFragmentV2 extends PhoneBaseFragment {
    private static final String TAG = "ChatFragmentV2";
    HeaderBar titleBar;

    ViewPager viewPager;
    
    private ChatPagerAdapter pagerAdapter;
    private ChatApi dataLoader;
    
    private View menuView1;
    private View menuView2;
    private View menuView3;
    
    private TextView menuText1;
    private TextView menuText2;
    private TextView menuText3;

    /**
     * Stays "-1" until onResume reads the consuId extra; getStringExtra returns null when that
     * extra is missing.
     */
    private String consultIdStr = "-1";
    private long consultId = 0;
    long patientId = 0;
    
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    
    /**
     * Defaults to the consult tab and is restored from the saved "SELECTED" key in onCreateView.
     */
    int selectedTab = ChatPagerAdapter.TAB_CONSULT;
    
    private View.OnClickListener menuClickListener = new MenuClickListener(this);
    
    /**
     * Filled by ConsultInfoCallback; it is null until members load and is handed to the popup
     * adapter when the popup is first built.
     */
    ChatApi.AuthorizedMembers.Member[] consultItems;
    
    /**
     * Created lazily in showPopMenu and reused for every later opening.
     */
    PopupWindow popupWindow = null;
    
    private LayoutInflater inflater = null;
    EmrMenuAdapter popAdapter = null;
    
    private View.OnClickListener popMenuClickListener = new PopMenuClickListener(this);
    
    private AdapterView.OnItemClickListener popItemClickListener = new MenuItemClickListener(this);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restore happens before initViews, because initViews clicks the menu view that matches
        // selectedTab.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("SELECTED", ChatPagerAdapter.TAB_CONSULT);
        }

        View view = inflater.inflate(R.layout.frg_doctor_chat_v2, container, false);
        initViews(view);
        return view;
    }
    
    private void initViews(View viewRoot) {
        dataLoader = new ChatApi();

        // Kept for showPopMenu, which inflates the popup layout with it.
        inflater = LayoutInflater.from(this.mContext);
        
        initTitleBar(viewRoot);

        menuView1 = viewRoot.findViewById(R.id.vMenu1);
        menuView1.setOnClickListener(menuClickListener);
        menuView2 = viewRoot.findViewById(R.id.vMenu2);
        menuView2.setOnClickListener(menuClickListener);
        menuView3 = viewRoot.findViewById(R.id.vMenu3);
        menuView3.setOnClickListener(menuClickListener);

        menuText1 = (TextView) viewRoot.findViewById(R.id.vMenu1Txt);
        menuText2 = (TextView) viewRoot.findViewById(R.id.vMenu2Txt);
        menuText3 = (TextView) viewRoot.findViewById(R.id.vMenu3Txt);
        
        // Uses the platform FragmentManager, matching the v13 FragmentStatePagerAdapter base
        // class.
        pagerAdapter = new ChatPagerAdapter(getFragmentManager());
        viewPager = (ViewPager) viewRoot.findViewById(R.id.vViewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        // Clicking the matching menu view runs MenuClickListener, which moves the pager and
        // recolors the menus in one step; any value other than 0 or 1 selects the chat-record tab.
        if (this.selectedTab == ChatPagerAdapter.TAB_CASE_FILE) {
            menuView1.performClick();
        } else if (this.selectedTab == ChatPagerAdapter.TAB_CONSULT) {
            menuView2.performClick();
        } else {
            menuView3.performClick();
        }
    }
    
    private void initTitleBar(View root) {
        titleBar = new HeaderBar(root);
        // Initial title; onResume overwrites it when the activity was started with extras.
        titleBar.setMiddleText("\u5065\u5eb7\u52a9\u624b");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new FinishClickListener(this));
        // The right side starts empty and hidden; ConsultInfoCallback shows it with the first
        // member's name once members load.
        titleBar.setRightText("");
        titleBar.setRightLayoutVisible(false);
        titleBar.setRightClickListener(popMenuClickListener);
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Only an intent that carries extras switches the screen to a specific consult.
        Intent currentIntent = this.getActivity().getIntent();
        Bundle currentBundle = currentIntent.getExtras();
        if (currentBundle != null) {
            titleBar.setMiddleText("\u54a8\u8be2");
            consultIdStr = currentIntent.getStringExtra("consuId");
            // A missing consuId extra yields 0, which skips the lookup below; for example, "42"
            // becomes 42 and leads to getConsultation(42).
            consultId = this.consultIdStr != null ? Long.valueOf(this.consultIdStr) : 0;
            if(consultId > 0){
                ImConsultation consultInfo = ConsultApi.getConsultation(consultId);
                if(consultInfo != null){
                    if (StringUtil.isNotEmpty(consultInfo.getNickName())) {
                        titleBar.setMiddleText(consultInfo.getNickName());
                    }
                    // The patient id is cast to int before it is stored in the long field, and the
                    // result is also put on the intent as guestUserId.
                    patientId = (int)consultInfo.patientId;
                    currentIntent.putExtra("guestUserId", patientId);
                    // Members are loaded with the id of the looked-up consultation, not with the
                    // parsed intent id.
                    this.loadConsult(consultInfo.id);
                }
            }
        }
    }
    
    /**
     * Gives the selected menu the accent color for both text and background and resets the other
     * two; any value other than 0 or 1 is treated as the chat-record tab. It only changes colors
     * and selectedTab, and callers move the pager themselves.
     */
    void updateMenuSelection(int tabPos){
    	this.selectedTab = tabPos;
    	
    	if (this.selectedTab == ChatPagerAdapter.TAB_CASE_FILE) {
            menuText1.setTextColor(Color.parseColor("#19b4ed"));
            menuText2.setTextColor(Color.parseColor("#616262"));
            menuText3.setTextColor(Color.parseColor("#616262"));

            menuView1.setBackgroundColor(Color.parseColor("#19b4ed"));
            menuView2.setBackgroundColor(Color.parseColor("#ffffff"));
            menuView3.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (this.selectedTab == ChatPagerAdapter.TAB_CONSULT) {

            menuText1.setTextColor(Color.parseColor("#616262"));
            menuText2.setTextColor(Color.parseColor("#19b4ed"));
            menuText3.setTextColor(Color.parseColor("#616262"));

            menuView1.setBackgroundColor(Color.parseColor("#ffffff"));
            menuView2.setBackgroundColor(Color.parseColor("#19b4ed"));
            menuView3.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {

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
        // Saved under "SELECTED", the key that onCreateView reads back.
        outState.putInt("SELECTED", this.selectedTab);
        super.onSaveInstanceState(outState);
    }
    
    private void loadConsult(long consultId){
    	// Clears the EMR ids to -1, -1 first; ConsultInfoCallback sets real ids only when the
    	// member list is non-empty, so after a failed or empty load they stay -1.
    	setEmrIds(-1, -1);
    	dataLoader.getAuthorizedMembers(consultId, new ConsultInfoCallback(this));
    }
    
    @SuppressLint("NewApi")
	final void showPopMenu(){
    	// The window is built once, and consultItems is copied into the adapter at that moment, so
    	// a member array loaded after the first opening is not shown by this window.
    	if(popupWindow == null){
	    	View popView = inflater.inflate(R.layout.view_chat_pop_menu, null, false);
	    	// Any touch that reaches the popup's root view dismisses the window.
	    	popView.setOnTouchListener(new TouchDismissListener(this));
	    	
	    	popAdapter = new EmrMenuAdapter(mContext);
	    	popAdapter.items = consultItems;
	    	
	    	ListView listView = (ListView) popView.findViewById(R.id.vList);
	    	listView.setAdapter(popAdapter);
	    	listView.setOnItemClickListener(popItemClickListener);

            // The last argument makes the window focusable.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,	ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	}        
		// Anchored under the title bar's right layout and aligned to its end edge.
		popupWindow.showAsDropDown(titleBar.getRightLayout(), 0, 0, Gravity.TOP | Gravity.END);
    }
    
    /**
     * Passes the patient and consult ids to setIds(long, long) on the EMR launch class by
     * reflection; if the class or method is not found or the call fails, the exception is printed
     * and nothing else changes.
     */
    final void setEmrIds(long patientId, long consultId){
			try {
				Class<?> cls = Class.forName("com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg");
				Method getMethod = cls.getMethod("setIds", long.class, long.class);
				getMethod.invoke(cls, patientId, consultId);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
    
    /**
     * Gets the fragment for the selected tab from the adapter (instantiateItem returns the
     * existing instance when there is one) and calls its refresh() by reflection. The callers
     * shown here only do this while the case-file tab is selected.
     */
    final void refreshEmr(){

    		try {
				Object emrFrag  = this.pagerAdapter.instantiateItem(this.viewPager, this.selectedTab);
				Class<?> cls = Class.forName("com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg");
				Method getMethod = cls.getMethod("refresh");
				getMethod.invoke(emrFrag);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
}
