/*
 * A long press on a friend shows a delete confirmation. The positive button passes the row
 * position to FriendDeleteListener; the negative button only closes the dialog.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;

class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CircleFriendsFragment owner;

	FriendItemLongClickListener(CircleFriendsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("确认删除");
		builder.setPositiveButton(R.string.circle_frends_ok, new FriendDeleteListener(this, position));
		builder.setNegativeButton(R.string.circle_frends_cancel, null);
		builder.create().show();
		// Returning true consumes the long press, so the item click does not also open the
		// friend's page.
		return true;
	}
}
