/*
 * Popup dialog that shows one encrypted image at full size and closes when the image is tapped;
 * showImage decrypts and decodes on the calling thread.
 */
package com.ralsadex.fortunedrpro.emr.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels.AllergyRecord;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.dialog.PopupDialog;

import java.util.List;

/**
 * 图片预览
 *
 */

public class ImagePreviewDialog extends PopupDialog implements View.OnClickListener{


    private String TAG =  ImagePreviewDialog.class.getSimpleName();
    private ImageView imageView = null;
    public ImagePreviewDialog(Context context, View anchor) {
        super(context, anchor);
        // contentView must be inflated before initViews, which looks up the image view inside it.
        contentView = View.inflate(this.context, R.layout.emr_dlg_image_preview, null);
        initViews();
    }

    private ResultCallback listener;
    public void setListener(final ResultCallback l) {
        listener = l;
    }
    
    public interface ResultCallback {
        void onLoaded(List<AllergyRecord> listResult);

    }
    
    private void initViews() {
        imageView = (ImageView)contentView.findViewById(R.id.imgViewer);
        imageView.setOnClickListener(this);
    }
    

    @Override
    public void onClick(View view) {
        // Only the image view registers this listener, so tapping it dismisses the dialog.
        int id = view.getId();
        if (id == R.id.imgViewer) {
            this.dismiss();
        }
    }

    public void showImage(String attachmentFile, String attachmentImage) {
        if(attachmentFile == null) {
            // A null directory falls back to the attachment folder under external storage. Sample
            // size 1 decodes at full resolution, and a missing file or failed decryption yields a
            // null bitmap.
            attachmentFile = StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/attachment/";
        }
        Bitmap bitmap = ImageLoader.loadEncryptedImage(context, attachmentFile, attachmentImage, 1);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        imageView.setImageDrawable(drawable);
    }
}
