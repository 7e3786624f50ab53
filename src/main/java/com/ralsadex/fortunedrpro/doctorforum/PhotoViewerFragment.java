/*
 * Shows a single image full size. onCreateView inflates the layout and creates the image loader.
 * onActivityCreated then reads the URL from the activity's "image_str" extra, loads it into the
 * view, and makes a tap on the photo close the activity.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

/**
 * (查看大图)
 */
public class PhotoViewerFragment extends PhoneBaseFragment {

    /**
     * 界面对象
     */
    private View rootView;
    private ImageView photoView;
    /**
     * 图片url
     */
    private String imageUrl;
    private ImageLoader imageLoader;

    public PhotoViewerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_forum_show_photo_big, container, false);
        photoView = (ImageView) rootView.findViewById(R.id.imageViewPhoto);
        imageLoader = new ImageLoader();
        return rootView;
    }

    private void bindClickListener() {
        photoView.setOnClickListener(new PhotoCloseClickListener(this));
    }

    private void loadPhoto() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            imageUrl = (String) bundle.get("image_str");
        }
        // With the extra absent, null or empty, nothing is loaded and the view stays as inflated.
        if (imageUrl != null && !imageUrl.equals("")) {
            // The view is passed to the loader as well; only a non-null bitmap returned here is
            // set directly.
            Bitmap bitmap = imageLoader.loadImage(photoView, imageUrl, ImageLoader.SizeType.SIZE_TYPE_NORMAL);
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so photoView and imageLoader already exist when loadPhoto and
        // bindClickListener use them.
        super.onActivityCreated(savedInstanceState);
        loadPhoto();
        bindClickListener();
    }
}
