/*
 * For a tapped result, first runs a range query for its consultation and user;
 * ConsultReplyAuthCallback then decides from the reply whether to open the chat.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.im.ConsultationManager;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SearchResultItemClickListener.java</li>
 *</ul>
 *
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final ClinicSearchFragment fragment;
	SearchResultItemClickListener(ClinicSearchFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps beyond the list size, or with no list, are ignored.
		if (fragment.consultList != null && position < fragment.consultList.size()) {
			fragment.showProgressDialog();
			ConsultationManager.getInstance(fragment.mContext).queryRange(fragment.consultList.get(position).id,
					fragment.consultList.get(position).userId,0,
					new ConsultReplyAuthCallback(this,position));
		}
	}
}
