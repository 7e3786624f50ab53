/*
 * Callback that replaces the drug list fragment's groups with the loaded result and updates its
 * hasMore flag.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.List;

class DrugListLoader implements MainService.GroupListCallback {
    final DrugListFragment fragment;

    DrugListLoader(final DrugListFragment fragment) {
        this.fragment = fragment;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Public Method
    // ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onResult(Integer errCode, List<DrugGroup> groupList) {
        if (errCode == 200) {
            // On success the old groups are cleared first, so the fragment shows only this result.
            fragment.drugs.clear();
            fragment.drugs.addAll(groupList);
            // A result shorter than pageSize means there is no more data: with pageSize 20, 15
            // groups sets false and 20 sets true.
            if (groupList.size() < fragment.pageSize) {
                fragment.hasMore = false;
            } else {
                fragment.hasMore = true;
            }
        }
        // Runs for every code, so a failed load still hides the progress indicator and rebuilds
        // from the unchanged list.
        fragment.dismissProgressIconFrg();
        fragment.rebuildGroups();
    }
}
