/*
 * Takes the doctor profile result started by UserInfoCache.requestDoctorInfo, stores it in the
 * cache and in prefs, then calls every waiting callback. The list is copied and cleared and the
 * loading flag reset under the list's lock, so the callbacks run outside the lock.
 */
package com.ralsadex.fortunedrpro;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

import java.util.ArrayList;
import java.util.List;

class DoctorInfoLoader implements UserServiceAddons.DoctorProfileCallback {
	final UserInfoCache cache;
	
	DoctorInfoLoader(UserInfoCache cache) {
		this.cache = cache;
	}
	
	@Override
	public void onResult(Integer code, DoctorProfile info) {
		// Any code other than 200 clears the cached profile, so waiting callers receive null.
		if (code == 200) {
			cache.doctorInfo = info;
		} else {
			cache.doctorInfo = null;
		}
		
		cache.saveToPrefs("DoctorIdentifyInfo", info);
		//触发回调
		List<UserInfoCache.DoctorInfoCallback> callbackList = new ArrayList<UserInfoCache.DoctorInfoCallback>();
		synchronized (cache.doctorInfoCallbacks) {
			callbackList.addAll(cache.doctorInfoCallbacks);
			cache.doctorInfoCallbacks.clear();
			cache.doctorInfoLoading = false;
		}
		
		for (UserInfoCache.DoctorInfoCallback callback : callbackList) {
			callback.onDoctorInfo(cache.doctorInfo);
		}
	}
}
