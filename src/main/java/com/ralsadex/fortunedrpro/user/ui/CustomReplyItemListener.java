/*
 * Row click handler for the reply list: it maps the clicked row id to request code 1 to 5 and
 * opens PageNavigator's edit screen, prefilled with that reply under the reply screen title. The
 * edited text comes back to CustomReplyFragment.onActivityResult with the same code.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class CustomReplyItemListener implements android.view.View.OnClickListener {
    final CustomReplyFragment fragment;

    CustomReplyItemListener(CustomReplyFragment replyFragment) {
        fragment = replyFragment;
    }

	@Override
	public void onClick(View v) {
		String title = fragment.getActivity().getString(R.string.uc_reply_title);
		int vId = v.getId();

		// Code n is always paired with replies[n-1]; ids other than the five rows do nothing.
		if (vId == R.id.vReply1)
			PageNavigator.launchEditForResult(fragment, 1, title, fragment.replies[0], false);
		else if (vId == R.id.vReply2)
			PageNavigator.launchEditForResult(fragment, 2, title, fragment.replies[1], false);
		else if (vId == R.id.vReply3)
			PageNavigator.launchEditForResult(fragment, 3, title, fragment.replies[2], false);
		else if (vId == R.id.vReply4)
			PageNavigator.launchEditForResult(fragment, 4, title, fragment.replies[3], false);
		else if (vId == R.id.vReply5)
			PageNavigator.launchEditForResult(fragment, 5, title, fragment.replies[4], false);
	}

}
