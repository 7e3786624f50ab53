/*
 * Forwards a click on the progress background to the fragment's cancel, which closes the fragment
 * only when its options make it cancelable.
 */
package com.ralsadex.mhs.phone.view.progress;

import android.view.View;

/**
 * 进度条可取消时对背景点击的监听<br>
 * 用于绑定在背景上<br>
 * see {@link ProgressFragment#contentView}
 */
class CancelClickListener implements View.OnClickListener {
	final ProgressFragment fragment;

	CancelClickListener(ProgressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 执行取消
		fragment.cancel();
	}
}
