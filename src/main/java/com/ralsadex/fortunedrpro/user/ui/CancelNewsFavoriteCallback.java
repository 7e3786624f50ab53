/*
 * Handles the reply to a delete request for one news favorite. Success needs code 200, a body and
 * a result field of 1; the row at the click listener's position is then removed from the
 * activity's news list, which the adapter holds by reference, so notifyDataSetChanged redraws the
 * list without that row.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.Toast;

import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.FavoriteService;

import org.json.JSONObject;

class CancelNewsFavoriteCallback implements FavoriteService.NewsFavoritesDeleteCallback {
    final CancelNewsFavoriteClickListener cancelListener;

    CancelNewsFavoriteCallback(CancelNewsFavoriteClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onResult(Integer resultCode, JSONObject resultObject) {
        // Reset before any branch so every reply, including errors, lets the next delete start.
        cancelListener.owner.activity.idle = true;
        if (resultCode.intValue() == 200 && resultObject != null) {
            if (resultObject.optInt("result") == 1) {
                Toast.makeText(cancelListener.owner.activity, "资讯取消收藏成功", Toast.LENGTH_SHORT).show();
                cancelListener.owner.activity.forumFavorites.remove(cancelListener.position);
                cancelListener.owner.activity.favoriteAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(cancelListener.owner.activity, "资讯取消收藏失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            ErrorUtils.showError(cancelListener.owner.activity, resultCode.intValue());
        }
    }
}
