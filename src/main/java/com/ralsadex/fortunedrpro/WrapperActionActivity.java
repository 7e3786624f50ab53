/*
 * Chooses the fragment that WrapperActivity hosts from the intent's action instead of a class
 * extra, mapping each DoctorNavigator action to one fragment class.
 */
package com.ralsadex.fortunedrpro;

import com.ralsadex.fortunedrpro.circle.ui.AddGroupMemberFragment;
import com.ralsadex.fortunedrpro.circle.ui.FriendInfoFragment;
import com.ralsadex.fortunedrpro.circle.ui.GroupManagerInfoFragment2;
import com.ralsadex.fortunedrpro.contacts.article.MyArticleCenterFragment;
import com.ralsadex.fortunedrpro.contacts.group.PersonInfoFragment;
import com.ralsadex.fortunedrpro.referral.ReferredSelectPersonFragment;
import com.ralsadex.fortunedrpro.user.ui.LoginFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

public class WrapperActionActivity extends WrapperActivity {

	@Override
	protected Class<?> resolveFragmentClass() {
		String action = getIntent().getAction();
		if (action.equals(DoctorNavigator.ACTION_MY_DOC)) {
			return MyArticleCenterFragment.class;
		} else if (action.equals(DoctorNavigator.ACTION_FRIEND_DETAIL)) {
			return FriendInfoFragment.class;
		} else if (action.equals(DoctorNavigator.ACTION_USER_LOGIN)) {
			return LoginFragment.class;
		} else if (action.equals(DoctorNavigator.ACTION_PATIENT_INFO)) {
			return PersonInfoFragment.class;
		} else if (action.equals(DoctorNavigator.ACTION_SELECT_PATIENT_INFO)) {
			// 转诊申请
			return ReferredSelectPersonFragment.class;
		} else if (action.equals(DoctorNavigator.ACTION_GROUP_MANAGER_INFO)) {
			// 群管理
			return GroupManagerInfoFragment2.class;
		} else if (action.equals(DoctorNavigator.ACTION_CREATE_GROUP)) {
			// 创建群
			return AddGroupMemberFragment.class;
		} else if (action.equals(DoctorNavigator.ACTION_GENERAL_WEB_VIEW)) {
			// 通用webview
			return GeneralWebView.class;
		}

		// An unmatched action returns null, so WrapperActivity shows its error toast and hosts
		// nothing.
		return null;
	}
}
