/*
 * Takes the order list for the requested month, hides the progress dialog and replaces the
 * adapter's records with the returned orders.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.OrderItem;

class EarningLoadCallback implements UserServiceAddons.OrderListCallback {

    final EarningDetailFragment fragment;

    EarningLoadCallback(EarningDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer retCode, OrderItem[] retObj) {
        fragment.dismissProgressDialog();

        // Clearing happens before the result code is checked, so on any error the list ends up
        // empty beside the toast; the refresh at the end runs on every path.
        fragment.adapter.records.clear();
        if (retCode == 200) {
            if (retObj != null) {
                for (int i = 0; i < retObj.length; i++) {
                    fragment.adapter.records.add(retObj[i]);
                }
            }
        } else if (retCode == 404) {
            fragment.showToast("网络错误");
        } else if (retCode == 500) {
            fragment.showToast("服务器错误");
        } else {
            fragment.showToast("未知错误");
        }

        fragment.adapter.notifyDataSetChanged();
    }
}
