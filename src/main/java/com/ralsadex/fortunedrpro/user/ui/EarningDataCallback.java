/*
 * Fills a settlement list page when its data request returns, closing the progress dialog first in
 * every case.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.SettlementCallback;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.SettlementInfo;

/**
 * 结算数据加载回调
 *
 */
class EarningDataCallback implements SettlementCallback {
    final WaterDetailFragment earningFragment;

    EarningDataCallback(WaterDetailFragment earningFragment) {
        this.earningFragment = earningFragment;
    }

    @Override
	public void onResult(Integer tag, SettlementInfo result) {
        earningFragment.dismissProgressDialog();
        if ( tag == 200 ) {
            // Amounts use two decimals in the default locale, so 12.5 shows as "12.50"; a 200
            // status is taken to carry a non-null result.
            earningFragment.totalText.setText(String.format("%.2f", result.amount));
            earningFragment.amountText.setText(String.format("%.2f", result.settleAmount));
            earningFragment.adapter.items = result.datas;
        } else {
            earningFragment.totalText.setText("0");
            earningFragment.amountText.setText("0");
            earningFragment.adapter.items = null;
            earningFragment.showToast("获取数据失败");
        }
        // Runs in both branches, so the list redraws with the new items or with none.
        earningFragment.adapter.notifyDataSetChanged();
    }
}
