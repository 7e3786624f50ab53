/*
 * Closes the activity that hosts MassSendHistoryFragment when the title bar's back area is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
    final MassSendHistoryFragment outer;

    HistoryBackListener(MassSendHistoryFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(View v) {
        outer.getActivity().finish();
    }
}
