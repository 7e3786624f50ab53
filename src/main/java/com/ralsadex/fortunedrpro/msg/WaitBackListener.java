/*
 * Closes the activity hosting WaitFragment when the title bar's back area is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class WaitBackListener implements View.OnClickListener {
    final WaitFragment outer;

    WaitBackListener(WaitFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.getActivity().finish();
    }

}
