/*
 * Takes a downloaded banner bitmap, delivered on the looper of the thread that built this handler,
 * and stores it as a drawable in one of the fragment's three banner slots. The slot is chosen by
 * the type fixed at construction.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.tools.MhsLog;

class BannerBitmapHandler extends Handler {

    final DoctorNewsFragment fragment;
    final int bannerType;

    BannerBitmapHandler(DoctorNewsFragment parent, int bannerType) {
        super();
        this.fragment = parent;
        this.bannerType = bannerType;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            // Types 1, 2 and 3 fill the first, second and third slot, and any other type drops the
            // bitmap. Storing does not redraw anything: switchBanner picks the slot up on its next
            // tick.
            if (bannerType == 1) {
                fragment.firstBanner = new BitmapDrawable((Bitmap) msg.obj);
            } else if (bannerType == 2) {
                fragment.secondBanner = new BitmapDrawable((Bitmap) msg.obj);
            } else if (bannerType == 3) {
                fragment.thirdBanner = new BitmapDrawable((Bitmap) msg.obj);
            }
        } else {
            MhsLog.info(fragment.TAG, "load bitmap fail.");
        }
    }
}
