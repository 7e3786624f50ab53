/*
 * Closes the activity that hosts HistoryDetailFragment when the title bar's back area is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
    final HistoryDetailFragment outer;

    DetailBackListener(HistoryDetailFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        outer.getActivity().finish();
    }

}
