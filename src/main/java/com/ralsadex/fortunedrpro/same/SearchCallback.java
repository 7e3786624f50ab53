/*
 * Applies a name search's result to the fragment. It closes the progress dialog, then either fills
 * the adapter with converted rows under a results heading or clears it under a no-results heading.
 */
package com.ralsadex.fortunedrpro.same;

import java.util.ArrayList;

class SearchCallback implements SameApi.SearchResultListener {

	final SearchFragment fragment;

	SearchCallback(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearchResult(Integer resultCode, SameApi.DoctorInfo[] result) {

		fragment.dismissProgressDialog();
		// Code 200 with a null or empty array is handled the same way as a failure.
		if (resultCode == 200 && result != null && result.length > 0) {
			fragment.resultText.setText("搜索结果");

			ArrayList<ResultAdapter.ContactItem> array = new ArrayList<ResultAdapter.ContactItem>();
			fragment.fillResults(array, result);
			fragment.resultAdapter.items = array;
			fragment.resultAdapter.notifyDataSetChanged();
		} else {
			fragment.resultText.setText("无搜索结果");
			fragment.resultAdapter.items = null;
			fragment.resultAdapter.notifyDataSetChanged();
		}
	}
}
