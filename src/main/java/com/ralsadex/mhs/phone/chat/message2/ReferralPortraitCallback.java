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
class ReferralPortraitCallback implements PairCallback {

	final ReferralMessageAdapter adapter;

	final ReferralMessageAdapter.ReferralViewHolder holder;

	final String portraitFile;

	ReferralPortraitCallback(ReferralMessageAdapter adapter, ReferralMessageAdapter.ReferralViewHolder holder, String portraitFile) {
		this.adapter = adapter;
		this.holder = holder;
		this.portraitFile = portraitFile;
	}

	@Override
	public void onPairReceived(String key, String destFile) {
		MhsLog.info("MessageAdapter", "档案头像:destFile=" + destFile);
		// An empty destFile means no file was saved, so the default picture is shown. The holder
		// is the one captured when the download started; once it shows another record's file,
		// the result is not drawn.
		if (!portraitFile.equals(holder.portraitImage.getTag())) {
			// the row now shows another record
		} else if (StringUtil.isNotEmpty(destFile)) {
			Bitmap bitmap = ChatMessageAdapter.imageLoader.decodeBitmap(destFile);
			holder.portraitImage.setImageBitmap(bitmap);
		} else {
			holder.portraitImage.setImageResource(R.drawable.ic_default_user);
		}
	}

}
