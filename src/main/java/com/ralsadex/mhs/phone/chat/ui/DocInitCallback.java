/*
 * Delivers a consultation page result to a ConversationHistoryFragment, resetting the list footer
 * first and then showing either the loaded page or a failure message.
 */
package com.ralsadex.mhs.phone.chat.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;

/**
 * 检查咨询结果的回调
 *
 */
class DocInitCallback implements ConsultPageResultCallback {

	final ConversationHistoryFragment owner;
	
	DocInitCallback(ConversationHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConsultPageResult(int resultCode,
			ConsultantListResult entities) {
		owner.listView.setRefreshState(RefreshListViewV2.OnRefreshListenerV2.ACTION_FOOTER_RESET);
		// Only code 200 counts as success; on any other code the entities argument is ignored.
		if (resultCode != 200) {
			owner.showLoadFailed(R.id.vContentView, R.string.chat_init_doc_empty_consu);
		} else {
			owner.onPageLoaded(entities);
		}
	}
}
