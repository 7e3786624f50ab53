/*
 * Opens the first image of a topic favorite row in the image viewer when slot one is tapped. The
 * row position comes from the tag getView sets on the holder's infoView, read at click time so a
 * recycled row opens its current item.
 */
package com.ralsadex.fortunedrpro.user.ui.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class FirstTopicImageClickListener implements View.OnClickListener {
    final TopicFavoriteAdapter adapter;
    final TopicFavoriteAdapter.TopicViewHolder holder;

    FirstTopicImageClickListener(TopicFavoriteAdapter adapter, TopicFavoriteAdapter.TopicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = ((Integer) holder.infoView.getTag()).intValue();
        // Also overwrites the adapter's shared currentItem; the viewer opens only when entry 0
        // passes the non-empty check and invisible is 0.
        adapter.currentItem = adapter.items.get(position);
        if ((adapter.currentItem.getImages()[0] != null)
                && (!adapter.currentItem.getImages()[0].equals(""))
                && (adapter.currentItem.getInvisible() == 0))
            ForumNavigator.openImage(adapter.context,adapter.currentItem
                            .getImages()[0].imgPath);
    }
}
