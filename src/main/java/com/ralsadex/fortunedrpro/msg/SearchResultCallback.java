/*
 * Fills PatientSearchFragment's results from a nickname search and refreshes the list. The rows
 * shown depend on the users array alone: failures deliver null, which takes the "no results"
 * branch, so resultCode is not consulted.
 */
package com.ralsadex.fortunedrpro.msg;

import com.jalroza.consultantionsdk.model.ImConsultation;

class SearchResultCallback implements MassMsgApi.SearchUsersCallback {

	final PatientSearchFragment fragment;
	SearchResultCallback(PatientSearchFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onUsersFound(Integer resultCode, MassMsgApi.SearchUser[] users) {
		// The list is cleared first, so an empty or failed search leaves no rows from the previous
		// search.
		fragment.results.clear();
		if (users != null && users.length > 0) {
			fragment.resultText.setText("搜索结果");
			for (int i=0; i<users.length; i++) {
				// Each user becomes a consultation row with an unread count of 0. Only the
				// picture, nickname, sex, age and user id are copied.
				ImConsultation session = new ImConsultation();
				session.userHeadPortrait = users[i].headPortrait;
				session.setNickName(users[i].nickName);
				session.setSex(users[i].sex);
				session.setAge(users[i].age);
				session.setUnReadNum(0);
				session.userId = users[i].userId;
				fragment.results.add(session);
			}
			fragment.dismissProgressDialog();
			fragment.resultAdapter.notifyDataSetChanged();
		} else {
			fragment.dismissProgressDialog();
			fragment.resultText.setText("无搜索结果");
			fragment.resultAdapter.notifyDataSetChanged();
		}
	}
}
