/*
 * Tab fragment whose pages are plain views: setTabAdapter takes a ViewTabAdapter and rebuilds the
 * tabs, and the pager uses TabViewPagerAdapter.
 */
package com.ralsadex.mhs.phone.ui.tab;

import android.support.v4.view.PagerAdapter;

import com.ralsadex.mhs.phone.ui.tab.adapter.ViewTabAdapter;

/**
 * 基于View的标签显示框架
 */
public class ViewTabFragment extends TabFragment {

    public void setTabAdapter(ViewTabAdapter adapter) {
        tabAdapter = adapter;
        refreshTabs();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabViewPagerAdapter(this);
    }
}
