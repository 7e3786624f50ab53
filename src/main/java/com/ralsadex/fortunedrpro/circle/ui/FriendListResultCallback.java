/*
 * Receives the friend list from ForumService. On status 200 with at least one entry, it stores the
 * list on the CircleFriendsFragment and hands it to the fragment's list view. Any other result
 * leaves the fragment untouched.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import java.util.List;

import android.view.View;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;

/**
 * 获取联系人回调
 */
class FriendListResultCallback implements ForumService.FriendListCallback {
    final CircleFriendsFragment fragment;

    FriendListResultCallback(CircleFriendsFragment circlefriendsfragment) {
        fragment = circlefriendsfragment;
    }

    @Override
    public void onResult(Integer integer, List<SortModel> list) {
        // A 200 with an empty list is treated the same as a failure.
        if (integer.intValue() == 200 && list.size() > 0) {
            fragment.friendList = list;
            fragment.friendsList.setData(fragment.getActivity(), fragment.friendList, false, true);//如果有数据，就进行设置
            // The list is shown only once it has data.
            fragment.friendsList.setVisibility(View.VISIBLE);
        }
    }
}
