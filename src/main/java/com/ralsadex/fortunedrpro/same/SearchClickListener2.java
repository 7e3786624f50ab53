/*
 * Starts a search with the text in the search box, or prompts for input with a toast when the box
 * is empty.
 */
package com.ralsadex.fortunedrpro.same;

import android.text.TextUtils;
import android.view.View;

class SearchClickListener2 implements View.OnClickListener {

	final SearchFragment fragment;

	SearchClickListener2(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		String searchName = this.fragment.searchInput.getText().toString();
		if (!TextUtils.isEmpty(searchName)) {
			fragment.search(searchName);
		} else {
			fragment.showToast("请输入搜索内容");
		}

	}
}
