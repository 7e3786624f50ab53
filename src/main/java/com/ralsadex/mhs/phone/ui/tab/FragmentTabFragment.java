/*
 * Tab fragment whose pages are fragments: setTabAdapter stores the adapter and rebuilds the tabs,
 * and the pager is a TabPagerAdapter on the fragment manager.
 */
package com.ralsadex.mhs.phone.ui.tab;

import android.support.v4.view.PagerAdapter;

import com.ralsadex.mhs.phone.ui.tab.adapter.FragmentTabAdapter;

/**
 * 基于Fragment的标签显示框架
 */
public class FragmentTabFragment extends TabFragment {

    public void setTabAdapter(FragmentTabAdapter adapter) {
        tabAdapter = adapter;
        refreshTabs();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabPagerAdapter(this, getFragmentManager());
    }
}
