/*
 * Extends the tab adapter contract so that each tab position supplies a Fragment for its page.
 */
package com.ralsadex.mhs.phone.ui.tab.adapter;

import android.app.Fragment;
import android.content.Context;

/**
 * Tabs whose pages are fragments.
 */
public abstract class FragmentTabAdapter extends TabAdapter {

    public abstract Fragment getFragment(Context context, int position);
}
