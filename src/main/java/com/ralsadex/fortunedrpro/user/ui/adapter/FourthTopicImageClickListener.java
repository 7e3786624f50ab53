/*
 * Opens the fourth image of a topic favorite row in the image viewer when slot four is tapped. The
 * row position comes from the tag getView sets on the holder's infoView, read at click time so a
 * recycled row opens its current item.
 */
package com.ralsadex.fortunedrpro.user.ui.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class FourthTopicImageClickListener implements View.OnClickListener {
    final TopicFavoriteAdapter adapter;
    final TopicFavoriteAdapter.TopicViewHolder holder;

    FourthTopicImageClickListener(TopicFavoriteAdapter adapter, TopicFavoriteAdapter.TopicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = ((Integer) holder.infoView.getTag()).intValue();
        // Also overwrites the adapter's shared currentItem; the viewer opens only when entry 3
        // passes the non-empty check and invisible is 0.
        adapter.currentItem = adapter.items.get(position);
        if ((adapter.currentItem.getImages()[3] != null)
                && (!adapter.currentItem.getImages()[3].equals(""))
                && (adapter.currentItem.getInvisible() == 0))
            ForumNavigator.openImage(adapter.context,adapter.currentItem
                    .getImages()[3].imgPath);
    }
}
