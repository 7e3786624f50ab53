/*
 * Repeating task that moves the news banner one step each time it runs, every 3000 ms while it
 * stays posted on the fragment's handler.
 */
package com.ralsadex.fortunedrpro.doctorforum;

class BannerAutoScrollTask implements Runnable {

    final DoctorNewsFragment fragment;

    BannerAutoScrollTask(DoctorNewsFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void run() {
        // Reposted before switching, so the cycle keeps going until onDestroyView removes this
        // callback.
        fragment.bannerHandler.postDelayed(this, 3000L);
        fragment.switchBanner();
    }
}
