/*
 * Applies the server's favorite status when the news page opens. Only state 0 marks the item
 * favorited, setting favoriteState 0 and the highlighted icon; the decision rests on state alone,
 * whatever the response code.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.HealthForumService2;

class FavoriteStateCallback implements HealthForumService2.FavoriteStatusCallback
{
    final NewsDetailFragment fragment;

    FavoriteStateCallback(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer response, int state)
    {
        if (state == 0)
        {
            fragment.favoriteState = 0;
            fragment.favoriteBtn
                    .setBackgroundResource(R.drawable.icon_topic_fav_a);
        }
    }
}
