/*
 * Completes one question image row from buildInquiryItems. A non-empty fileUrl sets state 0 and
 * becomes the image path, while an empty one sets error state 2 and clears the path. The owner's
 * adapter then redraws.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;

class ImageDownloadCallback implements PairCallback {
	
	private final AbstractChatInitiatorFragment owner;
	private final ExtendedChatMessage item;
	
	ImageDownloadCallback(AbstractChatInitiatorFragment owner, ExtendedChatMessage item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onPairReceived(String path, String fileUrl) {
		if (StringUtil.isNotEmpty(fileUrl)) {
			item.state = 0;
			item.imagePath = fileUrl;
		} else {
			// 出错时，置错误状态
			item.state = 2;
			item.imagePath = null;
		}
		
		owner.chatAdapter.notifyDataSetChanged();
	}
}
