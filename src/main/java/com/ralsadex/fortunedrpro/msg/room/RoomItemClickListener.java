/*
 * Opens the patient select screen for the tapped consultation. Position 0 is the list's header
 * row, so positions are shifted down by one before the adapter is read. For example, position 3
 * reads adapter item 2. Null items are ignored.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consult.ChatListItem;
import com.ralsadex.fortunedrpro.msg.MsgNavigator;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
	final RoomListFragment owner;
	
	RoomItemClickListener(RoomListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int p = position - 1;
		if (p < 0)  { // 头部列, 不处理
			return;
		}
		ChatListItem consult = owner.adapter.getConsult(p);
		if (consult == null) {
			;
		} else {
			MsgNavigator.openPatientSelect(owner, 1, Long.valueOf(consult.id), consult.nickName);
		}
	}
}
