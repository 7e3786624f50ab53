/*
 * Finishes the clear-all flow begun by ClearClickListener and ConfirmClearListener. On status 200
 * it empties FriendRequestFragment's request list, refreshes its adapter, shows a success toast
 * and shows the empty-state layout.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class ClearResultCallback implements ForumService.CleanMessagesCallback {

    final ConfirmClearListener listener;

    ClearResultCallback(ConfirmClearListener listenerRef) {
        this.listener = listenerRef;
    }


    @Override
    public void onResult(Integer status) {
        // Other statuses leave the list and the adapter as they were.
        if (status == 200) {
            // 清空List
            listener.listener.owner.requestList.clear();
            // 更新Adapter
            listener.listener.owner.requestAdapter.notifyDataSetChanged();
            ToastUtils.showLongToast(listener.listener.owner.getActivity(), "清空成功！");
            // The vLoadingFail layout is shown because the list now has no entries.
            listener.listener.owner.loadingFailLayout.setVisibility(View.VISIBLE);
        }
    }

}
