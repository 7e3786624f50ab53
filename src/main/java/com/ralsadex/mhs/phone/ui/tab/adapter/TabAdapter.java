package com.ralsadex.mhs.phone.ui.tab.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tabs of a TabFragment: how many, the view of each tab in the strip and its layout.
 */
public abstract class TabAdapter {

    public abstract int getCount();

    public abstract View getTabView(Context context, int position);

    /** Tabs share the strip width by default. */
    public LinearLayout.LayoutParams getTabLayoutParams() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    }

    /** Whether the pager keeps every page alive rather than only the neighbours. */
    public boolean keepAllPages() {
        return false;
    }
}
