/*
 * Opens the detail page for a tapped news favorite by copying the id, title, image URL and comment
 * count of the Article at that position into a new NewsItem and passing it to ForumNavigator.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final MyFavoritesActivity activity;

    NewsItemClickListener(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps made before the list exists, or at a position past its end, are ignored.
        if (activity.forumFavorites != null && position < activity.forumFavorites.size()) {
            NewsItem newsItem = new NewsItem();
            newsItem.id = activity.forumFavorites.get(position).id;
            newsItem.title = activity.forumFavorites.get(position).title;
            newsItem.imageUrl = activity.forumFavorites.get(position).imageUrl;
            newsItem.commentCount = activity.forumFavorites.get(position).commentCount;
            ForumNavigator.openNewsDetail(activity, newsItem);
        }
    }
}
