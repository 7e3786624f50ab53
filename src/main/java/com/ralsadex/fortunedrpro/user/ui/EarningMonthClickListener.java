/*
 * Handles taps on EarningFragment's detail and bank-card entries, sending both to PageNavigator,
 * and on its month arrows.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

import java.util.Calendar;

class EarningMonthClickListener implements View.OnClickListener {

    final EarningFragment fragment;

    EarningMonthClickListener(EarningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.vIODetail) {
            PageNavigator.launchIoDetail(fragment);
        } else if (id == R.id.vMyCard) {
            PageNavigator.launchBankCard(fragment.mContext);
		} else if (id == R.id.vLeftArrow) {
			// Both ends of the range move by the same month, so its width stays fixed; the
			// fragment then reloads with the shifted start and end.
			fragment.startCal.add(Calendar.MONTH, -1);
			fragment.endCal.add(Calendar.MONTH, -1);
			fragment.loadData(fragment.startCal.getTime(), fragment.endCal.getTime());
		} else if (id == R.id.vRightArrow) {
			fragment.startCal.add(Calendar.MONTH, 1);
			fragment.endCal.add(Calendar.MONTH, 1);
			fragment.loadData(fragment.startCal.getTime(), fragment.endCal.getTime());
		}
    }
}
