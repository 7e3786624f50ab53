package com.ralsadex.fortunedrpro.msg;

import com.jalroza.consultantionsdk.model.ImConsultation;

class SearchResultCallback implements MassMsgApi.SearchUsersCallback {

	final PatientSearchFragment fragment;
	SearchResultCallback(PatientSearchFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onUsersFound(Integer resultCode, MassMsgApi.SearchUser[] groups) {
		fragment.results.clear();
		if (groups != null && groups.length > 0) {
			fragment.resultText.setText("搜索结果");
			for (int i=0; i<groups.length; i++) {
				ImConsultation session = new ImConsultation();
				session.userHeadPortrait = groups[i].headPortrait;
				session.setNickName(groups[i].nickName);
				session.setSex(groups[i].sex);
				session.setAge(groups[i].age);
				session.setUnReadNum(0);
				session.userId = groups[i].userId;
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
