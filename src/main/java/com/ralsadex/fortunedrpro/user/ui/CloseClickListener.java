/*
 * Click handler that closes the favorites screen by finishing the activity it was given.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MyFavoritesActivity activity;

    CloseClickListener(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
