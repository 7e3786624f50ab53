/*
 * Turns the income list reply into six bar chart points on the earning fragment, picks a vertical
 * range from the largest income, and redraws the chart; it also closes the progress dialog shown
 * when the query started.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.ui.view.BarView;

//收入结果
class BarDataCallback implements UserServiceAddons.IncomeListCallback {
    final EarningFragment fragment;

    BarDataCallback(EarningFragment earningFragment) {
        fragment = earningFragment;
    }

    @Override
    public void onResult(Integer code, UserServiceAddons.DailyIncome[] items)
    {
    	fragment.dismissProgressDialog();
    	// Starts below any real value, so the first item always raises it; with null or empty
    	// items it stays negative and the 0 to 100 range is used.
    	double max = -Double.MAX_VALUE;
    	fragment.bars.clear();

    	if (items != null) {
    		// 要显示6个月的数据
    		if (items.length < 6) {
    			int n = 6 - items.length;
    			for (int i=0; i<n; ++i) {
    				BarView.DataPoint item = new BarView.DataPoint(0.0, "-");
    				fragment.bars.add(item);
    			}
    		}
    	    for (int i=0; i<items.length; ++i) {
    	    	if ( items[i].income > max )
    	    		max = items[i].income;
    	    	// The bar label drops the first two characters of the date string.
    	    	BarView.DataPoint item = new BarView.DataPoint(items[i].income, items[i].date.substring(2));
    	    	fragment.bars.add(item);
    	    }
    	}

    	// The range is the first step above max: a top income of 320.5 fails the 100 check and
    	// gets 0 to 500, and anything at or above 100000 gets 0 to 1000000.
    	if ( max < 100.0 )
    		fragment.barView.setRange(0.0,100.0);
		else if (max < 500.0)
			fragment.barView.setRange(0.0, 500.0);
		else if (max < 1000.0)
			fragment.barView.setRange(0.0, 1000.0);
		else if (max < 5000.0)
			fragment.barView.setRange(0.0, 5000.0);
		else if (max < 10000.0)
			fragment.barView.setRange(0.0, 10000.0);
		else if (max < 50000.0)
			fragment.barView.setRange(0.0, 50000.0);
		else if (max < 100000.0)
			fragment.barView.setRange(0.0, 100000.0);
		else
			fragment.barView.setRange(0.0, 1000000.0);
    	fragment.barView.setData(fragment.bars);
    	fragment.barView.refresh();
    }
}
