/*
 * A fragment that displays a single advertisement image and reports taps through a
 * PositionClickListener. The ad passed to the constructor is also saved into the instance state.
 * This lets it survive the framework recreating the fragment through its no-argument constructor.
 * onCreateView restores the ad before bindViews attaches the click listener and loads the image.
 */
package com.ralsadex.mhs.phone.ad;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.utilities.R;

public class AdItemFragment extends Fragment
{
    private View rootView;
    private ImageView imageView;

    /**
     * Bundle key under which adItem is saved and restored.
     */
    private String AD_INFO_KEY = "ad_info";

    private Advertisement adItem = null;

    /**
     * Must be set before onCreateView, because bindViews attaches it only then; it is not kept in
     * the instance state.
     */
    private GenicADViewer.PositionClickListener clickListener = null;
    protected ImageLoader imageLoader = new ImageLoader();

    public AdItemFragment()
    {
        super();
    }

    public AdItemFragment(Advertisement advertisement)
    {
        this();
        adItem = advertisement;
    }

    public void setClickListener(GenicADViewer.PositionClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frg_utils_ad_item_image_view, container, false);

        // During recreation, the saved ad replaces whatever the constructor supplied.
        if (null != savedInstanceState)
        {
            adItem = (Advertisement) savedInstanceState.getSerializable(AD_INFO_KEY);
        }

        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View container)
    {
        imageView = (ImageView) container.findViewById(R.id.vImageView);
        if (null != clickListener)
        {
            imageView.setOnClickListener(clickListener);
        }

        loadImage();
    }

    private void loadImage()
    {
        if (null != adItem)
        {
            if (!TextUtils.isEmpty(adItem.imgUrl))
            {
                // The loading placeholder shows until ImageLoader replaces it; ads with no URL use
                // their bundled resource, and with neither the view is left empty.
                imageView.setImageResource(R.drawable.ic_img_loading);
                imageLoader.loadImage(imageView, adItem.imgUrl, ImageLoader.SizeType.SIZE_TYPE_SMALL);
            }
            else if (adItem.resId > 0)
            {
                imageView.setImageResource(adItem.resId);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing is saved when there is no ad, so a recreated fragment keeps adItem null and
        // shows no image.
        if (null != outState && null != adItem)
        {
            outState.putSerializable(AD_INFO_KEY, adItem);
        }
        super.onSaveInstanceState(outState);
    }
}
