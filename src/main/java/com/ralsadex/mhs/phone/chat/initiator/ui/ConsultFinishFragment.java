/*
 * Shows the screen after a consultation ends: a header with a finish icon and a start button,
 * above a paged list of consultations found by name through ConsultationManager. onCreateView
 * builds the list first, then reads the launching intent and requests page 1. Each load-more
 * action bumps pageIndex and requests the next page of 20, and each result goes to a new
 * PageResultCallback that wraps this fragment. Load more is offered only while loading is false,
 * and pull-to-refresh is never enabled. Tapping a row opens that chat for the current user.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.list.SearchResultListAdapter;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;

import java.util.ArrayList;
import java.util.List;

public class ConsultFinishFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private RefreshListViewV2 listView;
	private Button startButton;
	
	boolean loading = false;
	/**
	 * Last requested page, starting at 1 and raised before each load-more request, so the first
	 * load-more asks for page 2.
	 */
	int pageIndex = 1;
	private RefreshListViewV2.OnRefreshListenerV2 refreshListener = new RefreshListViewV2.OnRefreshListenerV2() {
		@Override
		public boolean isPullEnabled() { return false; }
		@Override
		public boolean isLoadMoreEnabled() { return !loading; }
		@Override
		public void onAction(int what) {
			// Pre-increments, so pageIndex already holds the page being fetched when loadPage
			// runs.
			loadPage(++pageIndex);
		}
	};
	
	List<ImConsultation> conversations = new ArrayList<ImConsultation>();
	SearchResultListAdapter adapter = null;
	
	/**
	 * Stays -1 when the intent is missing or has no "id" extra.
	 */
	long       consultId = -1;
	/**
	 * Name query for queryByName; set to an empty string when the intent's "string" extra is
	 * missing or empty, but left null if there is no intent at all.
	 */
	private String source = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_conversation_send_finish, container, false);
		
		initListView(rootView);
		// Runs after initListView, so the adapter and refresh listener exist before the first page
		// is requested.
		loadArguments();
		
		return rootView;
	}
	
	private void initListView(View rootView) {
		listView = (RefreshListViewV2) rootView.findViewById(R.id.vRefreshList);
		listView.setOnRefreshListener(refreshListener);
		
		// Inflated without a parent because the list view takes it as a header, added here before
		// setAdapter.
		View headView = LayoutInflater.from(mContext).inflate(R.layout.inc_conversation_finish_head, null);
		initHeader(headView);
		listView.addHeaderView(headView);
		
		adapter = new SearchResultListAdapter(mContext, conversations, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		TitleBarHelper.setTitleBarTitleRes(rootView, R.string.chat_detail_ui_title);
		TitleBarHelper.setBackButtonListener(rootView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	private void initHeader(View header) {
		startButton = (Button) header.findViewById(R.id.vStartConsu);
		startButton.setOnClickListener(new StartConsultClickListener2(this));
		
		ImageView finishIcon = (ImageView) header.findViewById(R.id.vFinishIcon);
		finishIcon.setImageDrawable(SkinManager.getSkinDrawable(mContext, "ic_business_purchase_fin", R.drawable.ic_business_purchase_fin));
	}
	
	// Data Loading --------------------------------------------------------------------------------
	private void loadArguments() {
		Intent intent = getActivity().getIntent();
		if (null != intent) {
			consultId = intent.getLongExtra("id", -1);
			source = intent.getStringExtra("string");
			if (TextUtils.isEmpty(source)) {
				source = "";
			}
		}
		
		loadPage(pageIndex);
	}
	
	protected void loadPage(int page) {
		ConsultationManager manager = ConsultationManager.getInstance(mContext);
		// Requests 20 items of the given page for the current source.
		manager.queryByName(source, page, 20, new PageResultCallback(this));
	}
	
	// Event Listenings ----------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the list position into an index into conversations: with one header row, tapping
		// position 3 picks conversations.get(2).
		position -= listView.getHeaderViewsCount();
		
		// Header taps give a negative index and taps past the end are ignored, so get never goes
		// out of range.
		if (position >= 0 && null != conversations && conversations.size() > position) {

			UserInfo user = UserSession.getCurrentUser(mContext);
			
			// 跳转会话
			ChatNavigator.openChat(
					mContext, 
					user.userId, 
					conversations.get(position), 
					true, 
					2,
					null
					);
		}
	}
	
	// Skin Supports -------------------------------------------------------------------------------
	@Override
	public void paintFragmentSkin() {
		// Reapplies the skinned button background each time the skin is painted; startButton must
		// already have been found in initHeader.
		Drawable btnDrawable = SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_bg", R.drawable.slc_btn_green);
		startButton.setBackgroundDrawable(btnDrawable);
		
		super.paintFragmentSkin();
	}
}
