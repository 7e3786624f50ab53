/*
 * Receives the result of a record-portrait download and draws it into the holder captured when
 * loadPortrait started the download, as long as that holder still shows the same file.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.graphics.Bitmap;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;

/**
 * 下载档案头像回调
 * 
 */
class PortraitDownloadCallback implements PairCallback {

	final ChatMessageAdapter2 adapter;

	final ChatMessageAdapter2.RecordViewHolder holder;

	final String portraitFile;

	PortraitDownloadCallback(ChatMessageAdapter2 adapter, ChatMessageAdapter2.RecordViewHolder holder, String portraitFile) {
		this.adapter = adapter;
		this.holder = holder;
		this.portraitFile = portraitFile;
	}

	@Override
	public void onPairReceived(String key, String destFile) {
		MhsLog.info("MessageAdapter", "档案头像:destFile=" + destFile);
		// loadPortrait retags the image on every bind, so a different tag means the row was
		// reused. An empty destFile sets the default picture.
		if (!portraitFile.equals(holder.recordImage.getTag())) {
			// the row now shows another record
		} else if (StringUtil.isNotEmpty(destFile)) {
			Bitmap bitmap = ChatMessageAdapter.imageLoader.decodeBitmap(destFile);
			holder.recordImage.setImageBitmap(bitmap);
		} else {
			holder.recordImage.setImageResource(R.drawable.ic_default_user);
		}
	}

}
