/*
 * Handles the result of a cancel request for a JoinClickListener's fragment. It always hides the
 * progress dialog first, then on status 200 shows a toast and finishes the activity, and otherwise
 * shows a failure toast.
 */
package com.ralsadex.fortunedrpro.msg.room;

class CancelRoomCallback implements RoomApi.DoctorCallback {
	final JoinClickListener owner;
	
	CancelRoomCallback(JoinClickListener owner) {
		this.owner = owner;
	}

	@Override
    public void onResult(Integer status) {
		owner.fragment.dismissProgressDialog();
        if (status == 200) {
        	owner.fragment.showToast("取消成功");
        	owner.fragment.getActivity().finish();
        } else {
        	owner.fragment.showToast("取消失败");
        }
	}
}
