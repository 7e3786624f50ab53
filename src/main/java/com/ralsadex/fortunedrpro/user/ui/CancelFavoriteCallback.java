/*
 * Handles the server reply to a confirmed forum-favourite deletion, reaching MyFavoritesActivity
 * through the dialog listener's owner and using its row position.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.Toast;

import com.ralsadex.mhs.phone.http.HealthForumService2;

import org.json.JSONObject;

class CancelFavoriteCallback implements HealthForumService2.RemoveFavoriteCallback {
    final CancelTopicFavoriteClickListener parent;

    CancelFavoriteCallback(CancelTopicFavoriteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Integer status, JSONObject json) {
        // Resets the idle flag before branching, so every status leaves it true.
        parent.owner.activity.idle = true;;
        // status is unboxed and must be non-null. Only 200 changes data: it removes the row at
        // position and redraws the adapter.
        if (status == 200) {
            Toast.makeText(parent.owner.activity, "取消论坛文章收藏成功", Toast.LENGTH_SHORT).show();
            parent.owner.activity.infoFavorites.remove(parent.position);
            parent.owner.activity.infoAdapter.notifyDataSetChanged();
        } else if (status == 201) {
            Toast.makeText(parent.owner.activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        } else if (status == 404) {
            Toast.makeText(parent.owner.activity, "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.owner.activity, "请求服务器错误", Toast.LENGTH_SHORT).show();
        }
    }
}
