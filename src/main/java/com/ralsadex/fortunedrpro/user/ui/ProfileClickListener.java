/*
 * Routes clicks on the doctor profile rows by view id: three rows open an edit page for a result,
 * and the other two open list pages.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.ui.Navigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class ProfileClickListener implements View.OnClickListener {
    final DoctorProfileFragment fragment;

    ProfileClickListener(DoctorProfileFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.vNickName ) {
			// 读取用户信息
			fragment.loginInfo = fragment.userMgr.getLoginInfo();
			// 打开昵称编辑页
			String title = fragment.getString(R.string.uc_infopro_nickname);
			// Codes 1, 2 and 3 are the ones DoctorProfileFragment.onActivityResult checks; only
			// the nickname edit passes true as the last argument.
			PageNavigator.launchEditForResult(fragment, 1, title, fragment.loginInfo.nickname, true);
		} else if ( id == R.id.vIntroduction ) {
			fragment.loginInfo = fragment.userMgr.getLoginInfo();
			// 打开简介编辑页
			String title = fragment.getString(R.string.uc_infopro_introduction);
			// Reads the static profile that loadProfile last stored; getExperience returns null
			// when that profile is null or has no text.
			String introduction = fragment.getExperience( DoctorProfileFragment.cachedDoctorInfo );
			// With no introduction, a prompt string is passed in place of the current text.
			if ( TextUtils.isEmpty(introduction) ) {// 不存在则显示提示语
				 PageNavigator.launchEditForResult(fragment,2,title,"请填写个人简介",false);
			} else {
				PageNavigator.launchEditForResult(fragment, 2, title, introduction, false);
			}
		} else if ( id == R.id.vSkilled ) {
			fragment.loginInfo = fragment.userMgr.getLoginInfo(); 
			String title = fragment.getString(R.string.uc_infopro_skilled);
			// Same pattern as the introduction row, using getSpeciality and request code 3.
			String speciality = fragment.getSpeciality( DoctorProfileFragment.cachedDoctorInfo );
			if (TextUtils.isEmpty(speciality)) {// 不存在则显示提示语
				 PageNavigator.launchEditForResult(fragment,3,title,"请填写个人擅长",false);
			} else {
				PageNavigator.launchEditForResult(fragment, 3, title, speciality, false);
			}
		} else if ( id == R.id.vConsultation ) {
			DoctorNavigator.startClinicRecordList(fragment.getActivity());
		} else if ( id == R.id.vAppraise ) {
			Navigator.openEvaluationList( fragment );
		}
	}
}
