/*
 * Host activity that chooses its fragment from the intent action: ACTION_FRIEND_DETAIL yields
 * FriendInfoFragment, and any other action yields null.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

public class WrapperFriendsDetailActivity extends WrapperActivity {

	@Override
	protected Class<?> resolveFragmentClass() {
		if(getIntent().getAction().equals(DoctorNavigator.ACTION_FRIEND_DETAIL)){
			return FriendInfoFragment.class;
		}
		return null;
	}

}
