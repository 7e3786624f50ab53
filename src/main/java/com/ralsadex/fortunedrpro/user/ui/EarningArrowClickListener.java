/*
 * Steps the earning detail fragment's shared calendar one month back or forward when an arrow is
 * tapped, then reloads that month through the fragment's loadMonth.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

import java.util.Calendar;

class EarningArrowClickListener implements View.OnClickListener {

    final EarningDetailFragment fragment;

    EarningArrowClickListener(EarningDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.vLeftArrow) {
            // Calendar.add carries into the year, so going back from the first month of a year
            // lands on the last month of the year before.
            fragment.calendar.add(Calendar.MONTH, -1);
            fragment.loadMonth(fragment.calendar.getTime());
        } else if (id == R.id.vRightArrow) {
            fragment.calendar.add(Calendar.MONTH, 1);
            fragment.loadMonth(fragment.calendar.getTime());
        }
    }
}
