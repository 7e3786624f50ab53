/*
 * Runs when the user confirms the delete dialog raised by a long press. It asks the API to cancel
 * the favorite for the stored article's id, and the result handler reaches the fragment through
 * this listener's parent.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ItemLongClickListener parentListener;
    final Article article;

    DeleteConfirmListener(ItemLongClickListener parentListener, Article article) {
        this.parentListener = parentListener;
        this.article = article;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentListener.fragment.articleService.cancelFavorite(article.id, new DeleteResultHandler(this));
    }
}
