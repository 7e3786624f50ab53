/*
 * A long press on a row asks the fragment for a confirmation dialog to delete that row's article.
 * The dialog's listener carries both this listener and the article.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyArticleCenterFragment fragment;

    ItemLongClickListener(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Article article = fragment.adapter.getArticle(position);
        fragment.showConfirmDialog("删除此文章", new DeleteConfirmListener(this, article));
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
