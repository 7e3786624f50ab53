package com.ralsadex.mhs.phone.ui.tab;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.ui.tab.adapter.FragmentTabAdapter;

class TabPagerAdapter extends FragmentStatePagerAdapter {
    final FragmentTabFragment owner;
    /**
     * True until the first setPrimaryItem call. After that, cursor moves are left to
     * PageChangeForwarder.
     */
    private boolean initialized = true;

    TabPagerAdapter(FragmentTabFragment owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.owner = owner;
    }

    // page count
    @Override
    public int getCount() {
        return owner.tabAdapter != null ? owner.tabAdapter.getCount() : 0;
    }

    // sets up the cursor and the highlight on the first call only
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (initialized) {
            // An old page of -1 makes the cursor jump to the starting page in 10 ms.
            owner.animateCursor(-1, position);
            owner.highlightTab(-1, position);
            initialized = false;
        }
    }

    // fragment for the given page
    @Override
    public Fragment getItem(int position) {
        // Stays null when no FragmentTabAdapter is set.
        Fragment f = null;
        if (owner.tabAdapter != null && owner.tabAdapter instanceof FragmentTabAdapter) {
            f = ((FragmentTabAdapter) owner.tabAdapter).getFragment(owner.getActivity(), position);
        }
        return f;
    }
}
