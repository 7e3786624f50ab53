/*
 * Closes the activity that hosts ConsultListFragment when the title bar's back area is tapped.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

class TitleBarBackListener implements View.OnClickListener {
    final ConsultListFragment outer;

    TitleBarBackListener(ConsultListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.getActivity().finish();
    }
}
