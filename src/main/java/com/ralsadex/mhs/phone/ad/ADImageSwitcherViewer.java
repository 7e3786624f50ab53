package com.ralsadex.mhs.phone.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;

/**
 * Banner view that shows one ad at a time in an image switcher and steps to the next one on each
 * rotation. A tap opens the ad shown.
 */
public class ADImageSwitcherViewer extends GenicADViewer implements ViewSwitcher.ViewFactory {

    /** The ad shown, an index into adData.advertisements. */
    int currentIndex = 0;

    private final ImageSwitcher imageSwitcher;

    public ADImageSwitcherViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageSwitcher = new ImageSwitcher(context);
        imageSwitcher.setFactory(this);
        imageSwitcher.setOnClickListener(new ADImageSwitcherViewerClickListener(this));
        addView(imageSwitcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the cached or default ads, fetches new ones when stale and starts the rotation. */
    public void startAutoPlay() {
        refresh();
    }

    public void stopAutoPlay() {
        pause();
    }

    @Override
    protected void onDataUpdated() {
        currentIndex = 0;
        showAd();
    }

    @Override
    protected void onAutoSwitch() {
        if (getADItemCounts() > 1) {
            currentIndex = (currentIndex + 1) % getADItemCounts();
            showAd();
        }
    }

    private void showAd() {
        if (getADItemCounts() < 1) {
            return;
        }
        Advertisement ad = adData.advertisements.get(currentIndex);
        ImageView next = (ImageView) imageSwitcher.getNextView();
        if (!TextUtils.isEmpty(ad.imgUrl)) {
            imageLoader.loadImage(next, ad.imgUrl, ImageLoader.SizeType.SIZE_TYPE_SMALL);
        } else if (ad.resId > 0) {
            next.setImageResource(ad.resId);
        }
        imageSwitcher.showNext();
    }

    void onAdItemClick(int position, Advertisement ad) {
        openAdLink(ad);
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
