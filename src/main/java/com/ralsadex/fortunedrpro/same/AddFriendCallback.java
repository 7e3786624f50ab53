/*
 * Finishes an add-friend request started by AddClickListener: hides the progress dialog, then
 * shows a success toast for result code 200 and a failure toast for anything else.
 */
package com.ralsadex.fortunedrpro.same;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;

class AddFriendCallback implements ForumService.RequestFriendCallback {
    final AddClickListener outer;

    AddFriendCallback(AddClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Integer resultCode) {
        outer.fragment.dismissProgressDialog();
        // resultCode is unboxed for this comparison, so a null code would throw.
        if (resultCode == 200) {
            outer.fragment.showToast("请求发送成功");
        } else {
            outer.fragment.showToast("请求发送失败");
        }
    }
}
