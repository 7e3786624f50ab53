/*
 * Dialog button handler that asks the server to delete the news favorite at a fixed list position,
 * leaving the reply to CancelNewsFavoriteCallback.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.DialogInterface;

class CancelNewsFavoriteClickListener implements DialogInterface.OnClickListener {
    final MyFavoritesActivity.InfoFavoriteLongClickListener owner;
    final int position;

    CancelNewsFavoriteClickListener(MyFavoritesActivity.InfoFavoriteLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The idle flag blocks a second delete until the callback resets it, and the size check
        // skips positions that no longer exist.
        if (owner.activity.idle && position < owner.activity.forumFavorites.size()) {
            owner.activity.idle = false;
            // The id is sent wrapped in brackets, so id 42 becomes "[42]".
            owner.activity.infoApi.deleteNewsFavorites("", "[" + owner.activity.forumFavorites.get(position).id + "]",
                    new CancelNewsFavoriteCallback(this));
        }
    }
}
