/*
 * Turns a successful order-record reply into timeline data entries and has the fragment regroup
 * them into the adapter; other result codes show a toast instead.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.OrderRecordList;

class TimelineLoadCallback implements UserServiceAddons.OrderRecordListCallback {

    final TimelineFragment fragment;

    TimelineLoadCallback(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer retCode, OrderRecordList retObj) {
        // The dialog is hidden for every result code, before the code is checked.
        fragment.dismissProgressDialog();

        if (retCode == 200) {
            if (retObj != null && retObj.data != null) {
                for (int i = 0; i < retObj.data.length; i++) {
                    OrderRecordList.OrderRecord item = retObj.data[i];

                    TimelineFragment.TimelineEntry entry = new TimelineFragment.TimelineEntry();
                    entry.viewType = 1;
                    entry.record = item;
                    // createTime is copied into both time and month, so sorting and grouping need
                    // not read the record again.
                    entry.time = item.createTime;
                    entry.month = fragment.monthOf(item.createTime);

                    // Entries are only appended here, never cleared, and the whole accumulated
                    // list is regrouped below, which also sorts entries in place.
                    fragment.entries.add(entry);
                }
            }

            fragment.adapter.items = fragment.groupByMonth(fragment.entries);
            fragment.adapter.notifyDataSetChanged();
        } else if (retCode == 404) {
            fragment.showToast("网络错误");
        } else if (retCode == 500) {
            fragment.showToast("服务器错误");
        } else {
            fragment.showToast("未知错误");
        }

    }
}
