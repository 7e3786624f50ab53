/*
 * Routes taps on the three add-menu items by view id. Each branch acts only while the popup is
 * showing: it dismisses the popup, then goes on only if LoginChecker.checkLogin(fragment, true)
 * returns true. Add patient also needs a cached doctor profile with status 2 and doctor info; the
 * other two items open their screens directly.
 */
package com.ralsadex.fortunedrpro;

import android.view.View;

import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.fortunedrpro.visit.calendar.ui.CalendarNavigator;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class PopupMenuClickListener implements View.OnClickListener {
		
		final MainFragment mainFragment;
		PopupMenuClickListener(MainFragment mainFragment) {
			this.mainFragment = mainFragment;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.vAddPatient) {
				if (mainFragment.popupMenu != null && mainFragment.popupMenu.isShowing()) {
					mainFragment.popupMenu.dismiss();
					// The profile is read from the cache before the login check, so it is read
					// even when checkLogin then returns false.
					DoctorProfile doctorProfile = UserInfoCache.getInstance(mainFragment.mContext).getDoctorInfo();
					if(LoginChecker.checkLogin(mainFragment, true)){
						// status is null-checked before the == 2 comparison; any other status, or
						// a missing profile or missing doctor info, shows a toast instead of the
						// QR page.
						if (doctorProfile != null && doctorProfile.status != null && doctorProfile.status == 2 && doctorProfile.doctorInfo != null) {
							PageNavigator.launchQrPage(mainFragment, doctorProfile, null, 1);					
						} else {
							mainFragment.showToast("您还未认证");
						}
					}
				}	 
			} else if (id == R.id.vAddDoctor ) {
				if (mainFragment.popupMenu != null && mainFragment.popupMenu.isShowing()) {
					mainFragment.popupMenu.dismiss();
					if(LoginChecker.checkLogin(mainFragment, true)){
						CircleNavigator.startRoomSetting(mainFragment.getActivity());
					}
				}
			} else if (id == R.id.vNewSchedule) {
				if (mainFragment.popupMenu != null && mainFragment.popupMenu.isShowing()) {
					mainFragment.popupMenu.dismiss();
					if(LoginChecker.checkLogin(mainFragment, true)){
						CalendarNavigator.openCalendar(mainFragment.mContext);
					}
				}
			}
		}
	}
