/*
 * Builds the home screen: a header bar with an add menu, a user banner, a bulletin list and an
 * order list. The helper listener classes each hold this fragment and reach into its
 * package-visible fields (bulletinLayout, bulletinAdapter, scrollView, orderFragment, popupMenu).
 * onCreateView builds the views first, then setupData creates the bulletin loader and registers
 * the user event receiver. onResume, pull-to-refresh and user login, logout or token events all
 * reload bulletins; onDestroy unregisters the receiver.
 */
package com.ralsadex.fortunedrpro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.fortunedrpro.order.ui.OrderListFragment;
import com.ralsadex.fortunedrpro.user.ui.UserBannerFragment;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

public class MainFragment extends PhoneBaseFragment {
	
	private View rootView;
	private HeaderBar actionBar;
	private UserBannerFragment bannerFragment;
	LinearLayout bulletinLayout;
	private ListView bulletinList;	
	BulletinAdapter bulletinAdapter;
	PullToRefreshScrollView scrollView;
	OrderListFragment orderFragment;
	
	/**
	 * Set from mContext in initViews and used only by showAddMenu to inflate the popup layout.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Created on the first showAddMenu call and then reused; the popup listeners check it for null
	 * and isShowing before dismissing it.
	 */
	PopupWindow popupMenu = null;
	
	/**
	 * These listeners are built at field initialisation, before onCreateView, but they read this
	 * fragment's fields only when events arrive.
	 */
	private View.OnClickListener popupClickListener = new PopupMenuClickListener(this);
	private UserEventReceiverBase userReceiver = new UserStatusReceiver(this);
	private AdapterView.OnItemClickListener bulletinClickListener = new BulletinItemClickListener(this);
	private BulletinService bulletinLoader;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_main, container, false);
        // initViews must run before setupData: the receiver registered there can call refresh,
        // whose callback touches these views.
        initViews(rootView, savedInstanceState);
        setupData();
        return rootView;
    }    
	
    private void initViews(View view, Bundle savedInstanceState) {
    	// title
    	initTitleBar(view);
    	inflater = LayoutInflater.from(mContext);
    	// user banner
    	bannerFragment = new UserBannerFragment();
    	// bulletin
    	bulletinLayout = (LinearLayout)view.findViewById(R.id.vBulletinLayout);
    	// Stays hidden until BulletinLoadCallback gets a successful, non-empty result.
    	bulletinLayout.setVisibility(View.GONE);
    	bulletinAdapter = new BulletinAdapter(getActivity());
    	bulletinList = (ListView)view.findViewById(R.id.vBulletinList);
    	bulletinList.setAdapter(bulletinAdapter);
    	bulletinList.setOnItemClickListener(bulletinClickListener);
    	// order
    	orderFragment = new OrderListFragment();
    	// scroll view
    	scrollView = (PullToRefreshScrollView)view.findViewById(R.id.pScrollView1);
    	// Pulling down reloads bulletins and orders; OrderRefreshCallback then ends the refresh
    	// animation.
    	scrollView.setOnRefreshListener(new PullRefreshListener(this));
    	// frags
    	FragmentTransaction tran = getFragmentManager().beginTransaction();
    	// Both child fragments are placed without a back stack entry, so Back does not undo them.
    	tran.disallowAddToBackStack();
    	tran.replace(R.id.vProBanner, bannerFragment);
    	tran.replace(R.id.vOrderLayout, orderFragment);
        tran.commit();
    }
    
    private void initTitleBar(View view) {
    	actionBar = new HeaderBar(view);
    	actionBar.setMiddleText("幸福医生");
    	actionBar.setLeftLayoutVisible(false);
    	actionBar.setRightLayoutVisible(true);
    	actionBar.setRightImageRes(R.drawable.icon_menu_add);
    	actionBar.setRightClickListener(new AddButtonClickListener(this));
    }
    
    private void setupData() {
    	// The loader is created before the receiver is registered because any user event calls
    	// refresh, which uses bulletinLoader.
    	bulletinLoader = new BulletinService();
    	userReceiver.registerReceivers(getActivity());
    }
    
    @Override
    public void onResume(){
    	// Bulletins reload on every resume, including the first one after onCreateView.
    	refresh();
    	super.onResume();
    }
    
    /**
     * The result goes to a new BulletinLoadCallback, which fills the list or hides the section.
     */
    final void loadBulletins() {		
    	// System bulletins
    	bulletinLoader.requestBulletinHistory(0, 0, 3, new BulletinLoadCallback(this));    	
	}    
	
    @Override
	public void onDestroy() {
    	// Nulling the receiver after unregistering makes a repeated onDestroy skip the unregister
    	// call.
    	if (userReceiver != null) {
    		userReceiver.unregisterReceivers(getActivity());
    		userReceiver = null;
    	}
		super.onDestroy();
	}
	
	private void showWaitDialog() {
    	 AlertDialog.Builder dialog = new  AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		 dialog.setMessage(R.string.wait_tips);
		 dialog.setPositiveButton(R.string.wait_ok_btn, null);	    		
		 AlertDialog alertDialog = dialog.create();
		 alertDialog.show();
    }
	
	private void showVerifyDialog() {
    	 AlertDialog.Builder dialog = new  AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		 dialog.setMessage(R.string.uc_verifypro_tips);
		 dialog.setPositiveButton(R.string.uc_verifypro_ok_btn, new VerifyDialogListener(this));	
		 dialog.setNegativeButton(R.string.uc_verifypro_cancel_btn, null);
		 AlertDialog alertDialog = dialog.create();
		 alertDialog.show();
    }
	
	/**
	 * Reloads bulletins only, not orders.
	 */
	final void refresh(){
		loadBulletins();
	}
	
	/**
	 * Gives the list a fixed height equal to the sum of its rows, so every row shows at once
	 * instead of scrolling inside the list. For example, rows measuring 120, 96 and 120 px give a
	 * height of 336.
	 */
	public void adjustListHeight() {
        int totalHeight = 0;
        int n = bulletinAdapter.getCount();
        View lv = null; 
        for (int i = 0; i < n; i++) {
        	lv = bulletinAdapter.getView(i, null, bulletinList);
        	// Each row is built fresh with a null convertView, and measure(0, 0) passes
        	// UNSPECIFIED specs, so the row reports its natural height.
        	lv.measure(0, 0); 
        	totalHeight += lv.getMeasuredHeight(); 
        }
        ViewGroup.LayoutParams params = bulletinList.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        bulletinList.setLayoutParams(params);
    }
	
	/**
	 * Drops the menu down from the header bar's right button, aligned to its end edge. The lint
	 * suppression covers the gravity overload of showAsDropDown, which needs API 19.
	 */
	@SuppressLint("NewApi")
	final void showAddMenu() {
		if (popupMenu == null) {
			View pop = inflater.inflate(R.layout.view_main_pop_menu, null, false);
			// A touch that reaches the menu's root view dismisses the menu; the three items share
			// one click listener that switches on view id.
			pop.setOnTouchListener(new PopupTouchListener(this));			 
			pop.findViewById(R.id.vAddPatient).setOnClickListener(popupClickListener);
			pop.findViewById(R.id.vAddDoctor).setOnClickListener(popupClickListener);
			pop.findViewById(R.id.vNewSchedule).setOnClickListener(popupClickListener);
			// Passing true makes the popup focusable while it is shown.
			popupMenu = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		popupMenu.showAsDropDown(actionBar.getRightLayout(), 0, 0, Gravity.TOP | Gravity.END);
	}    
}
