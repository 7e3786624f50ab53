/*
 * Handles the quit-group reply. On 200 it deletes the group's local messages and latest-message
 * entry, then closes the screen; any other code shows a failure toast and leaves the screen open.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

import java.sql.SQLException;

class QuitGroupResultCallback implements ForumService.QuitGroupCallback { // 退出
	final GroupManagerInfoFragment2 outerFragment;

	QuitGroupResultCallback(GroupManagerInfoFragment2 outerFragment) {
		this.outerFragment = outerFragment;

	}

	@Override
	public void onResult(Integer resultCode) {
		if (resultCode == 200) {
			try {
				// Both deletions are keyed by the groupId taken from the launching intent.
				ImDao.getInstance().deleteSessionMessages(outerFragment.groupId);
				ImDao.getInstance().deleteLatestMessage(outerFragment.groupId);
			} catch (SQLException e) {
				
			}
			outerFragment.getActivity().finish();
		} else {
			ToastUtils.showLongToast(outerFragment.getActivity(), "退出失败");
		}
	}
}
