/*
 * Fills the topic tab when the favorite topics request returns, using index 1 of the activity's
 * loading, list and fail views; the loading view is hidden first on every result.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.user.ui.adapter.TopicFavoriteAdapter;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;

import java.util.List;

class TopicListCallback implements HealthForumService2.ThreadSummaryListCallback<ThreadSummary> {
    final MyFavoritesActivity activity;

    TopicListCallback(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer resultCode, List<ThreadSummary> models) {
        activity.loadingViews.get(1).setVisibility(View.GONE);
        if (resultCode.intValue() == 200) {
            // Data is appended to infoFavorites and the new adapter wraps that same list, which
            // the item click and cancel listeners index by position; a null or empty list shows
            // the fail view instead.
            if (models != null && models.size() > 0) {
                activity.infoFavorites.addAll(models);
                (activity.listViews.get(1)).setVisibility(View.VISIBLE);
                activity.infoAdapter = new TopicFavoriteAdapter(activity, activity.infoFavorites);
                (activity.listViews.get(1)).setAdapter(activity.infoAdapter);
            } else {
                (activity.failViews.get(1)).setVisibility(View.VISIBLE);
            }
        } else if (resultCode.intValue() == 201) {
            // Non-200 codes only show a toast, one text for 201, one for 404 and a generic one for
            // the rest; neither the list nor the fail view is shown then.
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        } else if (resultCode.intValue() == 404) {
            Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "请求服务器错误", Toast.LENGTH_SHORT).show();
        }
    }
}
