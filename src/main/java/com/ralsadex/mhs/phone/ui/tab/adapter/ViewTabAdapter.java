package com.ralsadex.mhs.phone.ui.tab.adapter;

import android.content.Context;
import android.view.View;

/**
 * Tabs whose pages are plain views.
 */
public abstract class ViewTabAdapter extends TabAdapter {

    public abstract View getPageView(Context context, int position);

    /** Called with the page that became the current one. */
    public void onPrimaryItem(int position) {
    }
}
