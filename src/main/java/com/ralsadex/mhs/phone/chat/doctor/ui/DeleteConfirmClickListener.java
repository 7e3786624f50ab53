package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.DialogInterface;

import com.jalroza.consult.ConsultApi;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.DeleteConfirmClickListener.java</li>
 *</ul>
 *
 */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

	final ConsultItemLongClickListener parentListener;
	final int position;
	DeleteConfirmClickListener(ConsultItemLongClickListener _listener, int _position) {
		parentListener = _listener;
		position = _position;
	}

	/**
	 * canDelete is cleared and restored on both branches before returning, so it only blocks a
	 * reentrant confirm during this call. When removeConsultation returns true, the row at the
	 * captured position is removed and the list refreshed. The list must not have changed since
	 * the dialog opened.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parentListener.fragment.canDelete) {
			parentListener.fragment.canDelete = false;
			if (ConsultApi.removeConsultation("" + parentListener.fragment.consultList.get(position).id)) {
				parentListener.fragment.canDelete = true;
				ToastUtils.showLongToast(parentListener.fragment.mContext, R.string.clinic_delete_consult_success);

				// 删除成功后更新列表
				parentListener.fragment.consultList.remove(position);
				parentListener.fragment.adapter.notifyDataSetChanged();
			} else {
				parentListener.fragment.canDelete = true;
				ToastUtils.showLongToast(parentListener.fragment.mContext, R.string.clinic_delete_consult_fail);
			}
		}
	}

}
