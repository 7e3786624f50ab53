/*
 * Filters long presses on chat rows. Only presses on the picture, voice, text-content or
 * text-layout views of an in-range row reach the owner's onItemLongClick, and its answer is
 * returned. Any other press returns false.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message2.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

class LongClickHandler implements ChatMessageAdapter.ItemLongClickCallback {
	
	private final AbstractChatInitiatorFragment owner;
	
	LongClickHandler(AbstractChatInitiatorFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onItemLongClick(int viewId, int pos) {
		boolean result = false;
		if (pos >= 0 && null != owner.messages && pos < owner.messages.size()) {
			ExtendedChatMessage item = (ExtendedChatMessage) owner.messages.get(pos);
			if (R.id.pictureIv == viewId || R.id.vVoiceLayout == viewId
					|| R.id.chatContentTv == viewId || R.id.vTextContentLayout == viewId) {
				result = owner.onItemLongClick(item);
			}
		}
		return result;
	}
}
