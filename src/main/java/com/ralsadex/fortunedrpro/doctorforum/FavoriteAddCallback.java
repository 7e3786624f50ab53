/*
 * Handles the reply to adding the open news item to favorites. A 200 response whose JSON has
 * result 1 sets NewsDetailFragment.favoriteState to 0 and switches the button to its favorited
 * icon; any other result or a failed request only shows a toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.NewsService;

import org.json.JSONObject;

class FavoriteAddCallback implements NewsService.JsonCallback
{
    final NewsDetailFragment fragment;

    FavoriteAddCallback(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer response, JSONObject json)
    {
        if (response == 200 && json != null)
        {
            // optInt yields 0 when the key is missing, which falls into the failure toast.
            int result = json.optInt("result");
            if (result == 1)
            {
                // 0 means favorited, so later taps on the favorite button send nothing.
                fragment.favoriteState = 0;
                fragment.favoriteBtn
                        .setBackgroundResource(R.drawable.icon_topic_fav_a);
                ToastUtils.showLongToast(fragment.getActivity(), "收藏成功");
            }
            else
            {
                ToastUtils.showLongToast(fragment.getActivity(), "收藏失败");
            }
        }
        else
        {
            ToastUtils.showLongToast(fragment.getActivity(), "请求服务器错误");
        }
    }
}
