/*
 * Dialog button handler that deletes the bulletin at the stored position from ConsultDao and from
 * the owner's list. It then refreshes the adapter and shows an empty tip when no bulletins remain.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

import com.jalroza.consultantionsdk.im.ConsultDao;
import com.ralsadex.mhs.phone.chat.R;

//删除消息
class DeleteConfirmListener2 implements android.content.DialogInterface.OnClickListener {
	final BulletinListFragment owner;
	final int position;
	DeleteConfirmListener2(BulletinListFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stored row is deleted before it is removed from the list, because its id is read
		// from that row. position must still be valid for the list, or get and remove throw.
		ConsultDao.deleteConsult(owner.bulletins.get(position).messageId);
		owner.bulletins.remove(position);
		
		owner.adapter.setData(owner.bulletins);
		owner.adapter.notifyDataSetChanged();
		
		if (owner.bulletins == null || owner.bulletins.size() < 1) {
			// 显示为空
			owner.showLoadFailed(R.id.vContentLayout, R.string.chat_init_bulletin_tip_empty);
		}
	}
}
