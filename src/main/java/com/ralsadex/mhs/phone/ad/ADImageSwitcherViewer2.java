/*
 * Shows one advertisement at a time in an ImageSwitcher, with a row of dots marking the current
 * one. It moves between ads on horizontal swipes and opens an ad on tap. onCreateView inflates the
 * layout, and bindViews wires the switcher's view factory, touch handler and click listener;
 * onDataUpdated then rebuilds the dots and shows the first ad. showNextAd, showPreviousAd and
 * onDataUpdated all go through showAd, which loads URL images on a background BitmapLoadTask or
 * sets a bundled resource directly, then highlights the matching dot. currentIndex is the state
 * shared by the swipe handlers, the load tasks and the click listener.
 */
package com.ralsadex.mhs.phone.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.AppExecutors;
import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Show Advertisements with a ImageSwitcher.
 * <p/>
 * NOTE: this is deprecated fragment.
 */
@Deprecated
public class ADImageSwitcherViewer2 extends BaseAdViewer implements View.OnTouchListener,
        ViewSwitcher.ViewFactory {


    protected ImageSwitcher imageSwitcher;
    protected LinearLayout dotsContainer;
    /**
     * Holds one dot per ad; it stays null when there are fewer than two ads, which updateDots
     * treats as nothing to highlight.
     */
    private   ImageView[]  dotViews = null;

    /**
     * Index into adData.advertisements of the ad on screen; BitmapLoadTask compares its own
     * position against it to drop images that arrive after the user has moved on.
     */
    int currentIndex = 0;

    /**
     * In-flight loads keyed by image URL, so the same URL is not fetched twice at once; entries
     * are added on the UI thread and removed from the background thread, hence the concurrent map.
     */
    ConcurrentHashMap<String, AsyncTask<Advertisement, Void, Bitmap>> loadingTasks = new ConcurrentHashMap<String, AsyncTask<Advertisement, Void, Bitmap>>();

    public ADImageSwitcherViewer2() {
    }

    public ADImageSwitcherViewer2(String bannerTag) {
        super(bannerTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_ad_image_switcher,
                container, false);

        bindViews(view);
        return view;
    }

    private void bindViews(View container) {
        imageSwitcher = (ImageSwitcher) container
                .findViewById(R.id.vADImageSwitcher);
        // The factory must be set before any image is shown, because the switcher builds its two
        // child ImageViews from makeView.
        imageSwitcher.setFactory(this);
        imageSwitcher.setOnTouchListener(this);
        imageSwitcher.setOnClickListener(new ImageSwitcherClickListener(this));

        dotsContainer = (LinearLayout) container.findViewById(R.id.vADSwitcherDots);
    }

    @Override
    protected void onDataUpdated() {
        // Old dots are dropped first so that a smaller or empty ad list leaves none behind.
        dotViews = null;
        dotsContainer.removeAllViews();

        if (null != adData && null != adData.advertisements && adData.advertisements.size() >= 1) {
            // A single ad gets no dots; three ads, for example, give three dots with 9 px margins
            // on each side.
            if (adData.advertisements.size() > 1) {
                dotViews = new ImageView[adData.advertisements.size()];
                for (int i = 0; i < adData.advertisements.size(); ++i) {
                    ImageView dot = new ImageView(mContext);
                    dotViews[i] = dot;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    params.rightMargin = 9;
                    params.leftMargin = 9;
                    dot.setBackgroundResource(R.drawable.icon_forum_banner_point);

                    dotsContainer.addView(dot, params);
                }
            }
            // Each new data set restarts at the first ad.
            currentIndex = 0;
            showAd(currentIndex);
        }
    }

    private void showAd(int index) {
        // index must be within adData.advertisements; the callers keep it in range by wrapping.
        Advertisement ad = adData.advertisements.get(index);
        if (!TextUtils.isEmpty(ad.imgUrl)) {
            // If a load for this URL is still running, no second task starts; that earlier task's
            // result is shown only if its position still equals currentIndex when it finishes.
            if (!isLoading(ad.imgUrl)) {
                AsyncTask<Advertisement, Void, Bitmap> task = new BitmapLoadTask(index).executeOnExecutor(AppExecutors.THREAD_POOL, ad);
                loadingTasks.put(ad.imgUrl, task);
            }
        } else if (ad.resId > 0) {
            // Ads without an image URL fall back to a bundled drawable; with neither, the previous
            // image stays in place.
            imageSwitcher.setImageResource(ad.resId);
        }
        // Dots update at once, even while the bitmap is still loading.
        updateDots(index);
    }

    private class BitmapLoadTask extends AsyncTask<Advertisement, Void, Bitmap> {
        /**
         * Position of the ad this task was started for, checked against currentIndex when the
         * bitmap arrives.
         */
        private int position = 0;

        public BitmapLoadTask(int position) {
            this.position = position;
        }

        @Override
        protected Bitmap doInBackground(Advertisement... advertisements) {
            return loadBitmap(advertisements);
        }

        protected Bitmap loadBitmap(Advertisement... advertisements) {
            Bitmap bitmap = null;
            if (advertisements.length > 0) {
                bitmap = imageLoader.loadLimitSizeImageFromNet(advertisements[0].imgUrl, ImageLoader.SizeType.SIZE_TYPE_SMALL.getSize());
                // The entry is removed once the download call returns, so a later visit to this ad
                // can start a new load.
                loadingTasks.remove(advertisements[0].imgUrl);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyBitmap(bitmap);
        }

        protected void applyBitmap(Bitmap bitmap) {
            // Applies the image only if the user is still on this ad and the load produced a
            // bitmap; for example, a load started at index 1 that finishes after a swipe to index
            // 2 is discarded.
            if (position == currentIndex && null != bitmap)
                imageSwitcher.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    private boolean isLoading(String imgUrl) {
        return loadingTasks.containsKey(imgUrl);
    }

    /**
     * Marks the dot at index as selected and resets all the others; does nothing when there are no
     * dots.
     */
    private void updateDots(int index) {
        if (null != dotViews) {
            for (int i = 0; i < (dotViews.length); ++i) {
                if (i == index) {
                    dotViews[i].setBackgroundResource(R.drawable.icon_forum_banner_point_sel);
                } else {
                    dotViews[i].setBackgroundResource(R.drawable.icon_forum_banner_point);
                }
            }
        }
    }

    @Override
    protected void showNextAd() {
        // Needs at least two ads; otherwise the index is reset to 0 and nothing changes on screen.
        if (null != imageSwitcher && null != adData && null != adData.advertisements && adData.advertisements.size() >= 2) {
            // Wraps forward: with three ads, index 2 goes back to 0.
            if (currentIndex < (adData.advertisements.size() - 1)) {
                ++currentIndex;
            } else {
                currentIndex = 0;
            }
            // Forward motion slides the new image in from the right and the old one out to the
            // left.
            imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
            imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
            showAd(currentIndex);
        } else {
            currentIndex = 0;
        }
    }

    protected void showPreviousAd() {
        if (null != imageSwitcher && null != adData && null != adData.advertisements && adData.advertisements.size() >= 2) {
            // Wraps backward: with three ads, index 0 goes to 2.
            if (currentIndex < 1) {
                currentIndex = adData.advertisements.size() - 1;
            } else {
                --currentIndex;
            }

            // These animations mirror showNextAd's, so the images move in the direction of the
            // drag.
            imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
            imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
            showAd(currentIndex);
        } else {
            currentIndex = 0;
        }
    }

    /**
     * ImageSwitcherClickListener calls this with the ad on screen; position is not used here.
     */
    protected void onAdItemClick(int position, Advertisement ad) {
        onAdClicked(ad);
    }

    @Override
    public View makeView() {
        // The switcher calls this for each of its two child views; CENTER_CROP fills the frame and
        // cuts off whatever overflows.
        ImageView view = new ImageView(mContext);
        view.setBackgroundColor(0xe6e6e6);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Touch-down coordinates, kept until ACTION_UP to measure the drag.
     */
    private float downX = 0.0f;
    private float downY = 0.0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // stopRotation here and restartRotation in ACTION_UP bracket the whole gesture.
                downX = event.getX();
                downY = event.getY();

                // Disallow parent to intercept its touch event.
                stopRotation();
                setParentInterceptTouch(v, true);
            }
            break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP: {

                float currentX = event.getX();
                float currentY = event.getY();
                // Movement under 10 px on both axes counts as a tap; otherwise the horizontal
                // direction picks the ad. For example, down at x=100 and up at x=60 is a leftward
                // drag that shows the next ad. A drag with no horizontal change does neither.
                if (Math.abs(currentX - downX) < 10 && Math.abs(currentY - downY) < 10) {
                    v.performClick();
                } else if (currentX > downX) {
                    showPreviousAd();
                } else if (currentX < downX) {
                    showNextAd();
                }
                restartRotation();
            }
            break;
        }

        // Consuming every event keeps the switcher receiving the rest of the gesture, including
        // ACTION_UP.
        return true;
    }

    /**
     * Passing true stops ancestors from taking over the gesture; this class only ever passes true.
     */
    private void setParentInterceptTouch(View v, boolean intercept) {
        ViewParent parent = v.getParent();
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(intercept);
        }
    }
}
