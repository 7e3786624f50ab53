/*
 * Click listener that closes the activity hosting the given bulletin list fragment, acting as a
 * back button.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {//返回
	final BulletinListFragment fragment;
	BackClickListener3(BulletinListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
