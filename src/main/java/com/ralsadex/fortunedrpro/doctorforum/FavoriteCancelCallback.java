/*
 * Handles removal of a favorite. On a 200 response it sets favoriteState back to 1, which lets the
 * favorite button call addFavorite again, then toasts and restores the plain icon; other codes
 * change nothing.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.FavoriteService;

import org.json.JSONObject;

class FavoriteCancelCallback implements FavoriteService.NewsFavoritesDeleteCallback
{
    final NewsDetailFragment fragment;

    FavoriteCancelCallback(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer response, JSONObject responseJson)
    {
        if (response == 200)
        {
            fragment.favoriteState = 1;
            ToastUtils.showLongToast(fragment.getActivity(), "已取消收藏");
            fragment.favoriteBtn.setBackgroundResource(R.drawable.icon_topic_fav);
        }
    }
}
