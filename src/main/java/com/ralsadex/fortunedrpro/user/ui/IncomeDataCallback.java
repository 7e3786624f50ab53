/*
 * Builds the pie slices and totals from the consult stats reply. Each item with positive income
 * becomes a slice coloured by service type 0 to 3. Every item, including zero-income ones, adds to
 * the amount and visit count shown in the centre. It then calls refreshCake to start the pie
 * animation.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.graphics.Color;
import android.view.View;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

//收入详情
class IncomeDataCallback implements UserServiceAddons.ConsultStatsCallback {
    final EarningFragment fragment;

    IncomeDataCallback(EarningFragment earningFragment)
    {
        fragment = earningFragment;
    }

	@Override
	public void onResult(Integer code, UserServiceAddons.ConsultStats[] items) {
		fragment.dismissProgressDialog();
		EarningFragment.EarningSlice slice;
		double sum = 0.0;
		int count = 0;

		fragment.slices.clear();

		int color;
        if (items != null) {
		    for (int i=0; i<items.length; ++i) {
		        // Service types outside 0 to 3 keep this zero colour value.
		        color = 0x00;

		        if ( items[i].income > 0.0 ) {
	                if ( items[i].serviceType == 0 ) {
	                    color = Color.parseColor("#fff27069");
	                } else if ( items[i].serviceType == 1 ) {
	                    color = Color.parseColor("#ff00c466");
	                } else if ( items[i].serviceType == 2 ) {
	                    color = Color.parseColor("#fff8b651");
	                } else if ( items[i].serviceType == 3 ) {
	                    color = Color.parseColor("#ff1ab3ec");
	                }
	                slice = fragment.new EarningSlice(items[i].income, color, items[i]);
	                fragment.slices.add(slice);
		        }

		        // The totals include items that got no slice; e.g. incomes 120.0 and 0.0 with
		        // counts 3 and 2 give one slice, "120.00元" and "5次出诊".
		        sum += items[i].income;
		        count += items[i].consultCount;
		    }
        }
		// 显示结果
		fragment.centerLayout.setVisibility(View.VISIBLE);
		fragment.amountText.setText(String.format("%.2f元",sum));
		fragment.countText.setText(String.format("%d次出诊",count));
		// 刷新饼图数据
		fragment.refreshCake();
	}
}
