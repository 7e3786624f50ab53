/*
 * Adapts the consultation search result from ConsultPageCallback into SearchFragment's page
 * callback, passing the error code along with the paging data.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.phone.ui.SearchFragment;

class SearchResultCallback implements ConsultPageCallback { //conversation search callback
	
	final ConversationSearchFragment owner;
	final SearchFragment.SearchPageCallback callback;
	
	SearchResultCallback(ConversationSearchFragment owner, SearchFragment.SearchPageCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onConsultPageLoaded(int e, ConsultantListResult result) {
		// With a null result, total 0, page 1 of 1 and null data are forwarded, so the error code
		// still reaches the search screen. A null callback drops the result.
		if (callback != null) {
			callback.onSearchPageLoaded(e, 
										result != null ? result.totalRow : 0, 
										result != null ? result.currentPage : 1,
										result != null ? result.totalPage : 1, 
										result != null ? result.data : null );
		}
	}
}
