/*
 * Search screen for friends and groups. onCreateView binds views and creates an empty friendList.
 * onActivityCreated sets the header, search icon and list item listeners, creates the ForumService
 * and reads the doctor's own name from UserInfoCache. A tap on the search icon calls
 * refreshSearch, which checks the text, hides the keyboard, shows progress and sends the query;
 * SearchResultCallback later replaces friendList and the adapter. openFriend writes a tapped group
 * into the local ImDao database, and the static isRefreshNeeded flag hides the results on the next
 * resume.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.GroupInfo;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.circle.adapter.CircleSearchAdapter;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchFragment extends PhoneBaseFragment {

	ListView friendsListView;
	LinearLayout loadingFailLayout;
	CircleSearchAdapter friendAdapter;
	List<CircleDoctor> friendList;
	/**
	 * The current doctor's own name, passed to the doctor chat screen; it stays null when the
	 * cached profile or its doctorInfo is missing.
	 */
	String doctorName;
	private int page;
	private int pageSize = 10;
	private boolean canLoadMore = true;
	private boolean isSearching = false;
	private View rootView;
	private ForumService friendApi;// 好友Api
	private LoginInfo loginInfo;
	/**
	 * Set by FriendItemClickListener on each tap, just before openFriend uses it.
	 */
	ImDao chatManager;
	private ImageView searchIcon;


	private TextView searchText;
	private CircleDoctor selectedFriend;
	private View footerView;
	/**
	 * Static, so one value is shared across instances. Another screen sets it, and onResume clears
	 * it once it has been handled.
	 */
	public static boolean isRefreshNeeded = false;
	private UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// bctag tags this page for the search statistics logged in refreshSearch.
		bctag = StatIds.PageIds.healthCheckFshtf;
		rootView = inflater.inflate(R.layout.frg_circle_search_friends,
				container, false);
		bindViews(rootView);
		// friendList starts empty, and SearchResultCallback replaces it as a whole.
		friendList = new ArrayList<CircleDoctor>();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initTitle reads rootView and the views bound in onCreateView, so it must run after that.
		initTitle();
		friendApi = new ForumService(getActivity());
		super.onActivityCreated(savedInstanceState);
		DoctorProfile doctorInfo = UserInfoCache.getInstance(mContext)
				.getDoctorInfo();
		if (doctorInfo != null && doctorInfo.doctorInfo != null) {
			doctorName = doctorInfo.doctorInfo.name;
		}
	}
	final void refreshSearch() {
		loginInfo = UserMgr.getInstance(getActivity()).getLoginInfo();
		// An empty query makes checkInput show a toast, and nothing is sent.
		if (checkInput()) {
			loadingFailLayout.setVisibility(View.GONE);
			// The same text is sent to the server and logged as the search statistic.
			searchFriends(searchText.getText().toString());
			StatisticUploader.getInstance(mContext).logSearch(bctag,
					searchText.getText().toString());
		}
	}

	private void bindViews(View view) {

		loadingFailLayout = (LinearLayout) view
				.findViewById(R.id.loadingFail);
		friendsListView = (ListView) view
				.findViewById(R.id.friendsListView);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.refresh_list_footer, null);
		searchText = (TextView)view.findViewById(R.id.vSearchText);
		searchIcon = (ImageView)view.findViewById(R.id.imageView1);
		
	
	}

	private void initTitle() {
		HeaderBar titleBar = new HeaderBar(rootView);
		titleBar.setMiddleText("搜索");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new SearchBackListener(this));
		titleBar.setRightLayoutVisible(false);
		searchIcon.setOnClickListener(new SearchClickListener(this));
		friendsListView.setOnItemClickListener(new FriendItemClickListener(this));
	}

	/**
	 * Stores the group in the local chat database, updating it if it already exists.
	 * @param item
	 */
	void openFriend(CircleDoctor item) {
		// Without a chatManager the group is not stored.
		if (chatManager != null) {
			try {
				// An existing group gets its name, member count and members updated; headPortrait
				// is written only when the group is first inserted.
				if (chatManager.hasGroup(item.pushGroupId)) {
					chatManager.updateGroup(item.pushGroupId, item.name,item.memberCount,item.memberVoList);
				} else {
					GroupInfo info = new GroupInfo();
					info.name = item.name;
					info.pushGroupId = item.pushGroupId;
					info.memberCount = item.memberCount;
					info.headPortrait = item.headPortrait;
					info.memberVoList = item.memberVoList;
					chatManager.insertGroup(info);
				}
			} catch (Exception e) {
				// Database errors are printed and otherwise ignored, so the group chat that has
				// already opened is unaffected.
				e.printStackTrace();
			}
		}
		
	}

	private void searchFriends(String search) {
		hideSoftKeyBoard();
		// SearchResultCallback dismisses this progress indicator whatever the status.
		showProgressIconFrg(getActivity(), R.id.vContentBodyView, false);
		// The keyword travels with the callback so the new adapter receives it along with the
		// results.
		friendApi.searchFriend(search, new SearchResultCallback(this,search));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断是否需要刷新数据
		if (isRefreshNeeded) {
			isRefreshNeeded = false;
			loadingFailLayout.setVisibility(View.GONE);
			friendsListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 检查输入内容是否符合要求
	 */
	protected boolean checkInput() {
		boolean rtn = true;
		if (StringUtil.isEmpty(searchText.getText().toString()) == true) {
			ToastUtils.showLongToast(getActivity(), getString(R.string.forum_write_reply_tip));
			rtn = false;
		}
		return rtn;
	}

}
