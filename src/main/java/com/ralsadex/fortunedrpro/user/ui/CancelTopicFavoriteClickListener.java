/*
 * Dialog button handler that requests deletion of the topic favorite at a fixed position, sending
 * its favid as a string and leaving the reply to CancelFavoriteCallback.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class CancelTopicFavoriteClickListener implements DialogInterface.OnClickListener {
    final MyFavoritesActivity.ForumFavoriteLongClickListener owner;
    final int position;

    CancelTopicFavoriteClickListener(MyFavoritesActivity.ForumFavoriteLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing idle keeps a repeated tap from sending a second delete while one is pending.
        if (owner.activity.idle) {
            owner.activity.idle = false;
            owner.activity.communityApi.deleteFavorite("",
                    "" + owner.activity.infoFavorites.get(position).getFavid(),
                    new CancelFavoriteCallback(this));
        }
    }
}
