/*
 * Passes the tapped quick reply's text, looked up by list position in the fragment's replies
 * array, to the listener stored statically by FastReplyFragment.show; nothing happens when no
 * listener is set.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
	final FastReplyFragment owner;

	ReplyItemClickListener( FastReplyFragment ctx )
	{
		owner = ctx;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id )
	{
		if(FastReplyFragment.replyListener != null)
		    FastReplyFragment.replyListener.onReplySelected( owner.replies[position] );
	}
}
