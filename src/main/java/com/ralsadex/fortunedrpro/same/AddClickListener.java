/*
 * Handles taps on buttons inside result rows of SameFragment's adapter. The add button sends a
 * friend request for that row's contact id, with a progress dialog shown until AddFriendCallback
 * reports the outcome. The more button only shows a toast, and any other view id is ignored.
 */
package com.ralsadex.fortunedrpro.same;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.same.ResultAdapter.ContactItem;

/**
 * 根据点击的控件执行添加好友操作。
 */
class AddClickListener implements ResultAdapter.OnChildClickListener {
    final SameFragment fragment;

    AddClickListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(int resId, int groupPosition, int childPosition) {
        if(resId == R.id.vAdd) {
            // 添加好友操作
            ContactItem child = fragment.adapter.getChildItem(groupPosition, childPosition) ;
            fragment.showProgressDialog();
            fragment.friendApi.requestFriend(""+child.id, new AddFriendCallback(this));
            
        } else if(resId == R.id.vMoreBtn) {
            fragment.showToast("vMoreBtn");
        }
    }
}
