/*
 * Each time the broadcast it was registered for arrives, reloads the medicines for the page's
 * illness type and redraws the list.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 获取自定义或药品列表增加和修改后的新信息
class MedicineDataReceiver extends BroadcastReceiver{

	final SelectRemindInfoFragment  fragment;
	
	MedicineDataReceiver(SelectRemindInfoFragment fragment) {
		
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Replacing the field is enough, because the adapter reads medicineList on every call
		// instead of holding its own copy.
		fragment.medicineList = MedicineRemindQuery.getMedicines(fragment.mContext,fragment.illnessType);
		fragment.adapter.notifyDataSetChanged();
	}
}
