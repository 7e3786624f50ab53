/*
 * Screen listing incoming friend requests. onCreateView binds the list, the empty layout and the
 * add button, then sets the header's back and clear actions and the item click handler.
 * onActivityCreated creates an empty request list and a ForumService, then requests the list
 * through MemberListCallback. The package-private fields are read and changed by the listeners and
 * callbacks in this package. A result with REQUEST_CODE and RESULT_OK removes requests whose
 * friendUserId matches the returned id.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.adapter.FriendRequestAdapter;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestFragment extends PhoneBaseFragment {

	ListView requestListView;
	LinearLayout loadingFailLayout;
	FriendRequestAdapter requestAdapter;
	List<CircleDoctor> requestList;
	ForumService requestApi;
	private HeaderBar titleBar;
	private View rootView;
	private LinearLayout addBtnLayout;
	private RelativeLayout titleRow;
	public static final int REQUEST_CODE = 10011;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_circle_friend_request,
				container, false);
		initViews();
		// initTitleBar must follow initViews because it sets the item listener on requestListView,
		// which initViews looks up.
		initTitleBar();
		return rootView;
	}

	private void initViews() {
		requestListView = (ListView) rootView.findViewById(R.id.doctorListView);
		loadingFailLayout = (LinearLayout) rootView
				.findViewById(R.id.vLoadingFail);
		addBtnLayout = (LinearLayout) rootView.findViewById(R.id.addBtn);
		addBtnLayout.setOnClickListener(new AddFriendClickListener(this));
	}

	private void initTitleBar() {
		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleTextRes(R.string.circle_frends_request);
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new RequestBackListener(this));
		titleBar.setRightText("清空");
		titleBar.setRightClickListener(new ClearClickListener(this));
		requestListView.setOnItemClickListener(new RequestItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the activity exists because ForumService is built from
		// getActivity().
		loadRequests();
	}

	private void loadRequests() {
		// A fresh empty list is made before fetching; ClearClickListener treats a null or empty
		// list as nothing to clear.
		requestList = new ArrayList<CircleDoctor>();
		requestApi = new ForumService(getActivity());
		fetchRequests();
	}

	private void fetchRequests() {
		requestApi.getFriendList(new MemberListCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == FriendRequestFragment.REQUEST_CODE) {
			String resultFriend = data.getStringExtra("friend_user_id");
			// A null or empty returned id changes nothing.
			if (resultFriend != null && !(resultFriend.equals(""))) {
				for (int i = 0; i < requestList.size(); i++) {
					// For example, a returned id "42" removes the request whose friendUserId is
					// "42" and refreshes the adapter.
					if ((requestList.get(i).friendUserId).equals(resultFriend)) {
						// 从好友列表中移除此好友
						requestList.remove(i);
						requestAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		// The superclass call runs for every result, whether it matched or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
