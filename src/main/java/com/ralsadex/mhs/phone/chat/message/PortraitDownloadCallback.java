package com.ralsadex.mhs.phone.chat.message;

import android.graphics.Bitmap;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;

/**
 * Puts the downloaded record portrait into the holder it was created with, while that holder
 * still shows the record whose portrait file was asked for.
 */
class PortraitDownloadCallback implements PairCallback {

    final MessageAdapter adapter;

    final MessageAdapter.RecordViewHolder holder;

    final String portraitFile;

    PortraitDownloadCallback(MessageAdapter adapter,MessageAdapter.RecordViewHolder holder,String portraitFile) {
        this.adapter = adapter;
        this.holder = holder;
        this.portraitFile = portraitFile;
    }

    @Override
    public void onPairReceived(String oldPortraitId, String portraitId) {
        MhsLog.info("MessageAdapter", "档案头像:destFile=" + portraitId);
        if (!portraitFile.equals(holder.recordImage.getTag())){
            // the row now shows another record
        }else if (StringUtil.isNotEmpty(portraitId)){
            Bitmap bitmap = ChatMessageAdapter.imageLoader.loadImageFromLocal(portraitId);
            holder.recordImage.setImageBitmap(bitmap);
        }else{
            holder.recordImage.setImageResource(R.drawable.ic_default_user);
        }
        ImageLoader.evict(portraitId);
    }
}
