package com.ralsadex.mhs.phone.chat.message;

import android.graphics.Bitmap;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;

/**
 * Puts the downloaded record portrait into the holder it was created with.
 */
class PortraitDownloadCallback implements PairCallback {

    final MessageAdapter adapter;

    final MessageAdapter.RecordViewHolder holder;

    PortraitDownloadCallback(MessageAdapter adapter,MessageAdapter.RecordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPairReceived(String oldPortraitId, String portraitId) {
        MhsLog.info("MessageAdapter", "档案头像:destFile=" + portraitId);
        if (StringUtil.isNotEmpty(portraitId)){
            Bitmap bitmap = ChatMessageAdapter.imageLoader.loadImageFromLocal(portraitId);
            holder.recordImage.setImageBitmap(bitmap);
        }else{
            holder.recordImage.setImageResource(R.drawable.ic_default_user);
        }
        ImageLoader.evict(portraitId);
    }
}
