/*
 * Long-press handler for the plate list that does nothing but return true, which consumes the
 * event.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class PlateLongClickListener implements View.OnLongClickListener {
    final PlateTopicFragment plateFragment;

    PlateLongClickListener(PlateTopicFragment plateFragment) {
        this.plateFragment = plateFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
