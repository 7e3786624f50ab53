/*
 * Fills the news tab when the favorites request returns; index 0 of the activity's loading, list
 * and fail views belongs to this tab, and the loading view is hidden on every result.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.user.ui.adapter.NewsFavoriteAdapter;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.FavoriteService;
import com.ralsadex.mhs.phone.http.bean.article.Article;

import java.util.List;

class NewsListCallback implements FavoriteService.NewsFavoritesCallback {
    final MyFavoritesActivity activity;

    NewsListCallback(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer resultCode, List<Article> models) {
        activity.loadingViews.get(0).setVisibility(View.GONE);
        if (resultCode.intValue() == 200) {
            // Results are appended to forumFavorites and the new adapter wraps that same list,
            // which lets the cancel callback remove a row and just notify the adapter; a null or
            // empty result shows the fail view instead, and a non-200 code goes to the shared
            // error display.
            if (models != null && models.size() > 0) {
                activity.forumFavorites.addAll(models);
                (activity.listViews.get(0)).setVisibility(View.VISIBLE);
                activity.favoriteAdapter = new NewsFavoriteAdapter(activity, activity.forumFavorites);
                (activity.listViews.get(0)).setAdapter(activity.favoriteAdapter);
            } else {
                (activity.failViews.get(0)).setVisibility(View.VISIBLE);
            }
        } else {
            ErrorUtils.showError(activity, resultCode.intValue());
        }
    }
}
