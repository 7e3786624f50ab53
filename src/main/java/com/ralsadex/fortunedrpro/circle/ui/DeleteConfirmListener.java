/*
 * Runs when the delete dialog from DoctorItemLongClickListener is confirmed. It removes the
 * session's stored messages and its latest-message row, drops the session from sessionList and
 * refreshes the list.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.DialogInterface;

import com.jalroza.im.database.ImDao;
import com.ralsadex.mhs.android.tools.ToastUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DoctorItemLongClickListener parentListener;
	final int position;

	DeleteConfirmListener(DoctorItemLongClickListener parentListener, int position) {
		super();
		this.parentListener = parentListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row position is one ahead of the sessionList index, so position 1 deletes index 0.
		// Any exception skips the remaining steps with no message; for example, a failed store
		// delete leaves the row in the list.
		try {
			ImDao.closeDatabase().deleteSessionMessages(
					"" + parentListener.owner.sessionList.get(position - 1).sessionId);
			ImDao.closeDatabase().deleteLatestMessage(
					"" + parentListener.owner.sessionList.get(position - 1).sessionId);
			parentListener.owner.sessionList.remove(position - 1);
			parentListener.owner.listAdapter.notifyDataSetChanged();
			ToastUtils.showLongToast(parentListener.owner.getActivity(), "删除成功！");
		} catch (Exception e) {
		}
	}
}
